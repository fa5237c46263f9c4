package com.calritor.tictactoe.game;

import com.calritor.tictactoe.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Queue {

  private List<String> playersInQueue;
  private Main plugin;


  /**
   * Creates a new queue.
   *
   * @param plugin The main plugin.
   */
  public Queue(Main plugin) {
    this.plugin = plugin;
    this.playersInQueue = new ArrayList<String>();
  }

  /**
   * Adds a player to the queue.
   *
   * @param player The player who should be added.
   */
  public void addToQueue(Player player) {
    // Names are stored, not Player objects. Nothing here stops duplicates, so callers should test
    // isInQueue first.
    this.playersInQueue.add(player.getName());
  }

  /**
   * Removes a player from the queue.
   *
   * @param player The player who should be removed.
   */
  public void removeFromQueue(Player player) {
    this.playersInQueue.remove(player.getName());
  }

  /**
   * Check if the player is in the queue.
   *
   * @param player The player which should be checked for.
   */
  public boolean isInQueue(Player player) {
    return this.playersInQueue.contains(player.getName());
  }

  /**
   * @return If at least two players are in the queue.
   */
  public boolean isInQueueTwoPlayers() {
    return this.playersInQueue.size() >= 2;
  }

  /**
   * Starts a new Game, with the first two players in the Queue.
   * Also removes the two players from the queue.
   */
  public void startGame() {
    // At least two names must be queued, or get throws IndexOutOfBoundsException. The two
    // longest-waiting names are taken and resolved to players only now.
    Player player0 = Bukkit.getPlayer(this.playersInQueue.get(0));
    Player player1 = Bukkit.getPlayer(this.playersInQueue.get(1));

    removeFromQueue(player0);
    removeFromQueue(player1);

    Game game = new Game(this.plugin, player0, player1);
    game.openBoard();
    // The game is stored under both players, so either player's lookup finds the same game.
    this.plugin.getGames().put(player0, game);
    this.plugin.getGames().put(player1, game);
  }

  /**
   * Start a new game without queue and only the two given players.
   *
   * @param player0 The first player.
   * @param player1 The second player.
   */
  public void startGame(Player player0, Player player1) {
    // The queue is left untouched.
    Game game = new Game(this.plugin, player0, player1);
    game.openBoard();
    this.plugin.getGames().put(player0, game);
    this.plugin.getGames().put(player1, game);
  }

}
