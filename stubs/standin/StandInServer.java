/*
 * Stand-in for the Minecraft server, its world and fireworks: loads plugin.yml's plug-in beside
 * stand-in plug-ins named by its arguments, and logs what each sees as "who: what". main() ticks
 * 20 times a second and runs lines: join <name> [op] [node...], quit <name>, as <name> <command>,
 * stop, or a console command.
 */
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender, World, Firework, FireworkMeta {

    public final List<String> log = new CopyOnWriteArrayList<>();
    private final File folder;
    private final File userCache;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private long currentTick;

    private final Logger logger = new Logger("Minecraft", null) {
        @Override
        public void log(LogRecord record) {
            show("log", "[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
        }
    };

    private record Registration(Plugin plugin, Listener listener, Method method) {
    }

    private record Task(Plugin plugin, Runnable runnable, long due, long period) implements BukkitTask {
    }

    public StandInServer(File folder, String... standInPlugins) throws Exception {
        this.folder = folder;
        this.userCache = new File(folder, "usercache.json");
        folder.mkdirs();
        Bukkit.setServer(this);
        for (String name : standInPlugins) {
            enable(new JavaPlugin() { }, new PluginDescriptionFile(new ByteArrayInputStream(("{name: " + name + ", version: stand-in}").getBytes())));
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            enable((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance(), description);
        }
    }

    @SuppressWarnings("unchecked")
    private void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            commands.put(name, command);
            if (properties != null) {
                command.setUsage((String) properties.getOrDefault("usage", command.getUsage()));
                ((List<String>) properties.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
            }
        });
        plugin.setEnabled(true);
    }

    void show(String who, String what) {
        String line = who + ": " + ChatColor.stripColor(what);
        System.out.println(line);
        log.add(line);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 ? List.of(words[2].split("\\s+")) : List.of());
                case "quit" -> quit(online.get(words[1]));
                case "as" -> dispatchCommand(online.get(words[1]), words[2]);
                default -> dispatchCommand(this, line.trim());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not run " + line, e);
        }
    }

    public void join(String name, List<String> opAndNodes) throws IOException {
        List<String> names = seenNames();
        boolean playedBefore = names.contains(name);
        if (!playedBefore) {
            names.add(name);
            Files.writeString(userCache.toPath(), names.stream().map(n -> "{\"name\": \"" + n + "\"}").collect(Collectors.joining(", ", "[", "]")));
        }
        Player player = new StandInPlayer(this, name, playedBefore, opAndNodes);
        online.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        callEvent(event);
        broadcast(event.getJoinMessage());
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        callEvent(event);
        online.remove(player.getName());
        broadcast(event.getQuitMessage());
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            online.values().forEach(player -> player.sendMessage(message));
            sendMessage(message);
        }
    }

    private List<String> seenNames() {
        List<String> names = new ArrayList<>();
        try (InputStream in = Files.newInputStream(userCache.toPath())) {
            List<Map<String, String>> entries = new Yaml().load(in);
            entries.forEach(entry -> names.add(entry.get("name")));
        } catch (IOException e) {
            // no usercache.json yet: nobody has joined
        }
        return names;
    }

    /**
     * Handlers run in registration order, with no sorting by EventPriority and no ignoreCancelled
     * check, unlike Bukkit, which calls handlers from lowest to monitor priority.
     */
    private void callEvent(Object event) {
        for (Registration registration : List.copyOf(registrations)) {
            if (registration.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    registration.method().invoke(registration.listener(), event);
                } catch (ReflectiveOperationException e) {
                    logger.log(Level.SEVERE, "Could not pass event to " + registration.plugin().getName(), e.getCause());
                }
            }
        }
    }

    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due() <= currentTick && tasks.remove(task)) {
                if (task.period() > 0) {
                    tasks.add(new Task(task.plugin(), task.runnable(), task.due() + task.period(), task.period()));
                }
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    logger.log(Level.SEVERE, "Task of " + task.plugin().getName() + " failed", e);
                }
            }
        }
    }

    public void stop() {
        List.copyOf(plugins.values()).forEach(this::disablePlugin);
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return this; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return seenNames().stream().map(name -> new StandInPlayer(this, name, true, List.of())).toArray(OfflinePlayer[]::new);
    }

    @Override
    public File getWorldContainer() { return folder; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        show(sender.getName(), "runs /" + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
            registrations.removeIf(registration -> registration.plugin() == plugin);
            tasks.removeIf(task -> task.plugin() == plugin);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                registrations.add(new Registration(plugin, listener, method));
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimerAsynchronously(plugin, task, delay, 0);
    }

    /**
     * The task runs on the same tick thread as every other task here, unlike Bukkit, which runs
     * asynchronous tasks away from the main server thread.
     */
    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public void sendMessage(String message) { show(getName(), message); }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public boolean isOp() { return true; }

    /** The plug-in spawns fireworks alone; one goes up as its effect is added. */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) { return clazz.cast(this); }

    @Override
    public FireworkMeta getFireworkMeta() { return this; }

    /**
     * Ignores the given meta, unlike Bukkit, which applies it to the firework, so only effects
     * added through addEffect on this shared object are shown.
     */
    @Override
    public void setFireworkMeta(FireworkMeta meta) {
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        show("world", "firework " + effect.getType() + effect.getColors().stream().map(color -> String.format(" #%06X", color.asRGB())).collect(Collectors.joining()));
    }

    @Override
    public Location getLocation() { return new Location(this, 0, 64, 0); }

    @Override
    public World getWorld() { return this; }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("server"), args);
        ScheduledExecutorService ticking = Executors.newSingleThreadScheduledExecutor();
        ticking.scheduleAtFixedRate(server::tick, 0, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String typed = line;
            ticking.execute(() -> server.run(typed));
        }
        ticking.submit(server::stop).get();
        ticking.shutdown();
    }
}
