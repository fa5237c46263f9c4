/*
 * Holds one mutable map pairing players with players; the getter returns that live map, not a
 * copy.
 */
package com.calritor.tictactoe.game;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Challenge {

  private Map<Player, Player> challenged = new HashMap<>();

  /** Gets the map of challenges. */
  public Map<Player, Player> getChallenged() {
    return this.challenged;
  }

}
