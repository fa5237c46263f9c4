/*
 * Bukkit plugin entry point that builds the shared services on enable and registers the tictactoe
 * command executor and four event listeners. It then prepares config.yml, copies its values into
 * the SettingsRepository singleton and connects to MySQL only when mysql.enable is true. The same
 * flag decides on disable whether a connection is closed. Commands and listeners receive this
 * instance and reach the queue, challenge registry, messages, location manager, game map and
 * database through its getters.
 */
package com.calritor.tictactoe;

import com.calritor.tictactoe.command.CommandTicTacToe;
import com.calritor.tictactoe.game.Challenge;
import com.calritor.tictactoe.game.Game;
import com.calritor.tictactoe.game.Queue;
import com.calritor.tictactoe.listener.BlockPlaceListener;
import com.calritor.tictactoe.listener.InventoryClickListener;
import com.calritor.tictactoe.listener.PlayerInteractListener;
import com.calritor.tictactoe.listener.PlayerQuitListener;
import com.calritor.tictactoe.message.MessagesRepository;
import com.calritor.tictactoe.message.Messenger;
import com.calritor.tictactoe.mysql.MySQL;
import com.calritor.tictactoe.util.LocationManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  private Queue queue;
  private Challenge challenge;
  private MessagesRepository messagesRepository;
  private Messenger messager;
  private LocationManager locationManager;
  /**
   * Maps each player to the game they are in; created empty on enable, and getGames hands out this
   * same map, so callers change it in place.
   */
  private Map<Player, Game> games;
  private MySQL mySQL;
  /**
   * Set from mysql.enable in setupFiles; onEnable, onDisable and the stats command read it to
   * decide whether the database exists.
   */
  private boolean isMySQL;

  @Override
  public void onEnable() {
    messagesRepository = new MessagesRepository(this);
    messagesRepository.load();
    messager = new Messenger(this);
    locationManager = new LocationManager(this);
    queue = new Queue(this);
    challenge = new Challenge();
    games = new HashMap<>();

    getCommand("tictactoe").setExecutor(new CommandTicTacToe(this));

    addListener(
        new InventoryClickListener(this),
        new PlayerInteractListener(this),
        new BlockPlaceListener(this),
        new PlayerQuitListener(this));

    // Must run before the settings load and the MySQL check below, because it creates config.yml
    // with defaults and sets isMySQL; reversing the order would read the flag while it is still
    // false.
    setupFiles();
    SettingsRepository.getInstance().load(this);
    if (isMySQL) {
      setupMySQL();
    }
  }

  @Override
  public void onDisable() {
    // mySQL is only assigned when the flag was true at enable, so without this guard disconnect
    // would be called on null.
    if (isMySQL) {
      mySQL.disconnect();
    }
  }

  private void setupMySQL() {
    String host = SettingsRepository.getInstance().getSettings().get("mysql.host");
    // The settings map stores the port as text made from getInt, for example 3306 becomes "3306",
    // so parsing it back yields a number.
    int port = Integer.parseInt(SettingsRepository.getInstance().getSettings().get("mysql.port"));
    String database = SettingsRepository.getInstance().getSettings().get("mysql.database");
    String username = SettingsRepository.getInstance().getSettings().get("mysql.username");
    String password = SettingsRepository.getInstance().getSettings().get("mysql.password");

    mySQL = new MySQL(host, port, database, username, password);
    mySQL.connect();
    mySQL.createTable();
  }

  private void setupFiles() {
    if (!this.getDataFolder().exists()) {
      this.getDataFolder().mkdir();
    }

    File configFile = new File(this.getDataFolder(), "config.yml");
    // Defaults are written only when no config.yml exists; an existing file is left as it is.
    if (!configFile.exists()) {
      try {
        // An empty file is created first, then the defaults are copied into the loaded config and
        // saveConfig writes them out.
        configFile.createNewFile();

        getConfig().addDefault("mysql.enable", false);
        getConfig().addDefault("mysql.host", "localhost");
        getConfig().addDefault("mysql.port", 3306);
        getConfig().addDefault("mysql.database", "tictactoe");
        getConfig().addDefault("mysql.username", "root");
        getConfig().addDefault("mysql.password", "");

        getConfig().addDefault("commands.draw", "say Draw %player%");
        getConfig().addDefault("commands.win", "say Win %player%");
        getConfig().addDefault("commands.lose", "say Lose %player%");

        getConfig().options().copyDefaults(true);
        saveConfig();
      } catch (IOException e) {
        e.printStackTrace();
      }

      this.saveDefaultConfig();
    }
    // Read on every enable, whether or not the file was just created.
    isMySQL = getConfig().getBoolean("mysql.enable");
  }

  /**
   * Registers each listener with this plugin as its owner, so Bukkit ties its handlers to this
   * plugin.
   */
  private void addListener(Listener... listeners) {
    for (Listener listener : listeners) {
      this.getServer().getPluginManager().registerEvents(listener, this);
    }
  }

  public boolean isMySQL() {
    return isMySQL;
  }

  public Queue getQueue() {
    return this.queue;
  }

  public Challenge getChallenge() {
    return this.challenge;
  }

  public MessagesRepository getMessagesRepository() {
    return this.messagesRepository;
  }

  public Messenger getMessager() {
    return this.messager;
  }

  public LocationManager getLocationManager() {
    return this.locationManager;
  }

  public Map<Player, Game> getGames() {
    return this.games;
  }

  public MySQL getMySQL() {
    return this.mySQL;
  }
}
