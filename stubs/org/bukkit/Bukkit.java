/* Stand-in for Bukkit's Bukkit: static access to the running server. */
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static Server getServer() { return server; }

    /**
     * Replaces any earlier server, where Bukkit throws UnsupportedOperationException once one is
     * set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static Logger getLogger() { return server.getLogger(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }

    public static File getWorldContainer() { return server.getWorldContainer(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
}
