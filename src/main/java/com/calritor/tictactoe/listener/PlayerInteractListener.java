/*
 * When a player with the TicTacToe.play permission interacts with a workbench at a registered
 * board location, adds them to the queue and cancels the interaction. A game starts once two
 * players are queued.
 */
package com.calritor.tictactoe.listener;

import com.calritor.tictactoe.Main;

import lombok.AllArgsConstructor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Interact listener for a player.
 */
@AllArgsConstructor
public class PlayerInteractListener implements Listener {

  private Main plugin;

  /**
   * Listener of a clicked block event.
   *
   * @param event is the event.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPlayerInteract(PlayerInteractEvent event) {
    Player player = event.getPlayer();
    Block block = event.getClickedBlock();

    if (!player.hasPermission("TicTacToe.play")) {
      return;
    }

    if (block == null || block.getType() == null) {
      return;
    }

    try {
      // Registered locations are numbered from 1 up to and including the stored counter, the same
      // numbering BlockPlaceListener uses when it saves a board as block.<counter>.
      for (int i = 1;
          i <= plugin
              .getLocationManager()
              .getConfig()
              .getInt("blocks.counter"); i++) {
        Location location = plugin
            .getLocationManager()
            .getLocation("block." + i);
        // Only the X, Y and Z values are compared, and the clicked block must still be a
        // workbench.
        if (block.getLocation().getX() == location.getX() && block.getLocation().getY() == location
            .getY() && block.getLocation().getZ() == location.getZ()
            && block.getType() == Material.WORKBENCH) {
          // A player who is already queued gets a notice and is not added a second time.
          if (plugin.getQueue().isInQueue(player)) {
            event.setCancelled(true);
            plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get(
                "queue.player_already_in"));
            return;
          }

          plugin.getQueue().addToQueue(player);
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("queue.add"));

          event.setCancelled(true);
          if (plugin.getQueue().isInQueueTwoPlayers()) {
            plugin.getQueue().startGame();
          }
        }
      }
    } catch (Exception ignored) {
    }
  }

}
