package com.calritor.tictactoe.util;

import com.calritor.tictactoe.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the registered game blocks in locations.yml in the plugin's data folder.
 */
public class LocationManager {

  private File file;
  private FileConfiguration config;

  public LocationManager(Main plugin) {
    file = new File(plugin.getDataFolder(), "locations.yml");
    config = YamlConfiguration.loadConfiguration(file);
  }

  /**
   * @return the configuration of locations.yml
   */
  public FileConfiguration getConfig() {
    return this.config;
  }

  /**
   * Stores the world's name and x, y, z under the path and saves the file.
   *
   * @param location is the location to store.
   * @param path is the path in the file.
   */
  public void setLocation(Location location, String path) {
    config.set(path + ".world", location.getWorld().getName());
    config.set(path + ".x", location.getX());
    config.set(path + ".y", location.getY());
    config.set(path + ".z", location.getZ());
    try {
      config.save(file);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * @param path is the path in the file.
   * @return the location stored under the path
   */
  public Location getLocation(String path) {
    return new Location(Bukkit.getWorld(config.getString(path + ".world")),
        config.getDouble(path + ".x"), config.getDouble(path + ".y"), config.getDouble(path + ".z"));
  }

}
