package com.calritor.tictactoe.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Creates the plugin's named items; one instance is shared.
 */
public class ItemCreator {

  private static ItemCreator instance;

  /**
   * Created on first call and shared afterwards.
   */
  public static ItemCreator getInstance() {
    if (instance == null) {
      instance = new ItemCreator();
    }
    return instance;
  }

  /**
   * Creates one item.
   *
   * @param material is the material of the item.
   * @param displayName is the name the item shows.
   * @return the named item
   */
  public ItemStack createItemStack(Material material, String displayName) {
    ItemStack itemStack = new ItemStack(material);
    ItemMeta itemMeta = itemStack.getItemMeta();
    itemMeta.setDisplayName(displayName);
    itemStack.setItemMeta(itemMeta);
    return itemStack;
  }

}
