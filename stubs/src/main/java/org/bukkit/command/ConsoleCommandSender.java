// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.command;

/** The server console, which holds every permission. */
public class ConsoleCommandSender extends CommandSender {

  @Override
  public String getName() {
    return "CONSOLE";
  }

  @Override
  public boolean hasPermission(String permission) {
    return true;
  }
}
