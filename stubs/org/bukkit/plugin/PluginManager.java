/* Stand-in for Bukkit's PluginManager: finds and disables plug-ins, registers listeners. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);
}
