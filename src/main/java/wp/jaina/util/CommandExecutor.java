/* Runs the configured join or quit commands from the console, %player% replaced by the name. */
package wp.jaina.util;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandExecutor {

    public static void executeCommands(Player player, List<String> commands) {
        for (String command : commands) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
    }
}
