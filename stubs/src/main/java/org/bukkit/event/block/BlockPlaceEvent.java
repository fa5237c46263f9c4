// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/** A player places the item in hand as a block. */
public class BlockPlaceEvent extends Event {

  private final Block block;
  private final ItemStack itemInHand;

  public BlockPlaceEvent(Player player, Block block, ItemStack itemInHand) {
    super(player);
    this.block = block;
    this.itemInHand = itemInHand;
  }

  public Block getBlock() {
    return block;
  }

  public ItemStack getItemInHand() {
    return itemInHand;
  }
}
