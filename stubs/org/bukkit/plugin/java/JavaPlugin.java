/* Stand-in for Bukkit's JavaPlugin: the stand-in server calls init and setEnabled. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration newConfig;
    private boolean isEnabled;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public final void setEnabled(boolean enabled) {
        // Runs onEnable or onDisable on every call; Bukkit runs them only when the state changes.
        isEnabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() { return server; }

    public final PluginDescriptionFile getDescription() { return description; }

    public Logger getLogger() { return server.getLogger(); }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final boolean isEnabled() { return isEnabled; }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                configFile.getParentFile().mkdirs();
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                getLogger().severe("Could not save config.yml: " + e);
            }
        }
    }

    public void reloadConfig() {
        // No defaults from the bundled config.yml are set, unlike Bukkit, so a missing key reads
        // as unset.
        newConfig = new FileConfiguration();
        try {
            newConfig.load(configFile);
        } catch (IOException e) {
            getLogger().severe("Cannot load config.yml: " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }
}
