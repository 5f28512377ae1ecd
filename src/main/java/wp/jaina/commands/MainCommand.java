/*
 * Handles the welcomerplus command with two subcommands, reload and about, matched
 * case-insensitively on the first argument. Console senders skip the permission gate and get
 * console help or an args-not-found message. Players are checked through hasPermission, which also
 * sends the configured no-permission text when it denies. Reload and denial texts come from the
 * plugin's config manager, whereas the help and about screens are built from fixed strings and the
 * plugin description.
 */
package wp.jaina.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.util.MessageUtils;

public class MainCommand implements CommandExecutor {

    private static final String COMMAND_ABOUT = "about";
    private static final String COMMAND_RELOAD = "reload";
    private static final String PERMISSION_HELP = "welcomerplus.commands.help";
    private static final String PERMISSION_ABOUT = "welcomerplus.commands.about";
    /**
     * Being op passes all three nodes; see hasPermission.
     */
    private static final String PERMISSION_RELOAD = "welcomerplus.admin.reload";

    private final Main plugin;

    public MainCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {

        // Anything that is not a player takes this branch and skips the permission checks in this
        // method; only subCommandAbout still checks its own node.
        if (!(sender instanceof Player)) {
            if (args.length >= 1) {

                if (args[0].equalsIgnoreCase(COMMAND_RELOAD)) {
                    subCommandReload(sender);
                }
                else if (args[0].equalsIgnoreCase(COMMAND_ABOUT)) {
                    subCommandAbout(sender);
                }
                else if (args[0].equalsIgnoreCase("help")) {
                    sendConsoleHelp(sender);
                }
                else {
                    // Unlike the player branch, an unknown argument from the console gets an error
                    // message rather than the help list.
                    sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getArgsNotFound()));
                }
                return true;
            }
            // With no arguments, the console gets the help list without any permission check.
            sendConsoleHelp(sender);
            return true;
        }
        if (args.length >= 1) {

            if (args[0].equalsIgnoreCase(COMMAND_RELOAD)) {
                if (hasPermission(sender, PERMISSION_RELOAD)) {
                    subCommandReload(sender);
                }
            }
            else if (args[0].equalsIgnoreCase(COMMAND_ABOUT)) {
                // subCommandAbout repeats this same check, so a denied player gets the
                // no-permission message once here and the second check is never reached.
                if (hasPermission(sender, PERMISSION_ABOUT)) {
                    subCommandAbout(sender);
                }
            }
            else {
                // Unknown subcommands fall back to help, which itself requires the help node.
                sendPlayerHelp(sender);
            }
        }
        else {
            sendPlayerHelp(sender);
        }
        // Every path has answered the player itself, so true keeps Bukkit from also sending the
        // command's usage message, as on the console paths.
        return true;
    }

    private void sendConsoleHelp(CommandSender sender) {
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp help &8Shows this message."));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp about &8Shows info of the plugin."));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp reload &8Reloads the config."));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
    }

    /**
     * On denial the sender sees only the no-permission message that hasPermission sends.
     */
    private void sendPlayerHelp(CommandSender sender) {

        if (hasPermission(sender, PERMISSION_HELP)) {
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp help &8Shows this message."));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp about &8Shows info of the plugin."));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp reload &8Reloads the config."));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        }
    }

    /**
     * Passes when the sender has the node or is op. On failure it sends the configured prefix plus
     * the no-permission text itself, so callers just skip their action without messaging again.
     */
    private boolean hasPermission(CommandSender sender, String permission) {

        if (!sender.hasPermission(permission) && !sender.isOp()) {
            sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getNoPerms()));
            return false;
        }
        return true;
    }

    private void subCommandReload(CommandSender sender) {
        // The confirmation is read after reloading, so an edited reload message already shows in
        // this reply.
        plugin.getMainConfigManager().reloadConfig();
        sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getReloaded()));
    }

    private void subCommandAbout(CommandSender sender) {

        // Checked here too because the console branch calls this method without a prior check.
        if (!hasPermission(sender, PERMISSION_ABOUT)) {
            return;
        }

        String pluginName = plugin.getDescription().getName();
        String pluginVersion = plugin.getDescription().getVersion();
        // Authors are joined with a comma and a space, so [A, B] becomes "A, B"; an empty authors
        // list prints nothing after the label.
        String pluginAuthors = String.join(", ", plugin.getDescription().getAuthors());
        sender.sendMessage(MessageUtils.getColoredMessage("&7===== &aAbout " + pluginName + " &7====="));
        sender.sendMessage(MessageUtils.getColoredMessage("&7Version: &e" + pluginVersion));
        sender.sendMessage(MessageUtils.getColoredMessage("&7Authors: &d" + pluginAuthors));
        sender.sendMessage(MessageUtils.getColoredMessage("&7======================="));
    }
}
