// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit;

/** The materials the plugin names. */
public enum Material {
  AIR, WORKBENCH, GLOWSTONE_DUST, REDSTONE
}
