// Stand-in for Bukkit and a Minecraft server: loads one plugin and drives it from console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {

    private static Bukkit server;
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private final Map<?, ?> commands;
    private long tick;

    public Bukkit(File plugins, File path) throws Exception {
        server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(plugins, (String) description.get("name")));
        plugin.onEnable();
    }

    /**
     * Both this and getScheduler return the server itself, where Bukkit returns a PluginManager
     * and a BukkitScheduler.
     */
    public static Bukkit getPluginManager() {
        return server;
    }

    public static Bukkit getScheduler() {
        return server;
    }

    public static void broadcastMessage(String message) {
        System.out.println(message);
        server.players.values().forEach(player -> player.sendMessage(message));
    }

    /**
     * The owner is ignored here; Bukkit records it so a plugin's listeners can be unregistered
     * together.
     */
    public void registerEvents(Listener listener, JavaPlugin owner) {
        listeners.add(listener);
    }

    /**
     * Ignores the owner and returns nothing, and a Runnable scheduled twice keeps only its last
     * due tick; Bukkit returns a BukkitTask and runs both.
     */
    public void runTaskLater(JavaPlugin owner, Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    private void call(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // No priority order or cancellation checks, unlike Bukkit.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), world));
                call(new PlayerJoinEvent(players.get(words[1])));
            }
            case "bed" -> {
                BedEnterResult result = BedEnterResult.valueOf(words.length > 2 ? words[2] : "OK");
                call(new PlayerBedEnterEvent(players.get(words[1]), result));
                if (result == BedEnterResult.OK) world.sleepers.add(words[1]);
            }
            case "wake" -> world.sleepers.remove(words[1]);
            case "tick" -> {
                tick += Long.parseLong(words[1]);
                new LinkedHashMap<>(tasks).forEach((task, due) -> {
                    if (due <= tick && tasks.remove(task) != null) task.run();
                });
            }
            case "weather" -> {
                world.setStorm(words[1].equals("thunder"));
                world.setThundering(words[1].equals("thunder"));
            }
            case "world" -> System.out.println(world);
            default -> {
                if (commands.containsKey(words[0])) {
                    plugin.onCommand(System.out::println, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
                } else {
                    System.out.println("Unknown command: " + words[0]);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Bukkit server = new Bukkit(new File("plugins"), new File(args[0]));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.run(in.nextLine());
    }
}
