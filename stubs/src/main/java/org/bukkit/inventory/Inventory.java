// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** Slots of items: nine for a dispenser, 36 for a player. */
public class Inventory {

  private final InventoryType type;
  private final String title;
  private final Player holder;
  private final ItemStack[] items;

  /** Holder is the player whose own inventory this is, else null. */
  public Inventory(InventoryType type, String title, Player holder) {
    this.type = type;
    this.title = title;
    this.holder = holder;
    this.items = new ItemStack[type == InventoryType.DISPENSER ? 9 : 36];
  }

  public InventoryType getType() {
    return type;
  }

  public ItemStack getItem(int slot) {
    return items[slot];
  }

  public void setItem(int slot, ItemStack item) {
    items[slot] = item;
  }

  /** Puts each item in the first empty slot; the holder is told. */
  public void addItem(ItemStack... added) {
    for (ItemStack item : added) {
      for (int slot = 0; slot < items.length; slot++) {
        if (items[slot] == null) {
          items[slot] = item;
          holder.sendMessage("[receives " + item + "]");
          break;
        }
      }
    }
  }

  /** The title and the first nine slots as a 3x3 grid of materials, "-" for empty. */
  @Override
  public String toString() {
    StringBuilder grid = new StringBuilder(title + " [");
    for (int slot = 0; slot < 9; slot++) {
      grid.append(items[slot] == null ? "-" : items[slot].getType().toString())
          .append(slot == 8 ? "]" : slot % 3 == 2 ? " | " : " ");
    }
    return grid.toString();
  }
}
