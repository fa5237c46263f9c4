// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A player clicks a slot of the open inventory. */
public class InventoryClickEvent extends Event {

  private final Inventory inventory;
  private final int slot;

  public InventoryClickEvent(Player player, Inventory inventory, int slot) {
    super(player);
    this.inventory = inventory;
    this.slot = slot;
  }

  public Inventory getInventory() {
    return inventory;
  }

  public Player getWhoClicked() {
    return getPlayer();
  }

  public ItemStack getCurrentItem() {
    return inventory.getItem(slot);
  }

  public int getSlot() {
    return slot;
  }
}
