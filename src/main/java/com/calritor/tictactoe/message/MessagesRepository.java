package com.calritor.tictactoe.message;

import com.calritor.tictactoe.Main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Repository of all messages of the plugin as a map.
 */
public class MessagesRepository {

  private Map<String, String> messages;
  private File file;
  private FileConfiguration config;

  public MessagesRepository(Main plugin) {
    // The file lives at <data folder>/messages/messages.yml.
    file = new File(plugin.getDataFolder() + "/messages", "messages.yml");
    // A missing file loads as an empty configuration, which then takes the built-in defaults
    // below.
    config = YamlConfiguration.loadConfiguration(file);
    messages = new HashMap<>();

    addMessages();
  }

  /**
   * Add all messages to the map.
   */
  private void addMessages() {
    // The built-in texts are put first. The "prefix" key alone decides the source: without it,
    // every message uses the built-in text. With it, the built-in texts become the file's defaults
    // and every message is read from the file, so a key missing there keeps its built-in text.
    {
      // The "&" colour codes are kept raw here and translated only in get.
      messages.put("prefix", "&7> &cTicTacToe &7> ");

      messages.put("command.leave_queue", "&aYou have left the queue.");
      messages.put("command.player_not_on_server", "&cPlayer &e%player% &cwasn't a first time "
          + "online.");
      messages.put("command.mo_permission", "&cYou don't have permission to do this.");
      messages.put("command.not_enough_arguments", "&cMissing arguments! Type &e/TicTacToe help "
          + "&cfor help.");

      messages.put("game.player_who_begins", "Player &e%player% &7begins.");
      messages.put("game.winner.win", "The winner is &e%player%&7.");
      messages.put("game.winner.draw", "The game is considered a &edraw&7.");

      messages.put("queue.player_already_in", "You are already in the queue. Please " +
          "wait!");
      messages.put("queue.add", "You were added to the queue.");

      messages.put("challenge.deny", "You have denied the challenge!");
      messages.put("challenge.deny_other", "Player &e%player% &7denied your challenge!");
      messages.put("challenge.him_self", "You can't challenge yourself!");
      messages.put("challenge.not_online", "Player &e%player% &7is not online!");
      messages.put("challenge.already_challenged", "Player &e%player% &7already has been challenged"
          + " by a other!");
      messages.put("challenge.not_by_him", "You were not challenged by the player &e%player%&7.");
      messages.put("challenge.other", "You challenged &e%player%&7. Wait until " +
          "he accept it.");
      messages.put("challenge.other_received", "You were challenge by &e%player%&7. " +
          "Type &c/TicTacToe accept %player% &7to accept the challenge.");

      messages.put("stats.mysql_deactivated", "Stats are deactivated!");
    }
    if (config.contains("prefix")) {
      messages.forEach(config::addDefault);
      messages.put("prefix", config.getString("prefix"));

      messages.put("command.leave_queue", config.getString("command.leave_queue"));
      messages.put("command.player_not_on_server", config.getString("command.player_not_on_server"));
      messages.put("command.mo_permission", config.getString("command.mo_permission"));
      messages.put("command.not_enough_arguments", config.getString("command.not_enough_arguments"));

      messages.put("game.player_who_begins", config.getString("game.player_who_begins"));
      messages.put("game.winner.win", config.getString("game.winner.win"));
      messages.put("game.winner.draw", config.getString("game.winner.draw"));

      messages.put("queue.player_already_in", config.getString("queue.player_already_in"));
      messages.put("queue.add", config.getString("queue.add"));

      messages.put("challenge.deny", config.getString("challenge.deny"));
      messages.put("challenge.deny_other", config.getString("challenge.deny_other"));
      messages.put("challenge.him_self", config.getString("challenge.him_self"));
      messages.put("challenge.not_online", config.getString("challenge.not_online"));
      messages.put("challenge.already_challenged", config.getString("challenge.already_challenged"));
      messages.put("challenge.not_by_him", config.getString("challenge.not_by_him"));
      messages.put("challenge.other", config.getString("challenge.other"));
      messages.put("challenge.other_received", config.getString("challenge.other_received"));

      messages.put("stats.mysql_deactivated", config.getString("stats.mysql_deactivated"));
    }
  }

  /**
   * Load the messages into the messages.yml.
   */
  public void load() {
    // The file is written on the first start, with the built-in texts, and saved back when it has
    // a prefix, with the built-in texts for the keys it lacks.
    if (config.contains("prefix") || !file.exists()) {
      for (String path : messages.keySet()) {
        config.addDefault(path, messages.get(path));
      }

      // With copyDefaults on, save writes the default values for paths the file lacks.
      config.options().copyDefaults(true);
      save();
    }
  }

  /**
   * Get a message per key as a new message with color codes.
   *
   * @param messageKey is the key in the map.
   * @return the message with color codes
   */
  public String get(String messageKey) {
    // Each call translates "&" codes into section-sign colour codes on the stored text.
    return ChatColor.translateAlternateColorCodes('&', messages.get(messageKey));
  }

  /**
   * Save the whole configuration.
   */
  private void save() {
    try {
      // A write failure is only printed; the messages in memory stay usable.
      config.save(file);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
