// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit;

/** The 1.12 sounds the plugin names. */
public enum Sound {
  BLOCK_LEVER_CLICK, ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BASEDRUM
}
