// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plugin's main class, which the server creates through the plugin's plugin.yml. */
public class JavaPlugin {

  private final Map<String, Command> commands = new HashMap<>();
  private File dataFolder;
  private FileConfiguration config;

  /**
   * Reads plugin.yml through the loader (main, name, commands), creates the main class with the
   * data folder pluginsFolder/name and enables it.
   */
  @SuppressWarnings("unchecked")
  public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
        .getDeclaredConstructor().newInstance();
    plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
    Map<String, Object> commands = (Map<String, Object>) description.get("commands");
    for (String name : commands == null ? Collections.<String>emptySet() : commands.keySet()) {
      plugin.commands.put(name.toLowerCase(), new Command(name));
    }
    plugin.onEnable();
    Bukkit.getServer().print("Enabled " + description.get("name") + " " + description.get("version"));
    return plugin;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  /** The command of that name (ignoring case) from plugin.yml, or null. */
  public Command getCommand(String name) {
    return commands.get(name.toLowerCase());
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Server getServer() {
    return Bukkit.getServer();
  }

  /** The data folder's config.yml, read on first use. */
  public FileConfiguration getConfig() {
    if (config == null) {
      config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** Copies the config.yml inside the plugin into the data folder, unless one is there. */
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (!file.exists()) {
      try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
        Files.copy(in, file.toPath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
