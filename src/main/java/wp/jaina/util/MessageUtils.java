/* Turns the & colour codes that config texts and fixed strings use into the server's own codes. */
package wp.jaina.util;

import org.bukkit.ChatColor;

public class MessageUtils {

    public static String getColoredMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
