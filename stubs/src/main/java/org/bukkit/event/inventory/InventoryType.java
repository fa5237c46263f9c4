// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.inventory;

/** Kinds of inventory. */
public enum InventoryType {
  DISPENSER, PLAYER
}
