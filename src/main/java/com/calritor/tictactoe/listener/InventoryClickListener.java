/*
 * Treats dispenser inventories as the tic-tac-toe board. Every click in one is cancelled. A click
 * on an empty grid cell by the player whose turn it is places a mark, with the game looked up in
 * the plugin's player-to-game map. After each mark the game is checked for a win, then for a full
 * board, and play passes to the other player only if neither ends it. Closing a dispenser during a
 * running game reopens the board shortly after, so closing it does not end the player's part in
 * the game.
 */
package com.calritor.tictactoe.listener;

import com.calritor.tictactoe.Main;
import com.calritor.tictactoe.game.Game;

import lombok.AllArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/**
 * Inventory click event listener.
 */
@AllArgsConstructor
public class InventoryClickListener implements Listener {

  private Main plugin;

  /**
   * Listener of a inventory click event.
   *
   * @param event is the event to stops it.
   */
  @EventHandler
  public void onInventoryClick(InventoryClickEvent event) {
    if (event.getInventory() == null || event.getInventory().getType() != InventoryType.DISPENSER) {
      return;
    }

    // Cancelling before any other check keeps items from being moved in any dispenser, whether or
    // not the clicker has a game.
    event.setCancelled(true);
    final Player player = (Player) event.getWhoClicked();

    if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
      // Raw slots 0 to 8 are the nine cells of the dispenser grid (the player's own slots come
      // after them), and a mark only goes on an empty cell.
      if (event.getRawSlot() >= 0 && event.getRawSlot() <= 8) {
        final Game game = plugin
            .getGames()
            .get(player);
        if (game == null || game.isFinished()) {
          return;
        }

        if (!game.isCurrentPlayer(player)) {
          return;
        }

        // For the top inventory the slot index equals the raw slot, so the cell number here is 0
        // to 8.
        game.placeMark(player, event.getSlot());
        // The win is checked before the full board, so a move that fills the last cell and also
        // completes a line counts as a win, not a draw.
        if (game.checkForWin()) {
          Player winner = game.getWinner();
          plugin.getMessager().sendInfo(game.getPlayer0(), plugin.getMessagesRepository().get(
              "game.winner.win").replaceAll("%player%", winner.getName()));
          plugin.getMessager().sendInfo(game.getPlayer1(), plugin.getMessagesRepository().get(
              "game.winner.win").replaceAll("%player%", winner.getName()));

          game.stopGame(winner);
          return;
        } else if (game.isBoardFull()) {
          game.setFinished(true);
          plugin.getMessager().sendInfo(game.getPlayer0(), plugin.getMessagesRepository().get(
                  "game.winner.draw").replaceAll("%stats%", "§nStats"));
          plugin.getMessager().sendInfo(game.getPlayer1(), plugin.getMessagesRepository().get(
                  "game.winner.draw").replaceAll("%stats%", "§nStats"));

          // The sound is chosen by the server version string, and on 1.8 it is looked up by its
          // name.
          if (Bukkit.getBukkitVersion().contains("1.8")) {
            // 1.8 uses the old sound names
            game.getPlayer0().playSound(game.getPlayer0().getLocation(),
                Sound.valueOf("NOTE_BASS"), 1, 1F);
            game.getPlayer1().playSound(game.getPlayer1().getLocation(),
                Sound.valueOf("NOTE_BASS"), 1, 1F);
          } else {
            game.getPlayer0().playSound(game.getPlayer0().getLocation(),
                Sound.BLOCK_NOTE_BASEDRUM, 1F, 1F);
            game.getPlayer1().playSound(game.getPlayer1().getLocation(),
                Sound.BLOCK_NOTE_BASEDRUM, 1F, 1F);
          }
          game.stopGame(null);
          return;
        }

        // This is reached only when the game goes on, because both ending branches return before
        // the turn changes.
        game.playSound(player);
        game.changePlayer();
      }
    }
  }

  /**
   * An listener if a player close the inventory.
   *
   * @param event is the event to stop/cancel it.
   */
  @EventHandler
  public void onInventoryClose(InventoryCloseEvent event) {
    Player player = (Player) event.getPlayer();
    Inventory inventory = event.getInventory();
    if (inventory.getType() == InventoryType.DISPENSER && plugin.getGames()
        .containsKey(player)) {
      final Game game = plugin
          .getGames()
          .get(player);
      // The 10-tick delay lets the close finish before the board is reopened. The finished check
      // runs when the task fires, so a game that ended in the meantime is not reopened.
      Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
        @Override
        public void run() {
          if (game != null && !game.isFinished()) {
            player.openInventory(game.getInventory());
          }
        }
      }, 10L);
    }
  }

}
