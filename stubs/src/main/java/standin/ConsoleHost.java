// Stand-in for a Minecraft server: loads a plug-in jar as Bukkit does and plays console lines against it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost implements Server {
    private final File jar;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<Player> online = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private PluginManager pluginManager = new PluginManager();
    private URLClassLoader loader;
    private JavaPlugin plugin;
    private String name;

    public ConsoleHost(File jar) {
        this.jar = jar;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        ConsoleHost host = new ConsoleHost(new File(args[0]));
        host.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                host.handle(line.trim());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        host.disable();
    }

    public void enable() throws Exception {
        loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, properties) -> commands.put(command.toLowerCase(),
                new PluginCommand(properties == null ? null : (String) properties.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File("plugins", name), commands);
        try {
            plugin.onEnable();
            System.out.println("[" + name + "] enabled");
        } catch (RuntimeException e) {
            System.out.println("Error occurred while enabling " + name + ":");
            e.printStackTrace(System.out);
            unload();
        }
    }

    public void disable() throws Exception {
        if (plugin == null) return;
        plugin.onDisable();
        System.out.println("[" + name + "] disabled");
        unload();
    }

    private void unload() throws Exception {
        plugin = null;
        commands.clear();
        pluginManager = new PluginManager();
        loader.close();
    }

    public void handle(String line) throws Exception {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> {
                Player player = players.computeIfAbsent(words[1], Player::new);
                online.add(player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> player(words[1]).setOp(true);
            case "xp" -> {
                Player player = player(words[1]);
                player.setLevel(player.getLevel() + Integer.parseInt(words[2]));
                pluginManager.callEvent(new PlayerLevelChangeEvent(player));
            }
            case "kill" -> {
                Player player = player(words[1]);
                player.setKiller(words.length > 2 ? player(words[2]) : null);
                // A player's death raises a plain EntityDeathEvent here, whereas Bukkit raises
                // PlayerDeathEvent, a subclass of EntityDeathEvent, for players, so code that
                // checks for or listens to that subclass sees something different in this stub.
                EntityDeathEvent event = new EntityDeathEvent(player, Math.min(player.getLevel() * 7, 100));
                player.setLevel(0);
                pluginManager.callEvent(event);
                System.out.println(player.getName() + " died and dropped " + event.getDroppedExp() + " exp");
            }
            case "click" -> {
                Player player = player(words[1]);
                if (player.getOpenInventory() != null) {
                    pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
                }
            }
            case "look" -> {
                Player player = player(words[1]);
                System.out.println(player.getName() + " has level " + player.getLevel() + ", " + player.getInventory());
            }
            case "quit" -> {
                Player player = player(words[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.closeInventory();
                online.remove(player);
            }
            case "reload" -> {
                disable();
                enable();
            }
            default -> {
                if (words[0].startsWith("/")) dispatch(console, words);
                else if (words.length > 1 && words[1].startsWith("/")) dispatch(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
                else System.out.println("Unknown console line: " + line);
            }
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (!online.contains(player)) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored in this stub, unlike Bukkit, where the created inventory
        // reports the given owner as its holder.
        return new Inventory(size, title);
    }

    public Player getPlayer(UUID id) {
        for (Player player : online) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }
}
