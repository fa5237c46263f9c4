// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the running server. */
public final class Bukkit {

  static Server server;

  public static Server getServer() {
    return server;
  }

  /** The online player of that name, ignoring case, or null. */
  public static Player getPlayer(String name) {
    return server.online.get(name.toLowerCase());
  }

  /** A player who has joined since the server started, or null for a name never seen. */
  public static OfflinePlayer getOfflinePlayer(String name) {
    return server.known.get(name.toLowerCase());
  }

  public static World getWorld(String name) {
    return server.world.getName().equals(name) ? server.world : null;
  }

  public static BukkitScheduler getScheduler() {
    return server.scheduler;
  }

  public static Inventory createInventory(Player holder, InventoryType type, String title) {
    return new Inventory(type, title, holder);
  }

  public static String getBukkitVersion() {
    return "1.12.2-R0.1-SNAPSHOT";
  }
}
