// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A configuration read from a YAML file. */
public class YamlConfiguration extends FileConfiguration {

  /** Reads the file; a missing or empty file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (file.exists()) {
      try (Reader reader = new InputStreamReader(new FileInputStream(file),
          StandardCharsets.UTF_8)) {
        Map<String, Object> values = new Yaml().load(reader);
        if (values != null) {
          config.root.putAll(values);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return config;
  }
}
