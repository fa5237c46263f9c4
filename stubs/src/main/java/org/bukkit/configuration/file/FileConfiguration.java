// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Values of a YAML file under dotted paths ("mysql.port" is the key port in the section mysql),
 * with defaults that answer for paths the file lacks.
 */
public class FileConfiguration {

  final Map<String, Object> root = new LinkedHashMap<>();
  private final Map<String, Object> defaults = new LinkedHashMap<>();
  private boolean copyDefaults;

  private Object find(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  /** The value at the path, else its default, else null. */
  public Object get(String path) {
    Object value = find(path);
    return value != null ? value : defaults.get(path);
  }

  /** Sets the value at the path, creating its sections; null removes it. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map)) {
        section.put(keys[i], new LinkedHashMap<String, Object>());
      }
      section = (Map<String, Object>) section.get(keys[i]);
    }
    if (value == null) {
      section.remove(keys[keys.length - 1]);
    } else {
      section.put(keys[keys.length - 1], value);
    }
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public double getDouble(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public void addDefault(String path, Object value) {
    defaults.put(path, value);
  }

  public FileConfiguration options() {
    return this;
  }

  /** With true, save also writes the defaults of paths that hold no value. */
  public FileConfiguration copyDefaults(boolean copyDefaults) {
    this.copyDefaults = copyDefaults;
    return this;
  }

  /** Writes the values as YAML, creating missing parent folders. */
  public void save(File file) throws IOException {
    if (copyDefaults) {
      for (Map.Entry<String, Object> entry : defaults.entrySet()) {
        if (find(entry.getKey()) == null) {
          set(entry.getKey(), entry.getValue());
        }
      }
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file),
        StandardCharsets.UTF_8)) {
      new Yaml(options).dump(root, writer);
    }
  }
}
