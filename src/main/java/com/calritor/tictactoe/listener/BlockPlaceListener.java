package com.calritor.tictactoe.listener;

import com.calritor.tictactoe.Main;

import lombok.AllArgsConstructor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Listener if a player places the block.
 */
@AllArgsConstructor
public class BlockPlaceListener implements Listener {

  private Main plugin;

  /**
   * Listener if a player places the block.
   *
   * @param event is the event of the action.
   */
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent event) {
    Player player = event.getPlayer();
    Block block = event.getBlock();

    if (block == null || block.getType() == null) {
      return;
    }

    if (event.getItemInHand() == null || event.getItemInHand().getItemMeta() == null
        || event.getItemInHand().getItemMeta().getDisplayName() == null) {
      return;
    }

    // Only a workbench whose item name equals "§cTicTacToe", ignoring case, becomes a game block;
    // any other placement is left untouched.
    if (block.getType() == Material.WORKBENCH && event.getItemInHand().getItemMeta()
        .getDisplayName().equalsIgnoreCase("§cTicTacToe")) {
      // getInt gives 0 when the key is absent, so the first block is stored as "block.1", matching
      // the loop in PlayerInteractListener that starts at 1. With a stored counter of 2, the new
      // block is saved as "block.3" and the counter becomes 3.
      int counter = plugin.getLocationManager().getConfig().getInt("blocks.counter");

      // register the placed block under the next counter
      counter++;
      plugin.getLocationManager().getConfig().set("blocks.counter", counter);
      plugin.getLocationManager().setLocation(block.getLocation(), "block." + counter);
      plugin.getMessager()
          .sendInfo(player, "You have placed a §cTicTacToe Workbench§7 (Counter: " + counter
              + ")! Now you are able to use it.");
    }
  }

}
