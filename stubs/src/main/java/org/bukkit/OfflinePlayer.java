// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit;

import java.util.UUID;

/** A player who has been on the server, online or not. */
public interface OfflinePlayer {

  String getName();

  UUID getUniqueId();
}
