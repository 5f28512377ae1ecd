/* Launches a firework at a player with the configured effect type and hex colours. */
package wp.jaina.util;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class FireworkManager {

    public static void spawnCustomFirework(Player player, Main plugin) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        // Every '#' is removed and the rest is read as base 16, so "#55FF55" gives 0x55FF55; an
        // entry that is not hex throws before any firework is spawned.
        List<Color> colors = mainConfigManager.getFireworkColors().stream()
                .map(hex -> Color.fromRGB(Integer.parseInt(hex.replace("#", ""), 16)))
                .toList();

        Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        // valueOf throws IllegalArgumentException for a name that is not an exact constant, and by
        // then the firework is already spawned.
        meta.addEffect(FireworkEffect.builder()
                .with(FireworkEffect.Type.valueOf(mainConfigManager.getFireworkType()))
                .withColor(colors)
                .build());
        // The meta is written back so that the effect reaches the firework.
        firework.setFireworkMeta(meta);
    }
}
