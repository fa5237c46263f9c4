// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.command;

/** A command that a plugin declares in its plugin.yml. */
public class Command {

  private final String name;
  private CommandExecutor executor;

  public Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  /** Hands the typed command to the executor that the plugin set. */
  public boolean execute(CommandSender sender, String label, String[] args) {
    return executor.onCommand(sender, this, label, args);
  }
}
