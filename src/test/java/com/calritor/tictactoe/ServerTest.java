package com.calritor.tictactoe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server of stubs/ in a temporary folder; it loads the plugin through its
 * plugin.yml, and console lines drive it as at the README's start.
 */
abstract class ServerTest {

  static final String MYSQL_CONFIG = "mysql: {enable: true, host: 127.0.0.1, port: 3306, "
      + "database: tictactoe, username: root, password: ''}\n"
      + "commands: {draw: say Draw %player%, win: say Win %player%, lose: say Lose %player%}\n";

  @TempDir
  File folder;
  Server server;
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();

  /** Writes plugins/TicTacToe/config.yml unless config is null, then starts the server. */
  void start(String config) throws Exception {
    if (config != null) {
      write("plugins/TicTacToe/config.yml", config);
    }
    server = new Server(folder, new PrintStream(output, true, "UTF-8"));
    server.enable(getClass().getClassLoader());
    sql("DELETE FROM tictactoe WHERE playername IN (?, ?)", "alice", "bob");
  }

  @AfterEach
  void stop() throws Exception {
    server.stop();
    sql("DELETE FROM tictactoe WHERE playername IN (?, ?)", "alice", "bob");
  }

  /** Runs console lines and returns what they printed. */
  String run(String... lines) throws Exception {
    output.reset();
    for (String line : lines) {
      server.run(line);
    }
    return output.toString("UTF-8");
  }

  /** Alice challenges bob and bob accepts; returns the two in the order they move. */
  String[] startGame() throws Exception {
    return run("alice /tictactoe send bob", "bob /tictactoe accept alice")
        .contains("Player §ealice §7begins") ? new String[] {"alice", "bob"}
        : new String[] {"bob", "alice"};
  }

  /** The two players click the cells in turn; returns what that printed. */
  String play(String[] players, int... cells) throws Exception {
    StringBuilder printed = new StringBuilder();
    for (int i = 0; i < cells.length; i++) {
      printed.append(run(players[i % 2] + " click " + cells[i]));
    }
    return printed.toString();
  }

  /**
   * Starts a game; the winner takes the line of the first three cells, the other player the last
   * three cells.
   */
  String win(String winner, int... cells) throws Exception {
    String[] players = startGame();
    return players[0].equals(winner) ? play(players, cells[0], cells[3], cells[1], cells[4],
        cells[2]) : play(players, cells[3], cells[0], cells[4], cells[1], cells[5], cells[2]);
  }

  String read(String path) throws Exception {
    return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
  }

  void write(String path, String text) throws Exception {
    new File(folder, path).getParentFile().mkdirs();
    Files.write(new File(folder, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  static Connection connect() throws SQLException {
    return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/tictactoe", "root", "");
  }

  /** Runs a statement with its values; a missing table is left alone. */
  static void sql(String statement, String... values) throws SQLException {
    try (Connection connection = connect();
        PreparedStatement prepared = connection.prepareStatement(statement)) {
      for (int i = 0; i < values.length; i++) {
        prepared.setString(i + 1, values[i]);
      }
      prepared.execute();
    } catch (SQLException e) {
      if (!e.getMessage().contains("doesn't exist")) {
        throw e;
      }
    }
  }
}
