package com.calritor.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** One test for each job of ../shared/JOBS.md. */
class JobsTest extends ServerTest {

  /**
   * The built-in message prefix after colour codes have become section signs; most chat assertions
   * are built from it, so a changed default prefix breaks them.
   */
  private static final String PREFIX = "§7> §cTicTacToe §7> §7";

  @Test
  void enableWritesOrKeepsConfigAndCreatesTable() throws Exception {
    // With no config.yml written, the plugin must write its default one, with MySQL switched off
    // and the win command present.
    start(null);
    String config = read("plugins/TicTacToe/config.yml");
    assertTrue(config.contains("enable: false") && config.contains("win: say Win %player%"), config);
    server.stop();
    // The table is dropped between the two starts, so finding it afterwards proves that the
    // MySQL-enabled start created it.
    sql("DROP TABLE IF EXISTS tictactoe");
    start(MYSQL_CONFIG);
    // A config that already exists must be kept byte for byte rather than overwritten with
    // defaults.
    assertEquals(MYSQL_CONFIG, read("plugins/TicTacToe/config.yml"));
    // The catalog and the name pattern are both tictactoe, so only a table of that name in that
    // database counts.
    try (Connection connection = connect();
        ResultSet tables = connection.getMetaData().getTables("tictactoe", null, "tictactoe", null)) {
      assertTrue(tables.next());
    }
  }

  @Test
  void commandWithoutArgumentsOrFromConsole() throws Exception {
    start(null);
    // Alice joins with no permissions, yet a bare /tictactoe still answers with the
    // missing-arguments message.
    assertTrue(run("join alice", "alice /tictactoe").contains("alice: " + PREFIX
        + "§cMissing arguments! Type §e/TicTacToe help §cfor help."));
    // A line that starts with a slash runs as the console, which the command turns away.
    assertTrue(run("/tictactoe").contains("CONSOLE: You must be a player to execute this command!"));
  }

  @Test
  void helpShowsGiveOnlyWithPlacePermission() throws Exception {
    start(null);
    // The words after a joining name are that player's permissions: alice gets TicTacToe.place and
    // bob none, and only alice's help lists give.
    String help = run("join alice TicTacToe.place", "join bob", "alice /tictactoe help",
        "bob /tictactoe help");
    assertTrue(help.contains("alice: §7/TicTacToe send <playername> - Send a challenge to a player."));
    assertTrue(help.contains("alice: §7/TicTacToe give - Gives you the TicTacToe workbench."));
    assertFalse(help.contains("bob: §7/TicTacToe give"));
  }

  @Test
  void giveAddsTheWorkbench() throws Exception {
    start(null);
    // The give command itself checks TicTacToe.give, not the TicTacToe.place that decides the help
    // line.
    String given = run("join alice TicTacToe.give", "join bob", "alice /tictactoe give",
        "bob /tictactoe give");
    assertTrue(given.contains("alice: [receives WORKBENCH §cTicTacToe]"), given);
    assertTrue(given.contains("alice: " + PREFIX + "Now you have a §cTicTacToe Workbench"));
    assertTrue(given.contains("bob: " + PREFIX + "§cYou don't have permission to do this."));
  }

  @Test
  void placedWorkbenchIsRegisteredAndSurvivesARestart() throws Exception {
    start(null);
    // Place puts the item from slot 0 down at 1 64 1, and the plugin reports how many workbenches
    // have been placed so far.
    assertTrue(run("join alice *", "alice /tictactoe give", "alice place 1 64 1")
        .contains("alice: " + PREFIX + "You have placed a §cTicTacToe Workbench§7 (Counter: 1)!"));
    // The counter is written to locations.yml so that it outlives a restart.
    assertTrue(read("plugins/TicTacToe/locations.yml").contains("counter: 1"));
    server.stop();
    // The second start runs in the same folder, so the block at 1 64 1 and the saved counter are
    // read back, and the next placement is number 2.
    start(null);
    String placed = run("join alice *", "alice /tictactoe give", "alice place 2 64 2",
        "alice use 1 64 1");
    assertTrue(placed.contains("(Counter: 2)"), placed);
    // Using the block placed before the restart still queues alice, so registrations are loaded
    // from locations.yml.
    assertTrue(placed.contains("alice: " + PREFIX + "You were added to the queue."), placed);
  }

  @Test
  void clickingTheBlockQueuesAndStartsAGame() throws Exception {
    start(null);
    run("join alice *", "join bob *", "alice /tictactoe give", "alice place 1 64 1");
    // Alice's second use is refused because she is already queued. Bob's use makes a pair, both
    // players get the empty board, and one of the two is announced as the starter.
    String queued = run("alice use 1 64 1", "alice use 1 64 1", "bob use 1 64 1");
    assertTrue(queued.contains("alice: " + PREFIX + "You are already in the queue. Please wait!"));
    assertTrue(queued.contains("alice: [opens §cTicTacToe [- - - | - - - | - - -]]"), queued);
    assertTrue(queued.contains("bob: [opens §cTicTacToe [- - - | - - - | - - -]]"), queued);
    // The regex accepts either name, because which player begins is not fixed.
    assertTrue(queued.matches("(?s).*bob: " + PREFIX + "Player §e(alice|bob) §7begins\\..*"));
  }

  @Test
  void leaveTakesThePlayerOutOfTheQueue() throws Exception {
    start(null);
    run("join alice *", "join bob *", "alice /tictactoe give", "alice place 1 64 1");
    // Once alice has left, bob is alone in the queue, so no board opens for anyone.
    String left = run("alice use 1 64 1", "alice /tictactoe leave", "bob use 1 64 1");
    assertTrue(left.contains("alice: " + PREFIX + "§aYou have left the queue."));
    assertFalse(left.contains("[opens"), left);
  }

  @Test
  void sendChallengesAPlayer() throws Exception {
    start(null);
    String sent = run("join alice *", "join bob *", "alice /tictactoe send bob");
    assertTrue(sent.contains("alice: " + PREFIX + "You challenged §ebob§7."));
    assertTrue(sent.contains("bob: " + PREFIX + "You were challenge by §ealice§7. Type "
        + "§c/TicTacToe accept alice §7to accept the challenge."));
  }

  @Test
  void acceptStartsTheGame() throws Exception {
    start(null);
    // Accepting opens the board for both players at once.
    String accepted = run("join alice *", "join bob *", "alice /tictactoe send bob",
        "bob /tictactoe accept alice");
    assertTrue(accepted.contains("alice: [opens §cTicTacToe"));
    assertTrue(accepted.contains("bob: [opens §cTicTacToe"));
  }

  @Test
  void denyTellsBothAndEndsTheChallenge() throws Exception {
    start(null);
    String denied = run("join alice *", "join bob *", "alice /tictactoe send bob",
        "bob /tictactoe deny alice", "bob /tictactoe accept alice");
    assertTrue(denied.contains("bob: " + PREFIX + "You have denied the challenge!"));
    assertTrue(denied.contains("alice: " + PREFIX + "Player §ebob §7denied your challenge!"));
    assertTrue(denied.contains("bob: " + PREFIX + "You were not challenged by the player §ealice"));
  }

  @Test
  void playingARowWins() throws Exception {
    start(null);
    run("join alice *", "join bob *");
    String[] players = startGame();
    String first = players[0];
    String second = players[1];
    // The first mover takes 0, 1 and 2 and the second takes 3 and 4, so the top row wins on the
    // fifth click.
    String won = play(players, 0, 3, 1, 4, 2);
    // After the first click the opponent sees cell 0 filled: alice's marks show as REDSTONE and
    // bob's as GLOWSTONE_DUST, whoever begins.
    assertTrue(won.contains(second + ": [sees §cTicTacToe [" + (first.equals("bob")
        ? "GLOWSTONE_DUST" : "REDSTONE") + " - - | - - - | - - -]]"), won);
    // The clicker hears the lever at volume 1 and pitch 1, and the opponent hears it at half of
    // each.
    assertTrue(won.contains(first + ": [hears BLOCK_LEVER_CLICK volume 1.0 pitch 1.0]"));
    assertTrue(won.contains(second + ": [hears BLOCK_LEVER_CLICK volume 0.5 pitch 0.5]"));
    assertTrue(won.contains(second + ": " + PREFIX + "The winner is §e" + first + "§7."), won);
    assertTrue(won.contains(first + ": [hears ENTITY_PLAYER_LEVELUP volume 1.0 pitch 1.0]"));
    assertTrue(won.contains(second + ": [hears BLOCK_NOTE_BASEDRUM volume 1.0 pitch 1.0]"));
    // Both boards are closed once the game has ended.
    assertTrue(won.contains(first + ": [closes") && won.contains(second + ": [closes"), won);
  }

  @Test
  void resultsAreCountedAndCommandsRun() throws Exception {
    start(MYSQL_CONFIG);
    run("join alice *", "join bob *");
    // If alice moves first she plays 0, 1, 2 against bob's 3, 4. If bob moves first he plays 3, 4,
    // 6 and alice completes 0, 1, 2 on her third move. The configured win command runs as the
    // console, and the lose command reaches alice as a [Server] line.
    String won = win("alice", 0, 1, 2, 3, 4, 6);
    assertTrue(won.contains("CONSOLE issues /say Win alice"), won);
    assertTrue(won.contains("alice: [Server] Lose bob"), won);
    // The columns are games, wins, loses and draws.
    assertEquals("1 1 0 0", row("alice"));
    assertEquals("1 0 1 0", row("bob"));
    win("bob", 0, 1, 2, 3, 4, 6);
    // Bob then wins one game and a third game is drawn: the first mover gets 0, 2, 3, 7, 8 and the
    // second 1, 4, 5, 6, so nine clicks give no line and each player ends with 3 1 1 1.
    play(startGame(), 0, 1, 2, 4, 3, 5, 7, 6, 8);
    assertEquals("3 1 1 1", row("alice"));
    assertEquals("3 1 1 1", row("bob"));
  }

  /**
   * Returns the four counters as one space-separated string; the test fails if the plugin never
   * inserted a row for the name.
   */
  private String row(String name) throws Exception {
    try (Connection connection = connect(); PreparedStatement select = connection.prepareStatement(
        "SELECT games, wins, loses, draws FROM tictactoe WHERE playername = ?")) {
      select.setString(1, name);
      ResultSet result = select.executeQuery();
      assertTrue(result.next());
      return result.getInt(1) + " " + result.getInt(2) + " " + result.getInt(3) + " "
          + result.getInt(4);
    }
  }

  @Test
  void statsShowTheRowOfOneselfOrAnother() throws Exception {
    start(MYSQL_CONFIG);
    run("join alice *", "join bob *");
    // The row is inserted directly with bob's UUID, which getOfflinePlayer can only supply because
    // bob has joined.
    sql("INSERT INTO tictactoe VALUES (?, ?, ?, ?, ?, ?)", "bob",
        Bukkit.getOfflinePlayer("bob").getUniqueId().toString(), "6", "3", "2", "1");
    // "stats BOB" must find bob, so the name lookup ignores case.
    String stats = run("bob /tictactoe stats", "alice /tictactoe stats BOB",
        "alice /tictactoe stats nobody");
    String bob = "§cTicTacToe Stats (bob):\n§8- §7Games: §e6\n§8- §7Wins: §e3\n§8- §7Loses: §e2\n"
        + "§8- §7Draws: §e1";
    // The stats message has several lines, and each line is printed with its receiver's name in
    // front, hence the replace.
    assertTrue(stats.contains(bob.replace("\n", "\nbob: ")), stats);
    assertTrue(stats.contains(bob.replace("\n", "\nalice: ")), stats);
    assertTrue(stats.contains("alice: " + PREFIX + "§cPlayer §enobody §cwasn't a first time online."));
  }

  @Test
  void closedBoardReopensWhileTheGameRuns() throws Exception {
    start(null);
    run("join alice *", "join bob *");
    String[] players = startGame();
    // Closing the board mid-game gets it reopened within 10 ticks.
    assertTrue(run(players[1] + " close", "wait 10").contains(players[1] + ": [opens §cTicTacToe"));
    // The first mover now holds 0 and 1 and the second holds 3 and 4, so clicking 2 wins.
    play(players, 0, 3, 1, 4);
    String ended = run(players[1] + " close", players[0] + " click 2", "wait 10");
    assertTrue(ended.contains("The winner is"), ended);
    // Once the game has ended, a closed board is not reopened.
    assertFalse(ended.contains("[opens"), ended);
  }

  @Test
  void leavingPlayersLeaveQueueAndChallenges() throws Exception {
    start(null);
    run("join alice *", "join bob *", "join carol *", "alice /tictactoe give",
        "alice place 1 64 1", "alice /tictactoe send bob", "alice use 1 64 1", "alice quit");
    String after = run("carol /tictactoe send bob", "bob use 1 64 1");
    // Carol can challenge bob, so alice's challenge left with her, and bob's use opens no board,
    // so she also left the queue.
    assertTrue(after.contains("carol: " + PREFIX + "You challenged §ebob§7."), after);
    assertFalse(after.contains("[opens"), after);
    // Bob is kicked while queued, and carol's use opens nothing, so a kick clears him just as a
    // quit does.
    assertFalse(run("bob kick", "carol use 1 64 1").contains("[opens"));
  }

  @Test
  void ownMessagesReplaceTheBuiltInOnes() throws Exception {
    // The file sets only the prefix and one command message; all other messages keep their
    // built-in text.
    write("plugins/TicTacToe/messages/messages.yml",
        "{prefix: '&9TTT> ', command: {not_enough_arguments: '&cNeed more!'}}");
    start(null);
    String own = run("join alice", "alice /tictactoe", "alice /tictactoe leave");
    assertTrue(own.contains("alice: §9TTT> §7§cNeed more!"), own);
    // The leave message is not in the file, yet it still appears with the new prefix in front of
    // its built-in text.
    assertTrue(own.contains("alice: §9TTT> §7§aYou have left the queue."), own);
    // The plugin saves messages.yml back in block style and keeps the value the file set.
    assertTrue(read("plugins/TicTacToe/messages/messages.yml")
        .contains("command:\n  not_enough_arguments: '&cNeed more!'"));
  }
}
