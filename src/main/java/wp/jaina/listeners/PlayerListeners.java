/*
 * Reacts to players joining and leaving. It replaces the broadcast join or quit message with
 * configured text and triggers optional extras: an update notice for staff, a title, a delayed
 * message of the day, a firework, sounds and configured commands. Each feature is gated by its own
 * toggle on the MainConfigManager fetched from the plugin at event time, so a reload affects the
 * next event without registering the listener again. Online and unique-player counts are computed
 * once per join and shared by the join message and MOTD placeholders, while first-join detection
 * chooses between the normal and first-join texts and the title variant.
 */
package wp.jaina.listeners;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.CommandExecutor;
import wp.jaina.util.FireworkManager;
import wp.jaina.util.MessageUtils;
import wp.jaina.util.Placeholders;
import wp.jaina.util.PlayerUtils;
import wp.jaina.util.SoundManager;
import wp.jaina.util.TitleManager;

public class PlayerListeners implements Listener {

    private final Main plugin;

    public PlayerListeners(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        // Shown only when update checking is on and the player is op or has the notify node. It
        // reads the result last stored by Main's update check.
        if (mainConfigManager.getCheckUpdates() && (player.isOp() || player.hasPermission("welcomerplus.notify"))) {
            if (!plugin.isUpdated()) {
                TextComponent text = new TextComponent(MessageUtils.getColoredMessage(mainConfigManager.getPrefix() + "&cThere is a new version available. &e(&7" + plugin.getNewVersion() + "&e)"));
                text.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/97149/"));
                text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder("Click here to download it!")
                                .color(ChatColor.GREEN.asBungee())
                                .create()));

                // Send the message after the player has joined
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    player.sendMessage("");
                    player.spigot().sendMessage(text);
                    player.sendMessage("");
                }, 40L); // 40 ticks equals 2 seconds
            }
        }

        // Includes the joining player, who is already in the online list when this event fires.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        File userCacheFile = new File(Bukkit.getWorldContainer(), "usercache.json");
        // A player counts as returning when the server has no usercache.json at all or has played
        // before. For example, if the file exists and a new player joins, hasPlayedBefore is
        // false, so hasJoined is false and the first-join branches below apply.
        boolean hasJoined = !userCacheFile.exists() || player.hasPlayedBefore();

        int uniqueJoin = PlayerUtils.getUniquePlayers();

        if (mainConfigManager.getJoinEnabled()) {
            try {
                String joinMessage = mainConfigManager.getJoinMessages();

                // The first-join text replaces the normal one only when that feature is on and the
                // player is new.
                if (mainConfigManager.getFirstJoinEnabled() && !hasJoined) {
                    joinMessage = mainConfigManager.getFirstJoin();
                }

                joinMessage = Placeholders.replacePlaceholders(player, joinMessage, online, uniqueJoin);
                event.setJoinMessage(MessageUtils.getColoredMessage(joinMessage));
            } catch (Exception e) {
                // On any failure the event's join message is left unchanged and the error goes
                // only to standard output.
                System.out.println(MessageUtils.getColoredMessage(mainConfigManager.getPrefix() + "&c Exception while handling join event: &4&l" + e.getMessage()));
            }
        } else {
            event.setJoinMessage("");
        }

        if (mainConfigManager.getTitleEnabled()) {
            // Uses the same first-join rule as the message, so the title and the message always
            // agree.
            boolean isFirstJoin = mainConfigManager.getFirstJoinEnabled() && !hasJoined;
            TitleManager.sendTitle(player, mainConfigManager, isFirstJoin);
        }

        if (mainConfigManager.getJoinMotdEnabled()) {
            int joinMotdDelay = mainConfigManager.getJoinMotdDelay();

            // The delay is in server ticks from the config. The MOTD lines are fetched when the
            // task runs, but online and uniqueJoin keep their values from join time.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                List<String> motdLines = mainConfigManager.getJoinMotd();
                for (String m : motdLines) {
                    if (m.startsWith("centered_message:")) {
                        String centeredText = m.substring("centered_message:".length());
                        int nonColorTextLength = ChatColor.stripColor(MessageUtils.getColoredMessage(centeredText)).length();
                        // Pads the text to center it in an assumed 55-character width: "Welcome"
                        // has 7 characters, so (55 - 7) / 2 = 24 spaces, and text of 55 or more
                        // characters gets none. The & codes are turned into the server's own
                        // before stripColor removes them, so they are not counted. Placeholders
                        // are replaced after padding, so their unreplaced length is what gets
                        // measured.
                        int spaces = Math.max(0, (55 - nonColorTextLength) / 2);
                        // A new char array is filled with '\0', so replacing that with a space
                        // gives a run of spaces of the computed length.
                        String centeredMessage = new String(new char[spaces]).replace('\0', ' ') + centeredText;
                        String formattedMessage = Placeholders.replacePlaceholders(player, centeredMessage, online, uniqueJoin);
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    } else {
                        String formattedMessage = Placeholders.replacePlaceholders(player, m, online, uniqueJoin);
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    }
                }
            }, joinMotdDelay);
        }

        if (mainConfigManager.getFireworkEnabled()) {
            if (mainConfigManager.getFireworkPermEnabled()) {
                String fireworkPerm = mainConfigManager.getFireworkPerm();
                // The configured value becomes the suffix of the node, so vip checks
                // welcomerplus.vip. An empty value or one containing a space logs a warning on
                // every join and spawns no firework.
                if (!fireworkPerm.isEmpty() && !fireworkPerm.contains(" ")) {
                    if (player.hasPermission("welcomerplus." + fireworkPerm)) {
                        FireworkManager.spawnCustomFirework(player, plugin);
                    }
                } else {
                    Bukkit.getLogger().warning("[WelcomerPlus] The firework permit is enabled, but no valid permit has been provided!");
                }
            } else {
                FireworkManager.spawnCustomFirework(player, plugin);
            }
        }


        if (mainConfigManager.getSoundJoinEnabled()) {
            if (mainConfigManager.getSoundJoinBroadcast()) {
                // Broadcast plays the sound for everyone online, the joining player included.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    SoundManager.playJoinSound(onlinePlayer, plugin);
                }
            } else {
                SoundManager.playJoinSound(player, plugin);
            }
        }

        // Runs on every join; no toggle is checked in this method.
        CommandExecutor.executeCommands(player, mainConfigManager.getCommandsJoin());
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        // The leaving player is still in the online list while this event runs, so one is
        // subtracted: three online gives 2.
        int online = Bukkit.getServer().getOnlinePlayers().size() - 1;

        if (mainConfigManager.getQuitEnabled()) {
            String quitMessage = mainConfigManager.getQuitMessages();
            quitMessage = Placeholders.replacePlaceholders(player, quitMessage, online, 0); // No unique join for quit
            event.setQuitMessage(MessageUtils.getColoredMessage(quitMessage));
        } else {
            event.setQuitMessage("");
        }

        // Play the sound if enabled
        if (mainConfigManager.getSoundQuitEnabled()) {
            if (mainConfigManager.getSoundQuitBroadcast()) {
                // The leaving player is still listed here, so with broadcast on they hear the
                // sound as well.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    SoundManager.playQuitSound(onlinePlayer, plugin);
                }
            } else {
                SoundManager.playQuitSound(player, plugin);
            }
        }

        // Execute the configured quit commands
        CommandExecutor.executeCommands(player, mainConfigManager.getCommandsQuit());
    }
}
