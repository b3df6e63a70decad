// Bukkit stand-in: a small in-memory server. It loads the plug-ins, reads typed lines (console
// commands and player actions) and prints what players and the console are sent as "[name] text".
// Start: java -jar bukkit.jar <plugins folder>
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PrintStream out;
    private final File userCache;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { print("console", message); }
        // Bukkit's console, though op, is denied nodes whose default is false; here it has every
        // node.
        public boolean hasPermission(String node) { return true; }
        public boolean isOp() { return true; }
    };

    /** Loads the plug-ins whose plugin.yml the loader finds and enables them, each dependency first. */
    public Server(File pluginsFolder, ClassLoader loader, PrintStream out) throws IOException {
        this.out = out;
        Bukkit.server = this;
        createWorld(new WorldCreator("world"));
        userCache = new File(pluginsFolder.getAbsoluteFile().getParentFile(), "usercache.txt");
        if (userCache.exists()) Files.readAllLines(userCache.toPath()).forEach(name -> player(name).played = true);
        Map<String, JavaPlugin> found = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                PluginDescriptionFile description = new PluginDescriptionFile(YamlConfiguration.load(reader).getValues(false));
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
                plugin.init(this, description, new File(pluginsFolder, description.getName()), url, logger(description.getName()));
                found.put(description.getName(), plugin);
            } catch (ReflectiveOperationException e) {
                print("error", "Could not load " + url + ": " + e);
            }
        }
        found.values().forEach(plugin -> enable(plugin, found));
        // Sync tasks run only here and after each typed line, not on a tick loop as in Bukkit.
        scheduler.runSyncTasks();
    }

    private boolean enable(JavaPlugin plugin, Map<String, JavaPlugin> found) {
        if (plugins.contains(plugin)) return true;
        for (String depend : plugin.getDescription().getDepend()) {
            if (!found.containsKey(depend) || !enable(found.get(depend), found)) {
                print("error", "Could not load " + plugin.getName() + ": unknown dependency " + depend);
                return false;
            }
        }
        // Unlike Bukkit, names are stored as written with no plugin-prefixed form, and a later
        // plug-in's command or alias replaces an earlier one.
        if (plugin.getDescription().get("commands") instanceof Map<?, ?> declared) declared.forEach((name, values) -> {
            PluginCommand command = new PluginCommand(name.toString(), plugin);
            commands.put(name.toString(), command);
            if (values instanceof Map<?, ?> map && map.get("aliases") instanceof List<?> aliases)
                aliases.forEach(alias -> commands.put(alias.toString(), command));
        });
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugins.add(plugin);
        try {
            plugin.onEnable();
            return true;
        } catch (Throwable e) {
            print("error", "Error occurred while enabling " + plugin.getName() + ": " + e);
            return false;
        }
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { print(name + "/" + record.getLevel(), record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        return logger;
    }

    /** Prints each line of the text, colour codes taken out; without a name, as the server's own note. */
    public synchronized void print(String name, String text) {
        for (String line : String.valueOf(text).replaceAll("§.", "").split("\n"))
            out.println(name == null ? "* " + line : "[" + name + "] " + line);
    }

    /** Runs one typed line on the main loop, then the sync tasks that it queued. */
    public void type(String line) {
        String[] words = line.trim().split(" ", 3);
        try {
            switch (words[0]) {
                case "join" -> join(player(words[1]));
                // Unlike Bukkit, quitting fires no PlayerQuitEvent.
                case "quit" -> { online(words[1]).closeInventory(); player(words[1]).online = false; }
                case "op" -> player(words[1]).setOp(true);
                case "perm" -> player(words[1]).permissions.add(words[2]);
                case "world" -> createWorld(new WorldCreator(words[1]));
                case "goto" -> online(words[1]).teleport(worlds.get(words[2]).getSpawnLocation());
                case "chat" -> online(words[1]).chat(words[2]);
                case "click" -> click(online(words[1]), words[2].split(" "));
                case "place", "break" -> block(online(words[1]), words[0], words.length > 2 ? words[2] : "STONE");
                default -> { if (!line.isBlank()) dispatchCommand(console, line.trim()); }
            }
        } catch (RuntimeException e) {
            print("error", String.valueOf(e));
        }
        scheduler.runSyncTasks();
    }

    private void join(Player player) {
        player.online = player.played = true;
        player.teleport(getWorlds().get(0).getSpawnLocation());
        try {
            Files.write(userCache.toPath(), getOfflinePlayers().stream().map(Player::getName).toList());
        } catch (IOException e) {
            print("error", "Could not save " + userCache + ": " + e);
        }
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A click that no handler cancels takes the item out. */
    private void click(Player player, String[] args) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        int slot = Integer.parseInt(args[0]);
        ItemStack item = inventory.getItem(slot);
        if (!pluginManager.callEvent(new InventoryClickEvent(player, inventory, slot, args.length > 1 && args[1].equals("right"))).isCancelled() && item != null) {
            inventory.setItem(slot, null);
            print(null, player.getName() + " took " + item);
        }
    }

    private void block(Player player, String action, String material) {
        Block block = new Block(player.getLocation(), Material.valueOf(material.toUpperCase()));
        boolean place = action.equals("place");
        boolean cancelled = pluginManager.callEvent(place ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player)).isCancelled();
        print(null, player.getName() + (cancelled ? " could not " + action + " " : place ? " placed " : " broke ") + block.getType());
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = plugins.get(i);
            plugin.getLogger().info("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                print("error", "Error occurred while disabling " + plugin.getName() + ": " + e);
            }
            scheduler.cancelTasks(plugin);
            pluginManager.unregister(plugin);
        }
        plugins.clear();
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // Unlike Bukkit's PluginCommand, no plugin.yml permission is checked first and a false
            // result sends no usage message.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            // Bukkit also tells the sender an internal error occurred; here the sender gets
            // nothing.
            print("error", "Unhandled exception executing '" + line + "': " + e);
            return false;
        }
    }

    /** Ops have every permission; others what they were granted and what plugin.yml gives by default. */
    public boolean isPermitted(Player player, String node) {
        // In Bukkit an op lacks nodes whose plugin.yml default is false or not op; here an op
        // passes every check.
        if (player.isOp() || player.permissions.contains(node)) return true;
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().get("permissions") instanceof Map<?, ?> declared && declared.get(node) instanceof Map<?, ?> permission)
                return List.of("true", "not op").contains(String.valueOf(permission.get("default")));
        }
        return false;
    }

    /** With one class loader over all jars, the plug-in whose jar holds the class, else the last enabled. */
    public JavaPlugin getProvidingPlugin(Class<?> type) {
        String source = type.getProtectionDomain().getCodeSource().getLocation().toString();
        // Bukkit's getProvidingPlugin throws IllegalArgumentException for a class no plug-in
        // loaded instead of picking one.
        return plugins.stream().filter(p -> p.getBase().toString().contains(source)).findFirst().orElse(plugins.get(plugins.size() - 1));
    }

    public PluginCommand getPluginCommand(String name, JavaPlugin plugin) {
        PluginCommand command = commands.get(name);
        // Bukkit's getPluginCommand takes only a name and returns a command of any plug-in; here
        // another plug-in's gives null.
        return command != null && command.getPlugin() == plugin ? command : null;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8))));
    }

    private Player online(String name) { return Objects.requireNonNull(getPlayerExact(name), name + " is not online"); }

    public CommandSender getConsoleSender() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Player getPlayerExact(String name) { return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
    public List<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }
    public List<Player> getOfflinePlayers() { return players.values().stream().filter(Player::hasPlayedBefore).toList(); }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(new Player(null, uuid));
    }

    public World createWorld(WorldCreator creator) { return worlds.computeIfAbsent(creator.name(), World::new); }
    public World getWorld(String name) { return worlds.get(name); }
    public World getWorld(UUID uid) { return worlds.values().stream().filter(w -> w.getUID().equals(uid)).findFirst().orElse(null); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "plugins");
        File[] jars = Objects.requireNonNullElse(folder.listFiles((dir, name) -> name.endsWith(".jar")), new File[0]);
        Arrays.sort(jars);
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) urls[i] = jars[i].toURI().toURL();
        Server server = new Server(folder, new URLClassLoader(urls, Server.class.getClassLoader()), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.type(line);
        server.stop();
    }
}
