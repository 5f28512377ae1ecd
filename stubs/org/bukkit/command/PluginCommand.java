/* Stand-in for Bukkit's PluginCommand: runs its executor; a false return sends the usage. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            // Bukkit throws CommandException here instead of messaging the sender.
            sender.sendMessage("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
            return false;
        }
        // There is no command permission check first, unlike Bukkit.
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success) {
            sender.sendMessage(getUsage().replace("<command>", commandLabel));
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
