// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** Whoever types a command: a player or the console. */
public abstract class CommandSender {

  public abstract String getName();

  public abstract boolean hasPermission(String permission);

  /** Prints the message with the receiver's name in front. */
  public void sendMessage(String message) {
    Bukkit.getServer().print(getName() + ": " + message);
  }
}
