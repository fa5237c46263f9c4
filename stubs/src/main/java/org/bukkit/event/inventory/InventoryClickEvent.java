// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a slot of the open window: raw slots 0 to 8 are the open inventory, 9 to 35
 * the player's own slots 9 to 35 and 36 to 44 the player's hotbar, slots 0 to 8.
 */
public class InventoryClickEvent extends Event {

  private final Inventory inventory;
  private final int rawSlot;

  public InventoryClickEvent(Player player, Inventory inventory, int rawSlot) {
    super(player);
    this.inventory = inventory;
    this.rawSlot = rawSlot;
  }

  /** The open inventory, whichever part of the window was clicked. */
  public Inventory getInventory() {
    return inventory;
  }

  public Player getWhoClicked() {
    return getPlayer();
  }

  public ItemStack getCurrentItem() {
    return (rawSlot < 9 ? inventory : getPlayer().getInventory()).getItem(getSlot());
  }

  /** The slot in the clicked inventory. */
  public int getSlot() {
    return rawSlot < 36 ? rawSlot : rawSlot - 36;
  }

  public int getRawSlot() {
    return rawSlot;
  }
}
