// Stand-in for the Minecraft server, written for this plugin; see README.md. It loads the plugin
// jars in plugins/ and runs typed console lines as player actions on one main thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its one world, players, blocks, plugins and main thread. Players who ever joined
 * are kept, by name, in usercache.txt, and placed blocks as "x y z MATERIAL" in world.txt.
 */
public class Server {

  final World world = new World("world");
  final Map<String, Player> online = new LinkedHashMap<>();
  final Map<String, Player> known = new LinkedHashMap<>();
  private final Map<String, Block> blocks = new LinkedHashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
  final BukkitScheduler scheduler = new BukkitScheduler(mainThread);
  private final PluginManager pluginManager = new PluginManager();
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final File folder;
  private final PrintStream out;

  /** A server in the folder that holds plugins/, printing what happens to out. */
  public Server(File folder, PrintStream out) throws IOException {
    this.folder = folder;
    this.out = out;
    Bukkit.server = this;
    new File(folder, "plugins").mkdirs();
    File userCache = new File(folder, "usercache.txt");
    for (String name : userCache.exists() ? Files.readAllLines(userCache.toPath())
        : Collections.<String>emptyList()) {
      known.put(name.toLowerCase(), new Player(name, Collections.<String>emptyList(), null));
    }
    File worldFile = new File(folder, "world.txt");
    for (String block : worldFile.exists() ? Files.readAllLines(worldFile.toPath())
        : Collections.<String>emptyList()) {
      String[] words = ("world block " + block).split(" ");
      blocks.put(block.substring(0, block.lastIndexOf(' ')),
          new Block(Material.valueOf(words[5]), location(words)));
    }
  }

  /** Enables each jar in plugins/, then runs the lines of standard input until stop. */
  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("."),
        new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()},
          Server.class.getClassLoader()));
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop");
        line = in.readLine()) {
      try {
        server.run(line);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    server.stop();
  }

  /** Enables the plugin whose plugin.yml the loader finds. */
  public void enable(ClassLoader loader) throws Exception {
    mainThread.submit(() -> plugins.add(JavaPlugin.load(loader, new File(folder, "plugins"))))
        .get();
  }

  /** Runs one console line on the main thread and waits for it; "wait TICKS" waits. */
  public void run(String line) throws Exception {
    String[] words = line.trim().split("\\s+");
    if (words[0].equals("wait")) {
      mainThread.schedule(() -> null, Long.parseLong(words[1]) * 50, TimeUnit.MILLISECONDS).get();
    } else if (!words[0].isEmpty()) {
      mainThread.submit(() -> handle(line.trim(), words)).get();
    }
  }

  private Object handle(String line, String[] words) throws IOException {
    String action = words.length > 1 ? words[1] : "";
    String at = words.length > 4 ? String.join(" ", Arrays.copyOfRange(words, 2, 5)) : "";
    Player player = words[0].equals("join") ? null : Bukkit.getPlayer(words[0]);
    if (words[0].startsWith("/")) {
      dispatchCommand(console, line.substring(1));
    } else if (words[0].equals("join")) {
      if (!known.containsKey(action.toLowerCase())) {
        append("usercache.txt", action);
      }
      player = new Player(action, Arrays.asList(words).subList(2, words.length),
          new Location(world, 0, 64, 0));
      online.put(action.toLowerCase(), player);
      known.put(action.toLowerCase(), player);
    } else if (player != null && action.startsWith("/")) {
      dispatchCommand(player, line.substring(line.indexOf('/') + 1));
    } else if (player != null && action.equals("place")
        && player.getInventory().getItem(0) != null) {
      ItemStack item = player.getInventory().getItem(0);
      BlockPlaceEvent event = new BlockPlaceEvent(player, new Block(item.getType(),
          location(words)), item);
      pluginManager.callEvent(event);
      if (!event.isCancelled()) {
        blocks.put(at, event.getBlock());
        append("world.txt", at + " " + item.getType());
      }
    } else if (player != null && action.equals("use")) {
      pluginManager.callEvent(new PlayerInteractEvent(player, blocks.get(at)));
    } else if (player != null && action.equals("click") && player.getOpenInventory() != null) {
      pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(),
          Integer.parseInt(words[2])));
    } else if (player != null && action.equals("close")) {
      player.closeInventory();
    } else if (player != null && (action.equals("quit") || action.equals("kick"))) {
      pluginManager.callEvent(action.equals("quit") ? new PlayerQuitEvent(player)
          : new PlayerKickEvent(player));
      online.remove(words[0].toLowerCase());
    } else {
      print("Nothing happens: " + line);
    }
    return null;
  }

  private void append(String file, String line) throws IOException {
    Files.write(new File(folder, file).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }

  private Location location(String[] words) {
    return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
        Double.parseDouble(words[4]));
  }

  /** Disables the plugins and ends the main thread. */
  public void stop() throws Exception {
    mainThread.submit(() -> {
      plugins.forEach(JavaPlugin::onDisable);
      return null;
    }).get();
    mainThread.shutdownNow();
  }

  /** Runs a command line, without its slash, as the sender; say tells every player. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    // Unlike the real server, which prints nothing when a command is dispatched, this one echoes
    // every console command as a "CONSOLE issues" line; the tests look for that line.
    if (sender == console) {
      print("CONSOLE issues /" + commandLine);
    }
    String[] words = commandLine.trim().split("\\s+");
    for (JavaPlugin plugin : plugins) {
      Command command = plugin.getCommand(words[0]);
      if (command != null) {
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
      }
    }
    // Here /say always puts [Server] in front of the text and tells only online players, whoever
    // sends it; in the game, a player's /say shows that player's name instead.
    if (words[0].equalsIgnoreCase("say")) {
      for (Player player : online.values()) {
        player.sendMessage("[Server] " + commandLine.trim().substring(3).trim());
      }
      return true;
    }
    sender.sendMessage("Unknown command.");
    return false;
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  /** Prints one line of what players and the console see. */
  public void print(String line) {
    out.println(line);
  }
}
