/*
 * Lazily created singleton that keeps the config values Main needs as strings keyed by their
 * config paths. Main calls load once setupFiles has prepared the config, and setupMySQL then reads
 * the connection values from the map.
 */
package com.calritor.tictactoe;

import java.util.HashMap;
import java.util.Map;

public class SettingsRepository {

  private static SettingsRepository instance;

  private Map<String, String> settings = new HashMap<>();

  /**
   * Each call overwrites the same nine keys and removes nothing.
   */
  public void load(Main plugin) {
    // Non-string values are turned into text by concatenation, for example false becomes "false";
    // readers parse them back.
    settings.put("mysql.enable", plugin.getConfig().getBoolean("mysql.enable") + "");
    settings.put("mysql.host", plugin.getConfig().getString("mysql.host"));
    settings.put("mysql.port", plugin.getConfig().getInt("mysql.port") + "");
    settings.put("mysql.database", plugin.getConfig().getString("mysql.database"));
    settings.put("mysql.username", plugin.getConfig().getString("mysql.username"));
    settings.put("mysql.password", plugin.getConfig().getString("mysql.password"));

    settings.put("commands.draw", plugin.getConfig().getString("commands.draw"));
    settings.put("commands.win", plugin.getConfig().getString("commands.win"));
    settings.put("commands.lose", plugin.getConfig().getString("commands.lose"));
  }


  public static SettingsRepository getInstance() {
    if (instance == null) {
      instance = new SettingsRepository();
    }
    return instance;
  }

  public Map<String, String> getSettings() {
    return this.settings;
  }

}
