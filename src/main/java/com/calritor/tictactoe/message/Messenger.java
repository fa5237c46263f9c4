package com.calritor.tictactoe.message;

import com.calritor.tictactoe.Main;

import org.bukkit.entity.Player;

/**
 * Messenger to send simple messages.
 */
public class Messenger {

  private Main plugin;
  private final String PREFIX;

  public Messenger(Main plugin) {
    this.plugin = plugin;
    // The prefix is read once, so the messages repository must already exist, and later changes to
    // it are not seen.
    this.PREFIX = plugin.getMessagesRepository().get("prefix");
  }

  /**
   * Info message to a player.
   *
   * @param player is the player.
   * @param message is the message for the player.
   */
  public void sendInfo(Player player, String message) {
    // "§7" makes the message text gray after the prefix, unless the message sets its own colours.
    player.sendMessage(PREFIX + "§7" + message);
  }

}
