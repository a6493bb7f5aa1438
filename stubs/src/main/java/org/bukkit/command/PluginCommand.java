// Bukkit API stand-in: a command from plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, no command permission is checked before the executor runs.
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return success;
    }
}
