// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player leaves the server, kicked. */
public class PlayerKickEvent extends Event {

  public PlayerKickEvent(Player player) {
    super(player);
  }
}
