// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** A player closes the open inventory. */
public class InventoryCloseEvent extends Event {

  private final Inventory inventory;

  public InventoryCloseEvent(Player player, Inventory inventory) {
    super(player);
    this.inventory = inventory;
  }

  public Inventory getInventory() {
    return inventory;
  }
}
