/* Sends the joining player the configured title and subtitle, or the first-join pair. */
package wp.jaina.util;

import org.bukkit.entity.Player;

import wp.jaina.config.MainConfigManager;

public class TitleManager {

    public static void sendTitle(Player player, MainConfigManager mainConfigManager, boolean isFirstJoin) {
        // Title and subtitle always come from the same pair, chosen by isFirstJoin.
        String title = isFirstJoin ? mainConfigManager.getFirstJoinTitle() : mainConfigManager.getTitle();
        String subtitle = isFirstJoin ? mainConfigManager.getFirstJoinSubtitle() : mainConfigManager.getSubtitle();
        // %player% is replaced before the & codes are translated; 10, 60 and 10 are fade-in, stay
        // and fade-out in ticks.
        player.sendTitle(MessageUtils.getColoredMessage(title.replace("%player%", player.getName())),
                MessageUtils.getColoredMessage(subtitle.replace("%player%", player.getName())), 10, 60, 10);
    }
}
