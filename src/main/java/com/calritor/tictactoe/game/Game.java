/*
 * Runs one two-player tic-tac-toe match whose board is a single nine-slot dispenser inventory that
 * both players open at once. The constructor picks a random starting player, builds a distinct
 * mark item for each player and, when MySQL is enabled, one profile per player. A turn checks the
 * clicker with isCurrentPlayer, fills a slot with placeMark, tests the end with checkForWin and
 * isBoardFull, then passes the move with changePlayer. Because getWinner simply returns
 * currentPlayer, it must be called before changePlayer after a winning mark, and stopGame then
 * unregisters both players and records the result.
 */
package com.calritor.tictactoe.game;

import com.calritor.tictactoe.Main;
import com.calritor.tictactoe.SettingsRepository;
import com.calritor.tictactoe.mysql.PlayerProfile;
import com.calritor.tictactoe.util.ItemCreator;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a game.
 */
public class Game {

  /**
   * The win checks compare only the Material of these items, so the two marks must use different
   * materials; here they are glowstone dust and redstone.
   */
  private final ItemStack player0Item;
  private final ItemStack player1Item;
  /**
   * Set to true by getWinner or by setFinished; this class itself never resets it.
   */
  private boolean isFinished;
  private Player player0;
  private Player player1;

  /**
   * The player whose turn it is; every comparison against it goes by name, ignoring case.
   */
  private Player currentPlayer;
  private Random random = new Random();
  private Main plugin;
  private Inventory inventory;

  /**
   * Both profiles stay null when plugin.isMySQL() was false at construction, and stopGame only
   * touches them behind the same check.
   */
  private PlayerProfile playerProfile0;
  private PlayerProfile playerProfile1;

  /**
   * Creates a new game.
   * @param plugin The main plugin.
   * @param player0 The first player.
   * @param player1 The second player.
   */
  public Game(Main plugin, Player player0, Player player1) {
    this.plugin = plugin;
    this.player0 = player0;
    this.player1 = player1;
    // The section-sign prefix is a Minecraft color code that colors the item name, so each mark
    // shows its owner's name.
    this.player0Item = ItemCreator.getInstance()
        .createItemStack(Material.GLOWSTONE_DUST, "\u00a7e" + player0.getName());
    this.player1Item = ItemCreator.getInstance()
        .createItemStack(Material.REDSTONE, "\u00a7c" + player1.getName());
    // A dispenser inventory has nine slots, 0 to 8, laid out as a 3x3 grid, so slot = row * 3 +
    // column; for example, the centre cell is 1 * 3 + 1 = 4.
    this.inventory = Bukkit
        .createInventory(null, InventoryType.DISPENSER, "\u00a7cTicTacToe");
    // nextInt(2) yields 0 or 1, so each player starts with equal chance.
    this.currentPlayer = this.random.nextInt(2) == 0 ? player0 : player1;

    if (plugin.isMySQL()) {
      this.playerProfile0 = new PlayerProfile(plugin, player0.getName(),
          player0.getUniqueId());
      this.playerProfile1 = new PlayerProfile(plugin, player1.getName(),
          player1.getUniqueId());
    }
  }

  /**
   * Opens the board for both players.
   */
  public void openBoard() {
    // Both players open the same Inventory object, so a mark placed in it appears for both without
    // copying.
    this.player0.openInventory(this.inventory);
    this.player1.openInventory(this.inventory);

    // Each player gets the same message, with %player% replaced by the name of whoever moves
    // first.
    this.plugin.getMessager().sendInfo(this.player0, this.plugin
        .getMessagesRepository()
        .get("game.player_who_begins")
        .replaceAll("%player%", this.currentPlayer.getName()));
    this.plugin.getMessager().sendInfo(this.player1, this.plugin
        .getMessagesRepository()
        .get("game.player_who_begins")
        .replaceAll("%player%", this.currentPlayer.getName()));
  }

  /**
   * @return True if the board is full
   */
  public boolean isBoardFull() {
    // Starts as full and flips to false on the first empty slot, where an empty slot is either
    // null or an AIR item; the loop does not stop early. For example, eight marks with slot 4
    // empty gives false.
    boolean isFull = true;

    for (int i = 0; i <= 8; i++) {
      if (this.inventory.getItem(i) == null || this.inventory.getItem(i).getType() == Material.AIR) {
        isFull = false;
      }
    }

    return isFull;
  }

  /**
   * @return true if a player has three marks in a line
   */
  public boolean checkForWin() {
    // Short-circuits in the order rows, columns, diagonals; it reports only that some line is
    // complete, not whose it is, so the winner must be read from currentPlayer.
    return checkRowsForWin() || checkColumnsForWin() || checkDiagonalsForWin();
  }

  /**
   * Checks if a player wins horizontally
   * @return true if a row holds three marks of the same player
   */
  private boolean checkRowsForWin() {
    // A row counts only when all three slots are non-null and all share player0's mark material,
    // or all share player1's; rows are slots 0-2, 3-5 and 6-8, and an AIR slot never matches
    // either material.
    if ((this.inventory.getItem(0) != null && this.inventory.getItem(1) != null) && this.inventory.getItem(2) != null) {
      if (this.inventory.getItem(0).getType() == this.player0Item.getType() &&
          this.inventory.getItem(1).getType() == this.player0Item.getType() &&
          this.inventory.getItem(2).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(0).getType() == this.player1Item.getType() &&
          this.inventory.getItem(1).getType() == this.player1Item.getType() &&
          this.inventory.getItem(2).getType() == this.player1Item.getType()) {
        return true;
      }

    }
    // Middle row: slots 3, 4, 5.
    if ((this.inventory.getItem(3) != null && this.inventory.getItem(4) != null) && this.inventory.getItem(5) != null) {
      if (this.inventory.getItem(3).getType() == this.player0Item.getType() &&
          this.inventory.getItem(4).getType() == this.player0Item.getType() &&
          this.inventory.getItem(5).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(3).getType() == this.player1Item.getType() &&
          this.inventory.getItem(4).getType() == this.player1Item.getType() &&
          this.inventory.getItem(5).getType() == this.player1Item.getType()) {
        return true;
      }
    }
    // Bottom row: slots 6, 7, 8.
    if ((this.inventory.getItem(6) != null && this.inventory.getItem(7) != null) && this.inventory.getItem(8) != null) {
      if (this.inventory.getItem(6).getType() == this.player0Item.getType() &&
          this.inventory.getItem(7).getType() == this.player0Item.getType() &&
          this.inventory.getItem(8).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(6).getType() == this.player1Item.getType() &&
          this.inventory.getItem(7).getType() == this.player1Item.getType() &&
          this.inventory.getItem(8).getType() == this.player1Item.getType()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if a player wins vertically
   * @return true, if a column holds three marks of the same player
   */
  private boolean checkColumnsForWin() {
    // Columns are slots 0-3-6, 1-4-7 and 2-5-8, checked with the same null guard and per-player
    // material match as the rows.
    if ((this.inventory.getItem(0) != null && this.inventory.getItem(3) != null) && this.inventory.getItem(6) != null) {
      if (this.inventory.getItem(0).getType() == this.player0Item.getType() &&
          this.inventory.getItem(3).getType() == this.player0Item.getType() &&
          this.inventory.getItem(6).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(0).getType() == this.player1Item.getType() &&
          this.inventory.getItem(3).getType() == this.player1Item.getType() &&
          this.inventory.getItem(6).getType() == this.player1Item.getType()) {
        return true;
      }
    }
    if ((this.inventory.getItem(1) != null && this.inventory.getItem(4) != null) && this.inventory.getItem(7) != null) {
      if (this.inventory.getItem(1).getType() == this.player0Item.getType() &&
          this.inventory.getItem(4).getType() == this.player0Item.getType() &&
          this.inventory.getItem(7).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(1).getType() == this.player1Item.getType() &&
          this.inventory.getItem(4).getType() == this.player1Item.getType() &&
          this.inventory.getItem(7).getType() == this.player1Item.getType()) {
        return true;
      }
    }
    if ((this.inventory.getItem(2) != null && this.inventory.getItem(5) != null) && this.inventory.getItem(8) != null) {
      if (this.inventory.getItem(2).getType() == this.player0Item.getType() &&
          this.inventory.getItem(5).getType() == this.player0Item.getType() &&
          this.inventory.getItem(8).getType() == this.player0Item.getType()) {
        return true;
      } else if (this.inventory.getItem(2).getType() == this.player1Item.getType() &&
          this.inventory.getItem(5).getType() == this.player1Item.getType() &&
          this.inventory.getItem(8).getType() == this.player1Item.getType()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if a player wins diagonally
   * @return true, if a diagonal is not empty and equal
   */
  private boolean checkDiagonalsForWin() {
    // Unlike rows and columns, the diagonals 0-4-8 and 2-4-6 go through checkRowCol, which accepts
    // any three equal materials other than AIR; for example, REDSTONE in slots 0, 4 and 8 returns
    // true.
    if ((this.inventory.getItem(0) != null && this.inventory.getItem(4) != null) && this.inventory.getItem(8) != null) {
      if (checkRowCol(this.inventory.getItem(0).getType(), this.inventory.getItem(4).getType(),
          this.inventory.getItem(8).getType())) {
        return true;
      }
    }
    if ((this.inventory.getItem(2) != null && this.inventory.getItem(4) != null) &&
        this.inventory.getItem(6) != null) {
      // The second diagonal is the last check, so its result is returned directly.
      return checkRowCol(this.inventory.getItem(2).getType(), this.inventory.getItem(4).getType(),
          this.inventory.getItem(6).getType());
    }
    return false;
  }

  /**
   * Checks three cells of a line.
   * @param c1 The first cell
   * @param c2 The second cell
   * @param c3 The third cell
   * @return true, if not empty and equal
   */
  private boolean checkRowCol(Material c1, Material c2, Material c3) {
    // The AIR test rejects a line of three empty slots that hold AIR items, which would otherwise
    // count as equal.
    return c1 != Material.AIR && c1 == c2 && c2 == c3;
  }

  /**
   * Switches the current player.
   */
  public void changePlayer() {
    // Any current player whose name does not match player0 is switched to player0, so repeated
    // calls simply alternate.
    if (this.currentPlayer.getName().equalsIgnoreCase(this.player0.getName())) {
      this.currentPlayer = this.player1;
    } else {
      this.currentPlayer = this.player0;
    }
  }

  /**
   * Places the mark of the given player.
   * @param player The current player.
   * @param slot The current slot number.
   * @return true if the slot is marked.
   */
  public boolean placeMark(Player player, int slot) {
    // The slot must lie in 0 to 8 and be empty (null or AIR); an occupied or out-of-range slot
    // returns false and leaves the board unchanged. player0's name is tested first.
    if (slot >= 0 && slot <= 8 && (this.inventory.getItem(slot) == null ||
        this.inventory.getItem(slot).getType() == Material.AIR)) {
      if (player.getName().equalsIgnoreCase(this.player0.getName())) {
        this.inventory.setItem(slot, this.player0Item);
      } else if (player.getName().equalsIgnoreCase(this.player1.getName())) {
        this.inventory.setItem(slot, this.player1Item);
      }
      // Refreshes both clients' views of the shared board after the change.
      this.player0.updateInventory();
      this.player1.updateInventory();
      return true;
    }
    return false;
  }

  /**
   * Plays a sound for the given player.
   * @param player The current player.
   */
  public void playSound(Player player) {
    if (player.getName().equalsIgnoreCase(this.player0.getName())) {
      // A Bukkit version string containing "1.8" selects the legacy sound name by string through
      // valueOf, since that enum constant is looked up by name; other versions use
      // BLOCK_LEVER_CLICK. The mover hears the click at volume and pitch 1.0, the opponent at 0.5.
      if (Bukkit.getBukkitVersion().contains("1.8")) {
        this.player0.playSound(this.player0.getLocation(), Sound.valueOf("CLICK"), 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.valueOf("CLICK"), 0.5f, 0.5f);
      } else {
        this.player0.playSound(this.player0.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.BLOCK_LEVER_CLICK, 0.5f, 0.5f);
      }
    } else if (player.getName().equalsIgnoreCase(this.player1.getName())) {
      // The same click sounds as above, with the roles of the two players swapped.
      if (Bukkit.getBukkitVersion().contains("1.8")) {
        this.player1.playSound(this.player1.getLocation(), Sound.valueOf("CLICK"), 1.0f, 1.0f);
        this.player0.playSound(this.player0.getLocation(), Sound.valueOf("CLICK"), 0.5f, 0.5f);
      } else {
        this.player1.playSound(this.player1.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
        this.player0.playSound(this.player0.getLocation(), Sound.BLOCK_LEVER_CLICK, 0.5f, 0.5f);
      }
    }
  }

  /**
   * Checks if the given player is the current.
   * @param player The player.
   * @return true if the given player is the current.
   */
  public boolean isCurrentPlayer(Player player) {
    // Compares names ignoring case rather than Player objects.
    return this.currentPlayer.getName().equalsIgnoreCase(player.getName());
  }

  /**
   * Gets the current player, when the game ends.
   * @return The winner.
   */
  public Player getWinner() {
    // Calling this marks the game finished as a side effect, then plays a level-up sound to
    // currentPlayer and a bass drum to the other player.
    this.isFinished = true;

    if (this.currentPlayer.getName().equalsIgnoreCase(this.player0.getName())) {
      if (Bukkit.getBukkitVersion().contains("1.8")) {
        this.player0.playSound(this.player0.getLocation(), Sound.valueOf("LEVEL_UP"), 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.valueOf("NOTE_BASS_DRUM"), 1.0f, 1.0f);
      } else {
        this.player0.playSound(this.player0.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.BLOCK_NOTE_BASEDRUM, 1.0f, 1.0f);
      }
    } else if (this.currentPlayer.getName().equalsIgnoreCase(this.player1.getName())) {
      // The mirrored case: player1 is current, so player1 gets the level-up sound and player0 the
      // bass drum.
      if (Bukkit.getBukkitVersion().contains("1.8")) {
        this.player0.playSound(this.player0.getLocation(), Sound.valueOf("NOTE_BASS_DRUM"), 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.valueOf("LEVEL_UP"), 1.0f, 1.0f);
      } else {
        this.player0.playSound(this.player0.getLocation(), Sound.BLOCK_NOTE_BASEDRUM, 1.0f, 1.0f);
        this.player1.playSound(this.player1.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
      }
    }

    // Returns currentPlayer as the winner, so this must run before changePlayer moves the turn on.
    return this.currentPlayer;
  }

  /**
   * Stops the current game.
   * @param winner The winner of the current game.
   */
  public void stopGame(Player winner) {
    // Removes both players' entries from the plugin's game map; the remaining steps close both
    // boards.
    this.plugin.getGames().remove(this.player0);
    this.plugin.getGames().remove(this.player1);
    this.player0.closeInventory();
    this.player1.closeInventory();

    // A null winner means a draw: both profiles get addDraw, and the configured draw command runs
    // once per player as the console, with %player% replaced by that player's name.
    if (this.plugin.isMySQL()) {
      if (winner == null) {
        this.playerProfile0.addDraw();
        this.playerProfile1.addDraw();

        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.draw").replaceAll("%player%",
                this.player1.getName()));
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.draw").replaceAll("%player%",
                this.player0.getName()));

      } else if (winner.getName().equalsIgnoreCase(this.player0.getName())) {
        this.playerProfile0.addWin();
        this.playerProfile1.addLose();

        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.lose").replaceAll("%player%",
                this.player1.getName()));
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.win").replaceAll("%player%",
                this.player0.getName()));
      } else if (winner.getName().equalsIgnoreCase(this.player1.getName())) {
        this.playerProfile1.addWin();
        this.playerProfile0.addLose();

        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.win").replaceAll("%player%",
                this.player1.getName()));
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
            SettingsRepository.getInstance().getSettings().get("commands.lose").replaceAll("%player%",
                this.player0.getName()));
      }
    }
  }

  /**
   * @return {@code true} if the ticTacToe game is finished
   */
  public boolean isFinished() {
    return this.isFinished;
  }

  /**
   * Sets the variable {@code isFinished}
   * @param isFinished If the game is finished or not
   */
  public void setFinished(boolean isFinished) {
    this.isFinished = isFinished;
  }

  /**
   * @return the first player
   */
  public Player getPlayer0() {
    return this.player0;
  }

  /**
   * @return the second player
   */
  public Player getPlayer1() {
    return this.player1;
  }

  /**
   * @return the inventory from the game
   */
  public Inventory getInventory() {
    return this.inventory;
  }

}
