/*
 * Bootstraps the plugin: on enable it wires the command executor and the join/quit listener,
 * builds the config manager, runs the update check, and finally disables itself if no known
 * permission plugin is enabled. The isUpdated and newVersion state are what the listener reads
 * later to decide whether to show staff an update notice on join. The update result is written
 * either once during enable or by a repeating asynchronous task, so its value can change while
 * the server runs.
 */
package wp.jaina;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import wp.jaina.commands.MainCommand;
import wp.jaina.config.MainConfigManager;
import wp.jaina.listeners.PlayerListeners;
import wp.jaina.util.MessageUtils;

public class Main extends JavaPlugin {

    public static final String prefix = "&8[&aWelcome&ar&9Plus&8] ";
    private static final String actualVersion = "1.1.5";
    private static Main INSTANCE;
    private MainConfigManager mainConfigManager;
    private boolean isUpdated = true;

    /**
     * Checked in array order; the first enabled match is announced and ends the search, so when
     * several are installed only the earliest name here is reported.
     */
    private static final String[] PERMISSION_PLUGINS = {
            "PermissionsEx",
            "LuckPerms",
            "GroupManager",
            "BPermissions"
    };

    private void checkPermissionPlugins() {
        boolean pluginFound = false;

        for (String permissionPlugin : PERMISSION_PLUGINS) {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(permissionPlugin);
            if (plugin != null && plugin.isEnabled()) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&7Hooked into &a" + plugin.getName() + "&7!"));
                pluginFound = true;
                break;
            }
        }

        // This runs as the very last step of onEnable, so commands, listeners and the update check
        // have already been set up when the plugin disables itself.
        if (!pluginFound) {
            getLogger().warning("[WelcomerPlus] No permission plugin found, disabling the plugin...");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onEnable() {
        registerCommands();
        registerEvents();

        INSTANCE = this;

        // Must exist before any update check below, because isPluginUpdated reads getCheckUpdates
        // from it.
        mainConfigManager = new MainConfigManager(this);

        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix+"&eThe plugin and files have been uploaded successfully. &7&o( Version: &6&o" + actualVersion + "&7&o )"));

        // Alpha builds always run one check on the calling thread whatever the config says, and
        // isPluginUpdated then forces the result to true.
        if (actualVersion.toLowerCase().contains("-alpha")) {
            isUpdated = isPluginUpdated();
        } else {
            if (mainConfigManager.getCheckUpdates()) {
                // 20 ticks per second × 60 × 60 × 3 = 216000 ticks between checks, with the first
                // run at tick 0.
                int ticksInThreeHours = 20 * 60 * 60 * 3;

                // Runs off the main thread, so isUpdated and newVersion are overwritten every
                // three hours from another thread while the join listener may be reading them.
                Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> isUpdated = isPluginUpdated(), 0, ticksInThreeHours);
            } else {
                // With checking disabled the lookup still happens once on the calling thread, but
                // isPluginUpdated prints no result because getCheckUpdates is false.
                isUpdated = isPluginUpdated();
            }
        }

        checkPermissionPlugins();
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix+"&eThe plugin and files have been saved. &7&o( Version: &6&o" + actualVersion + "&7&o )"));
    }


    private void registerCommands() {
        Objects.requireNonNull(getCommand("welcomerplus")).setExecutor(new MainCommand(this));
    }

    private void registerEvents() {
        getServer().getPluginManager().registerEvents(new PlayerListeners(this), this);
    }

    public MainConfigManager getMainConfigManager() {
        return mainConfigManager;
    }

    public static Main INSTANCE() {
        return INSTANCE;
    }

    public boolean isUpdated() {
        return isUpdated;
    }
    /**
     * Holds the first line read from the remote lookup. It stays null until a read succeeds, and
     * the join notice and getNewVersion show it as-is.
     */
    private String newVersion = null;

    private boolean isPluginUpdated() {
        // Starts true so that a failed request counts as up to date and no update notice is shown.
        boolean updated = true;
        try {
            URLConnection uc = new URL(System.getProperty("welcomerplus.update-url", "https://api.spigotmc.org/legacy/update.php?resource=97149")).openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(uc.getInputStream()))) {
                newVersion = reader.readLine();
            }
            // Plain string equality: any difference, including a remote version older than
            // actualVersion or a null read, marks the plugin as outdated.
            updated = actualVersion.equals(newVersion);
        } catch (Exception e) {
            Bukkit.getLogger().warning("[WelcomerPlus] Could not check for updates!" + e);
        }

        // Alpha builds override whatever the lookup returned.
        if (actualVersion.toLowerCase().contains("-alpha")) {
            updated = true;
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&3You are using an alpha version of the plugin."));
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&3Please report any bug or problem found in my discord! &b&nhttps://discord.plugin-support.example"));
        } else if (mainConfigManager.getCheckUpdates()) {
            if (updated) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&eYou are running the latest version!"));
            } else {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&cThere is a new version available. &e(&7" + newVersion + "&e)"));
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&cYou can download it at:&f https://www.spigotmc.org/resources/97149/"));
            }
        }

        return updated;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
