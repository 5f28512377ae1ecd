/*
 * Owns config.yml: writes the default one into the data folder when it is missing, reads it, and
 * reads it again on reloadConfig. Getters answer from the config as it now stands.
 */
package wp.jaina.config;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import wp.jaina.Main;

/**
 * Hands out typed values from fixed dotted paths of one loaded config. Each getter reads the field
 * as it stands at the call, so after reloadConfig the same manager answers from the re-read file.
 */
public class MainConfigManager {

    private final Main plugin;
    /**
     * Reassigned by reloadConfig, so a value a caller read earlier is not updated by a reload.
     */
    private FileConfiguration config;

    public MainConfigManager(Main plugin) {
        this.plugin = plugin;
        // The default file is written before the first getConfig so that the read finds it on
        // disk; an existing file is left as it is.
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
    }

    public void reloadConfig() {
        plugin.reloadConfig();
        // Fetched again because the plugin's reload builds a new configuration object; keeping the
        // old field would keep answering from the old file.
        config = plugin.getConfig();
    }

    public boolean getCheckUpdates() { return config.getBoolean("check-updates"); }

    public String getPrefix() { return config.getString("prefix"); }

    public String getNoPerms() { return config.getString("messages.no-perms"); }

    public String getReloaded() { return config.getString("messages.reloaded"); }

    public String getArgsNotFound() { return config.getString("messages.args-not-found"); }

    public boolean getJoinEnabled() { return config.getBoolean("join.enabled"); }

    public String getJoinMessages() { return config.getString("join.message"); }

    public boolean getFirstJoinEnabled() { return config.getBoolean("join.first-join.enabled"); }

    public String getFirstJoin() { return config.getString("join.first-join.message"); }

    public boolean getQuitEnabled() { return config.getBoolean("quit.enabled"); }

    public String getQuitMessages() { return config.getString("quit.message"); }

    public boolean getTitleEnabled() { return config.getBoolean("title.enabled"); }

    public String getTitle() { return config.getString("title.title"); }

    public String getSubtitle() { return config.getString("title.subtitle"); }

    /**
     * Used when TitleManager is told the join is a first join, together with the first-join
     * subtitle.
     */
    public String getFirstJoinTitle() { return config.getString("title.first-join.title"); }

    public String getFirstJoinSubtitle() { return config.getString("title.first-join.subtitle"); }

    public boolean getJoinMotdEnabled() { return config.getBoolean("motd.enabled"); }

    public int getJoinMotdDelay() { return config.getInt("motd.delay"); }

    public List<String> getJoinMotd() { return config.getStringList("motd.lines"); }

    public boolean getFireworkEnabled() { return config.getBoolean("firework.enabled"); }

    /**
     * Must be an exact FireworkEffect.Type name such as BALL_LARGE, because FireworkManager passes
     * it to valueOf.
     */
    public String getFireworkType() { return config.getString("firework.type"); }

    /**
     * Each entry is a hex colour, with or without '#', such as "#55FF55".
     */
    public List<String> getFireworkColors() { return config.getStringList("firework.colors"); }

    public boolean getFireworkPermEnabled() { return config.getBoolean("firework.permission.enabled"); }

    public String getFireworkPerm() { return config.getString("firework.permission.node"); }

    public boolean getSoundJoinEnabled() { return config.getBoolean("sounds.join.enabled"); }

    public boolean getSoundJoinBroadcast() { return config.getBoolean("sounds.join.broadcast"); }

    public String getSoundJoin() { return config.getString("sounds.join.sound"); }

    public boolean getSoundQuitEnabled() { return config.getBoolean("sounds.quit.enabled"); }

    public boolean getSoundQuitBroadcast() { return config.getBoolean("sounds.quit.broadcast"); }

    public String getSoundQuit() { return config.getString("sounds.quit.sound"); }

    /**
     * Each line is dispatched from the console with %player% replaced; an empty list runs nothing.
     */
    public List<String> getCommandsJoin() { return config.getStringList("commands.join"); }

    public List<String> getCommandsQuit() { return config.getStringList("commands.quit"); }
}
