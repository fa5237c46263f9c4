// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.command;

/** Runs a plugin's command. */
public interface CommandExecutor {

  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
