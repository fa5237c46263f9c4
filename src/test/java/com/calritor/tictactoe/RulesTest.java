/*
 * Checks the game and command rules that JobsTest relies on, using ServerTest's helpers and the
 * players alice, bob and, once, carol. It plays every winning line for both players and a drawn
 * game, sends moves that must change nothing, feeds bad names to the challenge commands, checks
 * the permission refusals and places items that must not become a workbench.
 */
package com.calritor.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calritor.tictactoe.util.ItemCreator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on. */
class RulesTest extends ServerTest {

  @Test
  void everyLineWinsForEitherPlayerAndAFullBoardIsADraw() throws Exception {
    start(null);
    run("join alice *", "join bob *");
    // The cells cover the three rows, three columns and two diagonals. The loser's three cells
    // never form a line, so a game cannot end early whoever begins.
    for (int[] cells : new int[][] {{0, 1, 2, 3, 4, 6}, {3, 4, 5, 0, 1, 6}, {6, 7, 8, 0, 1, 3},
        {0, 3, 6, 1, 2, 4}, {1, 4, 7, 0, 2, 3}, {2, 5, 8, 0, 1, 3}, {0, 4, 8, 1, 2, 3},
        {2, 4, 6, 0, 1, 3}}) {
      // All sixteen games run on one server, each started by a new challenge, so every finished
      // game must free both players.
      for (String winner : new String[] {"alice", "bob"}) {
        String won = win(winner, cells);
        assertTrue(won.contains("The winner is §e" + winner + "§7."), won);
        assertTrue(won.contains(winner + ": [hears ENTITY_PLAYER_LEVELUP"), won);
      }
    }
    String[] players = startGame();
    // The first mover gets 0, 2, 3, 7, 8 and the second 1, 4, 5, 6, which fills the board with no
    // line.
    String drawn = play(players, 0, 1, 2, 4, 3, 5, 7, 6, 8);
    assertTrue(drawn.contains("alice: §7> §cTicTacToe §7> §7The game is considered a §edraw"));
    assertTrue(drawn.contains("bob: [hears BLOCK_NOTE_BASEDRUM volume 1.0 pitch 1.0]"), drawn);
    assertTrue(drawn.contains("alice: [closes") && !drawn.contains("winner"), drawn);
  }

  @Test
  void clickOutOfTurnOnATakenCellOrOnTheHotbarChangesNothing() throws Exception {
    start(null);
    run("join alice *", "join bob *");
    String[] players = startGame();
    // A click out of turn and a click on slot 36 both print nothing at all.
    assertEquals("", run(players[1] + " click 0", players[0] + " click 36"));
    run(players[0] + " click 0");
    // Once cell 0 is taken, the first mover clicking again is out of turn and the second mover
    // clicking 0 hits a taken cell; neither prints anything.
    assertEquals("", run(players[0] + " click 1", players[1] + " click 0"));
    // A legal move prints at least the click sounds.
    assertTrue(run(players[1] + " click 1").contains("[hears"));
  }

  @Test
  void challengeCommandsRefuse() throws Exception {
    start(null);
    run("join alice *", "join bob *", "join carol *");
    for (String command : new String[] {"send", "accept", "deny"}) {
      // Each subcommand is given no name, an offline name and the sender's own name in other case.
      String refused = run("alice /tictactoe " + command, "alice /tictactoe " + command + " nobody",
          "alice /tictactoe " + command + " ALICE");
      assertTrue(refused.contains("§cMissing arguments!"), refused);
      assertTrue(refused.contains("Player §enobody §7is not online!"), refused);
      assertTrue(refused.contains("You can't challenge yourself!"), refused);
    }
    // Bob now holds a challenge from alice, and alice holds one from carol.
    run("alice /tictactoe send bob", "carol /tictactoe send alice");
    assertTrue(run("carol /tictactoe send bob").contains("§ebob §7already has been challenged"));
    // Carol holds no challenge from bob, so both her accept and her deny of bob are refused.
    assertTrue(run("carol /tictactoe accept bob").contains("not challenged by the player §ebob"));
    assertTrue(run("carol /tictactoe deny bob").contains("not challenged by the player §ebob"));
    // The refusals left alice's challenge intact, so bob can still accept it.
    assertTrue(run("bob /tictactoe accept alice").contains("bob: [opens"));
  }

  @Test
  void permissionsAreChecked() throws Exception {
    start(null);
    // Alice has no permissions; bob, with all of them, places the workbench.
    run("join alice", "join bob *", "bob /tictactoe give", "bob place 1 64 1");
    String refused = run("alice /tictactoe give", "alice /tictactoe send bob",
        "alice /tictactoe accept bob", "alice /tictactoe deny bob", "alice /tictactoe stats",
        "alice use 1 64 1");
    // Limit -1 keeps trailing empty pieces, so pieces minus one counts the messages. Give, send,
    // accept, deny and stats are refused, while alice's use of the block gives no permission
    // message and does not queue her.
    assertEquals(5, refused.split("You don't have permission to do this.", -1).length - 1, refused);
    assertFalse(refused.contains("queue"), refused);
    // Bob has the permissions, but MySQL is off under the default config, so stats is unavailable.
    assertTrue(run("bob /tictactoe stats").contains("Stats are deactivated!"));
  }

  @Test
  void onlyANamedWorkbenchIsRegistered() throws Exception {
    start(null);
    run("join alice *");
    Inventory inventory = Bukkit.getPlayer("alice").getInventory();
    // An unnamed workbench is neither registered nor usable as a game block, and nothing is
    // printed.
    inventory.setItem(0, new ItemStack(Material.WORKBENCH));
    String placed = run("alice place 1 64 1", "alice use 1 64 1");
    // An item with the right name but a different material is not registered either.
    inventory.setItem(0, ItemCreator.getInstance().createItemStack(Material.REDSTONE,
        "§cTicTacToe"));
    placed += run("alice place 2 64 2", "alice use 2 64 2");
    assertEquals("", placed);
  }
}
