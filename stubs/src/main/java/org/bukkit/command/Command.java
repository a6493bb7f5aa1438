// Bukkit API stand-in: a command with its usage text.
package org.bukkit.command;

public class Command {
    private final String usage;

    public Command(String usage) {
        this.usage = usage == null ? "/<command>" : usage;
    }

    public String getUsage() {
        return usage;
    }
}
