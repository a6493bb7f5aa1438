/*
 * Handles /help for players: with no arguments it lists the player commands, and with "admin" it
 * lists the admin commands to senders holding levelSystem.admin.
 */
package de.lanvora.levelsystem.commands;

import de.lanvora.levelsystem.Main;

import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HelpCommand implements CommandExecutor {
    public HelpCommand(Main pl) {
        Objects.requireNonNull(pl.getCommand("help")).setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // Senders that are not players, such as the console, get no text.
        if(sender instanceof Player) {
            Player player = (Player) sender;

            if(args.length == 0) {
                player.sendMessage("""
                        LevelSystem || Help
                        /level shows your stats
                        /level <pay> <amount> spend other players some of your levels
                        /levelshop open the levelshop
                        -------------------""");
            }else if (args.length == 1 && args[0].equalsIgnoreCase("admin") && player.hasPermission("levelSystem.admin")) {
                // Reached only for exactly one argument equal to "admin", ignoring case, and only
                // with levelSystem.admin; any other argument list sends nothing.
                player.sendMessage("""
                        LevelSystem || Admin Help
                        level <set/setzen> <player> <amount >change the level from a player
                        levelshop <set/setzen> <material> <slot> <amount> add a item to the shop
                        -----------------------------""");
            }
        }

        // Every path returns false, shown text or not.
        return false;
    }
}
