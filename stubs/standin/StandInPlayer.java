/* Stand-in for a player: op and nodes as given at login; what it sees goes to the server's log. */
package standin;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

final class StandInPlayer extends Player.Spigot implements Player {

    private final StandInServer server;
    private final String name;
    private final boolean playedBefore;
    private final List<String> opAndNodes;

    StandInPlayer(StandInServer server, String name, boolean playedBefore, List<String> opAndNodes) {
        this.server = server;
        this.name = name;
        this.playedBefore = playedBefore;
        this.opAndNodes = opAndNodes;
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean hasPlayedBefore() { return playedBefore; }

    @Override
    public boolean isOp() { return opAndNodes.contains("op"); }

    /**
     * Ops hold every node here, even nodes that Bukkit defaults to false.
     */
    @Override
    public boolean hasPermission(String node) { return isOp() || opAndNodes.contains(node); }

    @Override
    public Location getLocation() { return server.getLocation(); }

    @Override
    public World getWorld() { return server; }

    @Override
    public Spigot spigot() { return this; }

    @Override
    public void sendMessage(String message) { server.show(name, message); }

    @Override
    public void sendMessage(BaseComponent component) {
        ClickEvent click = component.getClickEvent();
        server.show(name, component.toPlainText() + (click == null ? "" : " [click: " + click.getValue() + "]"));
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { server.show(name, "title: " + title + " / " + subtitle); }

    /**
     * Only logs the key; location, volume and pitch are ignored.
     */
    @Override
    public void playSound(Location location, String sound, float volume, float pitch) { server.show(name, "sound: " + sound); }
}
