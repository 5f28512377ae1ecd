/* Plays the configured join or quit sound, a key such as entity.player.levelup, to one player. */
package wp.jaina.util;

import org.bukkit.entity.Player;

import wp.jaina.Main;

public class SoundManager {

    public static void playJoinSound(Player player, Main plugin) {
        player.playSound(player.getLocation(), plugin.getMainConfigManager().getSoundJoin(), 1.0F, 1.0F);
    }

    public static void playQuitSound(Player player, Main plugin) {
        player.playSound(player.getLocation(), plugin.getMainConfigManager().getSoundQuit(), 1.0F, 1.0F);
    }
}
