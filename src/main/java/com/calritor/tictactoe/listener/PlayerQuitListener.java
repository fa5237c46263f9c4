package com.calritor.tictactoe.listener;

import com.calritor.tictactoe.Main;

import lombok.AllArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Removes a leaving player from the queue and the challenges.
 */
@AllArgsConstructor
public class PlayerQuitListener implements Listener {

  private Main plugin;

  /**
   * Listener of a quit event.
   *
   * @param event is the event to stops it.
   */
  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent event) {
    Player player = event.getPlayer();
    // Quit and kick run the same cleanup, so a leaving player cannot stay queued.
    if (plugin.getQueue().isInQueue(player)) {
      plugin.getQueue().removeFromQueue(player);
    }

    // The player is removed both as a challenged key and as a challenger value of the map.
    if (plugin.getChallenge().getChallenged().containsKey(player) || plugin
        .getChallenge().getChallenged().containsValue(player)) {
      plugin.getChallenge().getChallenged().remove(player);
      plugin.getChallenge().getChallenged().values().removeIf(player::equals);
    }
  }

  /**
   * Listener of a kick event.
   *
   * @param event is the event to stops it.
   */
  @EventHandler
  public void onPlayerKick(PlayerKickEvent event) {
    Player player = event.getPlayer();
    // Same cleanup as onPlayerQuit.
    if (plugin.getQueue().isInQueue(player)) {
      plugin.getQueue().removeFromQueue(player);
    }

    if (plugin.getChallenge().getChallenged().containsKey(player) || plugin
        .getChallenge().getChallenged().containsValue(player)) {
      plugin.getChallenge().getChallenged().remove(player);
      plugin.getChallenge().getChallenged().values().removeIf(player::equals);
    }
  }

}
