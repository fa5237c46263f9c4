// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** An item of some material, with its meta. */
public class ItemStack {

  private final Material type;
  private ItemMeta itemMeta = new ItemMeta();

  public ItemStack(Material type) {
    this.type = type;
  }

  public Material getType() {
    return type;
  }

  public ItemMeta getItemMeta() {
    return itemMeta;
  }

  public void setItemMeta(ItemMeta itemMeta) {
    this.itemMeta = itemMeta;
  }

  @Override
  public String toString() {
    return type + (itemMeta.getDisplayName() == null ? "" : " " + itemMeta.getDisplayName());
  }
}
