// Stand-in for the host server: a console server that loads one plug-in from its plugin.yml,
// enables it, and plays its players from the lines read on standard input until "stop".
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
import java.util.List;

import me.pridario.zorroEconomy.ZorroEconomy;
import net.milkbowl.vault.economy.Economy;
import su.nightexpress.coinsengine.CoinsEngine;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleServer {

    private final Server server;
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public void sendMessage(String message) {
            server.print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private ConsoleServer(Server server) {
        this.server = server;
    }

    /** Arguments: the plug-in's jar; without one, the plug-in is taken from the class path. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = ConsoleServer.class.getClassLoader();
        if (args.length > 0) {
            loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, loader);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        run(new File("."), loader, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
    }

    /** Runs a server in folder dir with the plug-in that loader holds, until "stop" or end of input. */
    public static void run(File dir, ClassLoader loader, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(dir, out);
        Bukkit.setServer(server);
        server.getServicesManager().register(Economy.class, new VaultEconomy());
        JavaPlugin plugin = load(server, loader);
        ConsoleServer console = new ConsoleServer(server);
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            try {
                console.handle(line);
            } catch (Exception e) {
                server.print("[Server] error in '" + line + "': " + e);
            }
        }
        server.getPluginManager().disablePlugin(plugin);
        server.print("[Server] stopped");
    }

    private static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name);
        ConfigurationSection commands = description.getConfigurationSection("commands");
        if (commands != null) {
            for (String command : commands.getKeys(false)) {
                server.getCommands().put(command.toLowerCase(), new Command(command, plugin));
            }
        }
        server.print("[Server] Enabling " + name + " v" + description.getString("version"));
        plugin.setEnabled(true);
        boolean failed = false;
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            failed = true;
            server.print("[Server] SEVERE: Error enabling " + name + ": " + e);
        }
        if (failed || !plugin.isEnabled()) {
            server.getPluginManager().disablePlugin(plugin);
            server.print("[Server] " + name + " is disabled");
        }
        return plugin;
    }

    private void handle(String line) throws Exception {
        String[] words = line.strip().split("\\s+");
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> {
                // Unlike Bukkit, joining calls no PlayerJoinEvent.
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"),
                        new Location(server.getWorld(), 0, World.GROUND, 0));
                server.getPlayers().put(player.getName(), player);
                server.getWorld().getEntities().add(player);
                player.show("joined");
            }
            case "quit" -> {
                Player player = player(words[1]);
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                server.getPlayers().remove(player.getName());
                server.getWorld().getEntities().remove(player);
                player.show("left");
            }
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "wait" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            case "give" -> give(player(words[1]), Double.parseDouble(words[2]),
                    words.length > 3 ? words[3] : "foxshards");
            case "console" -> dispatch(console, line.substring(line.indexOf('/') + 1));
            default -> handlePlayer(player(words[0]), words, line);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayers().get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    private void handlePlayer(Player player, String[] words, String line) {
        PlayerInventory inventory = player.getInventory();
        switch (words[1]) {
            case "tab" -> {
                String[] typed = line.substring(line.indexOf('/') + 1).split(" ", -1);
                Command command = server.getCommands().get(typed[0].toLowerCase());
                // A command without a tab completer lists nothing here, where Bukkit falls back to
                // the names of online players.
                List<String> completions = command == null || command.getTabCompleter() == null ? List.of()
                        : command.getTabCompleter().onTabComplete(player, command, typed[0],
                                Arrays.copyOfRange(typed, 1, typed.length));
                player.show("tab: " + String.join(", ", completions));
            }
            case "hold" -> {
                int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
                inventory.setItemInOffHand(new ItemStack(Material.valueOf(words[2]), amount));
                player.showHands();
            }
            case "swap" -> {
                ItemStack main = inventory.getItemInMainHand();
                ItemStack off = inventory.getItemInOffHand();
                PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player, off, main);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    // The items held before the event are swapped; Bukkit applies items a handler
                    // set on the event, which this event cannot carry.
                    inventory.setItemInMainHand(off);
                    inventory.setItemInOffHand(main);
                    player.showHands();
                }
            }
            case "click" -> click(player, Integer.parseInt(words[2]));
            case "tp" -> player.teleport(new Location(server.getWorld(), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    words.length > 5 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0));
            default -> {
                if (!words[1].startsWith("/")) {
                    throw new IllegalArgumentException("unknown line");
                }
                dispatch(player, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    /** A click that no handler cancels picks the item up out of its slot. */
    private void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        int topSize = view.getTopInventory().getSize();
        Inventory inventory = rawSlot < topSize ? view.getTopInventory() : player.getInventory();
        // The bottom part maps straight onto slots 0 to 35, whereas in Bukkit the first 27 raw
        // slots below the top are storage slots 9 to 35 and the last 9 are hotbar slots 0 to 8.
        int slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
        if (slot < 0 || rawSlot >= topSize + PlayerInventory.STORAGE) {
            throw new IllegalArgumentException("no slot " + rawSlot);
        }
        ItemStack item = inventory.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, item);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && item != null) {
            inventory.setItem(slot, null);
            player.show("takes " + item + " from slot " + rawSlot);
        }
    }

    private void dispatch(CommandSender sender, String typed) {
        String[] parts = typed.split(" ", -1);
        // Only command names from plugin.yml are registered, so aliases are unknown here, and
        // unlike Bukkit no permission declared for the command is checked before the executor
        // runs.
        Command command = server.getCommands().get(parts[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
            // Bukkit sends the usage text declared in plugin.yml, with its command placeholder
            // replaced by the label; this always sends the bare command name.
            sender.sendMessage("Usage: /" + command.getName());
        }
    }

    /** Money given by an admin: into the player's account in each of the three economies. */
    private void give(Player player, double amount, String currency) throws Exception {
        ZorroEconomy.PlayerData data = ZorroEconomy.get().getData(player.getUniqueId());
        data.addFoxshards(amount);
        data.save();
        CoinsEngine.getInstance().getCurrencyManager().createCurrency(currency).addBalance(player, amount);
        server.getServicesManager().load(Economy.class).depositPlayer(player, amount);
        server.print("[Server] gave " + amount + " to " + player.getName());
    }
}
