/* Fills %player%, %online% and %unique_join% in join, quit and MOTD texts. */
package wp.jaina.util;

import org.bukkit.entity.Player;

public class Placeholders {

    public static String replacePlaceholders(Player player, String message, int online, int uniqueJoin) {
        return message.replace("%player%", player.getName())
                .replace("%online%", String.valueOf(online))
                .replace("%unique_join%", String.valueOf(uniqueJoin));
    }
}
