/*
 * Keeps one player's tic-tac-toe counters (games, wins, loses, draws) in the `tictactoe` table,
 * matched by UUID, through the plugin's MySQL helper. Each add method first records a game,
 * inserting a fresh row when none exists, then reads the current counter and writes back that
 * value plus one. Readers return 0 when no row matches or a SQLException is thrown.
 */
package com.calritor.tictactoe.mysql;

import com.calritor.tictactoe.Main;

import lombok.AllArgsConstructor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Lombok generates a constructor taking plugin, name and uuid in field order.
 */
@AllArgsConstructor
public class PlayerProfile {

    private Main plugin;
    private String name;
    private UUID uuid;

    /**
     * A first game inserts a row with games 1 and the other counters 0; later calls read the
     * stored count and rewrite it, so 4 becomes 5.
     */
    public void addGame() {
        if (!this.isInDatabase()) {
            plugin.getMySQL().update("INSERT INTO `tictactoe` (`playername`, `uuid`, `games`, `wins`, `loses`, `draws`) VALUES "
                    + "('" + escape(name) + "', '" + uuid.toString() + "', '1', '0', '0', '0');");
        } else {
            plugin.getMySQL().update("UPDATE `tictactoe` SET `games` = '" + (this.getGames() + 1) + "' WHERE `uuid` = '" + uuid.toString() + "';");
        }
    }

    /**
     * addGame must run first so the row exists before the wins update; on a player's first win the
     * row is inserted with wins 0 and then set to 1.
     */
    public void addWin() {
        this.addGame();
        plugin.getMySQL().update("UPDATE `tictactoe` SET `wins` = '" + (this.getWins() + 1) + "' WHERE `uuid` = '" + uuid.toString() + "';");
    }

    public void addLose() {
        this.addGame();
        plugin.getMySQL().update("UPDATE `tictactoe` SET `loses` = '" + (this.getLoses() + 1) + "' WHERE `uuid` = '" + uuid.toString() + "';");
    }

    public void addDraw() {
        this.addGame();
        plugin.getMySQL().update("UPDATE `tictactoe` SET `draws` = '" + (this.getDraws() + 1) + "' WHERE `uuid` = '" + uuid.toString() + "';");
    }

    public int getGames() {
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT `games` FROM `tictactoe` WHERE `uuid` = '" + uuid.toString() + "';");
            // Only the first matching row is read; with no row the method falls through to return
            // 0.
            if (rs.next()) {
                return rs.getInt("games");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getWins() {
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT `wins` FROM `tictactoe` WHERE `uuid` = '" + uuid.toString() + "';");
            if (rs.next()) {
                return rs.getInt("wins");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getLoses() {
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT `loses` FROM `tictactoe` WHERE `uuid` = '" + uuid.toString() + "';");
            if (rs.next()) {
                return rs.getInt("loses");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getDraws() {
        try {
            ResultSet rs = plugin.getMySQL().query("SELECT `draws` FROM `tictactoe` WHERE `uuid` = '" + uuid.toString() + "';");
            if (rs.next()) {
                return rs.getInt("draws");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isInDatabase() {
        try {
            // True when at least one row has this UUID; a query error is printed and reported as
            // absent.
            ResultSet rs = plugin.getMySQL().query("SELECT * FROM `tictactoe` WHERE `uuid` = '" + uuid.toString() + "';");
            if (rs.next()) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    // Escapes backslashes and single quotes for use inside a quoted SQL string literal
    private static String escape(String value) {
        // A null name stays null.
        if (value == null) {
            return null;
        }
        // For example, O'Neil becomes O''Neil and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
