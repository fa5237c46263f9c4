package com.calritor.tictactoe.mysql;

import lombok.RequiredArgsConstructor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The link to the MySQL database that holds the `tictactoe` table.
 */
@RequiredArgsConstructor
public class MySQL {

  private final String host;
  private final int port;
  private final String database;
  private final String username;
  private final String password;
  private Connection connection;

  /**
   * Opens the connection to jdbc:mysql://host:port/database.
   */
  public void connect() {
    try {
      connection = DriverManager.getConnection(
          "jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes the connection.
   */
  public void disconnect() {
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the `tictactoe` table with the columns of PlayerProfile, when it is missing.
   */
  public void createTable() {
    update("CREATE TABLE IF NOT EXISTS `tictactoe` (`playername` VARCHAR(16), `uuid` VARCHAR(36), "
        + "`games` INT, `wins` INT, `loses` INT, `draws` INT)");
  }

  /**
   * Runs a statement that changes data.
   *
   * @param statement is the SQL statement.
   */
  public void update(String statement) {
    try (Statement sqlStatement = connection.createStatement()) {
      sqlStatement.executeUpdate(statement);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs a query.
   *
   * @param query is the SQL query.
   * @return the result of the query
   */
  public ResultSet query(String query) throws SQLException {
    return connection.createStatement().executeQuery(query);
  }

}
