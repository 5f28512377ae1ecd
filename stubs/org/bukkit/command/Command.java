/* Stand-in for Bukkit's Command: a command's name and usage. */
package org.bukkit.command;

public abstract class Command {

    private String usageMessage;

    protected Command(String name) { this.usageMessage = "/" + name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getUsage() { return usageMessage; }

    public void setUsage(String usage) { this.usageMessage = usage; }
}
