/*
 * Handles /level: with no arguments it shows the player's stored level; with three arguments it
 * either sets a player's level (admins only) or moves levels from the sender to another player.
 * Names are turned into UUIDs through UUIDFetcher, and User objects are fetched by UUID for both
 * sides. Argument lists of any other length produce no reply.
 */
package de.lanvora.levelsystem.commands;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;
import de.lanvora.levelsystem.utils.UUIDFetcher;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class LevelCommand implements CommandExecutor {

    public LevelCommand(@NotNull Main pl) {
        Objects.requireNonNull(pl.getCommand("level")).setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {

        // Built on each call so it picks up the prefix loaded at startup.
        final  String noPermissions = Main.getPrefix() + "§cDu hast keine Rechte um diesen Befehl auszuführen.";

        if(sender instanceof Player) {
            Player player = (Player) sender;

            // The stats shown come from the stored User, not from the player's vanilla experience
            // level.
            if(args.length == 0) {
                User user = User.getUserByUUID(player.getUniqueId());

                player.sendMessage("Level-System" +
                        "\nDeine Level: " + user.getLevel() +
                        "\nLevel Vergeben: /level geben <Spieler> <Anzahl>" +
                        "\nShop: /levelShop");
            } else if (args.length == 3) {
                // "set" and "setzen" are the same admin action; the name must resolve to a UUID
                // before any level changes.
                if(args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("setzen")) {
                    if(player.hasPermission("levelSystem.admin")) {
                        UUID uuid = UUIDFetcher.getUUID(args[1]);

                        // The pattern allows an optional minus sign and one to nine digits, so
                        // parseInt cannot overflow (999999999 is below the int maximum) and
                        // negative levels can be set. An unknown name or a bad amount ends the
                        // command without a message.
                        if(uuid != null && args[2].matches("-?\\d{1,9}")) {
                            User user = User.getUserByUUID(uuid);
                            user.setLevel(Integer.parseInt(args[2]));
                            player.sendMessage(Main.getPrefix() + "Du hast dem Spieler " + args[1] + " erfolgreich auf " + args[2] +" Level gesetzt.");

                        }
                    }else {
                        player.sendMessage(noPermissions);
                    }
                }else if(args[0].equalsIgnoreCase("pay") || args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("geben")) {
                    // "pay", "give" and "geben" are aliases; an unresolved name gets the not-known
                    // message below.
                    UUID uuid = UUIDFetcher.getUUID(args[1]);
                    if(uuid != null) {
                        User payingUser = User.getUserByUUID(player.getUniqueId());
                        User payedUser = User.getUserByUUID(uuid);
                        // Zero, negative and non-numeric amounts are rejected below so pay cannot
                        // move levels backwards.
                        Integer payedLevel = args[2].matches("\\d{1,9}") ? Integer.parseInt(args[2]) : 0;

                        // For example "abc" or "-5" become 0 and are refused here, while "10"
                        // becomes 10 and goes on to the balance check.
                        if(payedLevel <= 0) {
                            player.sendMessage(Main.getPrefix() + "§cDie Anzahl muss größer als 0 sein.");
                        }else if(payingUser.hasEnoughLevel(payedLevel)) {
                            payingUser.removeLevel(payedLevel);
                            payedUser.addLevel(payedLevel);

                            player.sendMessage(Main.getPrefix() + "§aDu hast dem Spieler " + args[1] + " " + payedLevel + " Level gegeben.");
                            // The recipient is told only when getPlayer() returns a player;
                            // otherwise only the stored level changes.
                            if(payedUser.getPlayer() != null) {
                                payedUser.getPlayer().sendMessage(Main.getPrefix() + "§aDu hast von " + player.getName() + " " + payedLevel + " geschenkt bekommen." );
                            }

                        }else {
                            player.sendMessage(Main.getPrefix() + "§cDu hast nicht genug Level.");
                        }


                    } else {
                        player.sendMessage(Main.getPrefix() + "§cDer Spieler mit dem Namen §l§e" + args[1] + "§c ist uns nicht bekannt.");
                    }

                }else {
                    // Any other first word with three arguments gets this usage hint.
                    player.sendMessage(Main.getPrefix() + "§cBitte nutze §e/level <give/geben> <Spieler> <Anzahl>.");
                }
            }
        }
        return false;
    }
}
