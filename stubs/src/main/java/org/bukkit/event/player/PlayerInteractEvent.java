// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player right-clicks a block, or the air when the block is null. */
public class PlayerInteractEvent extends Event {

  private final Block clickedBlock;

  public PlayerInteractEvent(Player player, Block clickedBlock) {
    super(player);
    this.clickedBlock = clickedBlock;
  }

  public Block getClickedBlock() {
    return clickedBlock;
  }
}
