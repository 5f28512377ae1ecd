/* Counts the players that have ever joined the server, for the %unique_join% placeholder. */
package wp.jaina.util;

import org.bukkit.Bukkit;

public class PlayerUtils {

    public static int getUniquePlayers() {
        return Bukkit.getOfflinePlayers().length;
    }
}
