// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/** A player on the server; what the player sees and hears is printed. */
public class Player extends CommandSender implements OfflinePlayer {

  private final String name;
  private final UUID uniqueId;
  private final Collection<String> permissions;
  private final Location location;
  private final Inventory inventory;
  private Inventory openInventory;

  /** The permission "*" grants every permission. */
  public Player(String name, Collection<String> permissions, Location location) {
    this.name = name;
    this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name)
        .getBytes(StandardCharsets.UTF_8));
    this.permissions = permissions;
    this.location = location;
    this.inventory = new Inventory(InventoryType.PLAYER, "inventory", this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public UUID getUniqueId() {
    return uniqueId;
  }

  public boolean isOnline() {
    return Bukkit.getPlayer(name) == this;
  }

  @Override
  public boolean hasPermission(String permission) {
    for (String held : permissions) {
      if (held.equals("*") || held.equalsIgnoreCase(permission)) {
        return true;
      }
    }
    return false;
  }

  public Location getLocation() {
    return location;
  }

  public Inventory getInventory() {
    return inventory;
  }

  /** The inventory open on the screen, or null. */
  public Inventory getOpenInventory() {
    return openInventory;
  }

  /** Shows the open inventory, or the player's own when none is open. */
  public void updateInventory() {
    sendMessage("[sees " + (openInventory != null ? openInventory : inventory) + "]");
  }

  public void openInventory(Inventory inventory) {
    openInventory = inventory;
    sendMessage("[opens " + inventory + "]");
  }

  /** Closes the open inventory after the InventoryCloseEvent. */
  public void closeInventory() {
    if (openInventory != null) {
      Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
      sendMessage("[closes " + openInventory + "]");
      openInventory = null;
    }
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    sendMessage("[hears " + sound + " volume " + volume + " pitch " + pitch + "]");
  }
}
