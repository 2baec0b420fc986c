// Stand-in server: a console-driven CraftBukkit 1.8.8 (v1_8_R3) that loads the plugin named by the
// plugin.yml on the class path, keeps one world and the online players, fires events to the registered
// listeners, runs scheduled tasks on its ticks and delivers packets to ProtocolLib listeners.
// Output lines (colour codes stripped): "[NAME] text", "[console] text", "[command] text",
// "[teleport] NAME -> x y z (CAUSE)", "[packet] NAME TYPE: N sent, M cancelled" and
// "[cancelled] <action>" for an action a handler cancelled.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.comphenix.protocol.PacketType;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final CraftWorld world = new CraftWorld("world");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, UUID> uniqueIds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PacketManager packets = new PacketManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public CraftServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    // Loads the plugin named by plugin.yml (keys name and main), hands it to ProtocolLib and enables it.
    public void start() {
        Map<?, ?> description;
        try (InputStream in = CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml on the class path");
            }
            description = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = String.valueOf(description.get("name"));
        try {
            plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the plugin's main class", e);
        }
        File dataFolder = new File(pluginsFolder, name);
        dataFolder.mkdirs();
        plugin.init(name, this, dataFolder);
        ProtocolLibHost.install(plugin, packets);
        plugin.onEnable();
    }

    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Exact, case-sensitive lookup that gives null for anyone not online; Bukkit's getPlayer also
     * matches case-insensitively and by name prefix.
     */
    public CraftPlayer getPlayer(String name) {
        return players.get(name);
    }

    // Runs one console action; exceptions from handlers and tasks reach the caller.
    public void execute(String line) {
        String[] a = line.trim().split("\\s+");
        String action = String.join(" ", a);
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 ? location(a, 2) : spawn());
            case "quit" -> quit(online(a[1]));
            case "move" -> move(online(a[1]), location(a, 2), action);
            case "teleport" -> online(a[1]).teleport(location(a, 2), PlayerTeleportEvent.TeleportCause.COMMAND);
            case "block" -> world.setType(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
                    Material.valueOf(a[4]));
            case "sneak" -> {
                CraftPlayer player = online(a[1]);
                if (!fire(new PlayerToggleSneakEvent(player), action)) {
                    player.setSneaking(!player.isSneaking());
                }
            }
            case "sprint" -> {
                CraftPlayer player = online(a[1]);
                if (!fire(new PlayerToggleSprintEvent(player), action)) {
                    player.setSprinting(!player.isSprinting());
                }
            }
            case "fly" -> online(a[1]).setFlying(a[2].equals("on"));
            case "gamemode" -> online(a[1]).setGameMode(GameMode.valueOf(a[2]));
            case "potion" -> online(a[1]).addPotionEffect(
                    new PotionEffect(PotionEffectType.valueOf(a[2]), Integer.MAX_VALUE, Integer.parseInt(a[3])));
            case "enchant" -> online(a[1]).getItemInHand().addUnsafeEnchantment(Enchantment.valueOf(a[2]),
                    Integer.parseInt(a[3]));
            case "perm" -> online(a[1]).addPermission(a[2]);
            case "ping" -> online(a[1]).getHandle().ping = Integer.parseInt(a[2]);
            case "velocity" -> {
                CraftPlayer player = online(a[1]);
                PlayerVelocityEvent event = new PlayerVelocityEvent(player, vector(a, 2));
                if (!fire(event, action)) {
                    player.setVelocity(event.getVelocity());
                }
            }
            case "hit" -> fire(new EntityDamageByEntityEvent(online(a[1]), online(a[2]),
                    EntityDamageEvent.DamageCause.ENTITY_ATTACK), action);
            case "damage" -> fire(new EntityDamageEvent(online(a[1]), EntityDamageEvent.DamageCause.valueOf(a[2])),
                    action);
            case "die" -> fire(new PlayerDeathEvent(online(a[1])), action);
            case "respawn" -> {
                CraftPlayer player = online(a[1]);
                PlayerRespawnEvent event = new PlayerRespawnEvent(player, a.length > 2 ? location(a, 2) : spawn());
                fire(event, action);
                player.setLocation(event.getRespawnLocation());
            }
            case "packet" -> packet(online(a[1]), a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1);
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1, a.length > 2 ? Long.parseLong(a[2]) : 0);
            case "stop" -> stop();
            default -> throw new IllegalArgumentException("Unknown action: " + action);
        }
    }

    private void join(String name, Location location) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        UUID uniqueId = uniqueIds.computeIfAbsent(name, n -> UUID.randomUUID());
        CraftPlayer player = new CraftPlayer(name, uniqueId, location, this::print);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(CraftPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        player.setOnline(false);
    }

    // A teleport made by a handler during the event wins over both the move and its cancellation.
    private void move(CraftPlayer player, Location to, String action) {
        long teleports = player.getTeleportCount();
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        boolean cancelled = fire(event, action);
        // A cancelled move only keeps the stored location; CraftBukkit also sends the client back
        // to the from location.
        if (!cancelled && player.getTeleportCount() == teleports) {
            player.setLocation(event.getTo());
        }
    }

    @SuppressWarnings("deprecation")
    private void packet(CraftPlayer player, String name, int count) {
        PacketType type = switch (name) {
            case "FLYING" -> PacketType.Play.Client.FLYING;
            case "KEEP_ALIVE" -> PacketType.Play.Client.KEEP_ALIVE;
            case "POSITION" -> PacketType.Play.Client.POSITION;
            case "STATISTICS" -> PacketType.Play.Server.STATISTICS;
            default -> throw new IllegalArgumentException("Unknown packet: " + name);
        };
        int cancelled = 0;
        for (int i = 0; i < count; i++) {
            if (packets.deliver(player, type)) {
                cancelled++;
            }
        }
        print("[packet] " + player.getName() + " " + name + ": " + count + " sent, " + cancelled + " cancelled");
    }

    // Each tick runs the due tasks and then sleeps millisPerTick, so a slow server can be simulated.
    private void tick(int ticks, long millisPerTick) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            if (millisPerTick > 0) {
                try {
                    Thread.sleep(millisPerTick);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
        }
    }

    // Calls the event; true (after printing "[cancelled] <action>") when a handler cancelled it.
    private boolean fire(Event event, String action) {
        pluginManager.callEvent(event);
        if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            print("[cancelled] " + action);
            return true;
        }
        return false;
    }

    private CraftPlayer online(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Location spawn() {
        return new Location(world, 0, 64, 0);
    }

    private Location location(String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]),
                Double.parseDouble(a[from + 2]));
    }

    private Vector vector(String[] a, int from) {
        return new Vector(Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]),
                Double.parseDouble(a[from + 2]));
    }

    private void print(String line) {
        out.println(line.replaceAll("\u00A7.?", ""));
        out.flush();
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A new list each call, so later joins and quits do not change it; CraftBukkit returns a
        // read-only live view of the online players.
        return new ArrayList<>(players.values());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // Commands are only printed.
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print("[command] " + commandLine);
        return true;
    }

    @Override
    public String getVersion() {
        // Fixed text, whereas CraftBukkit builds this string from its own build and the Minecraft
        // version it runs.
        return "git-StandIn (MC: 1.8.8)";
    }

    @Override
    public String getServerName() {
        return System.getProperty("server-name", "Unknown Server");
    }

    // The console: plugins folder "plugins" in the working directory, one action per line of standard
    // input (blank lines and # comments skipped) until "stop" or the end of input.
    public static void main(String[] args) throws IOException {
        CraftServer server = new CraftServer(new File("plugins"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.split("\\s+")[0].equals("stop")) {
                break;
            }
            try {
                server.execute(line);
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
