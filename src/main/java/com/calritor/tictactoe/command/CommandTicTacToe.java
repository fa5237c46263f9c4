/*
 * Handles the /tictactoe subcommands for a player: help, leaving the queue, stats, sending,
 * accepting and denying challenges, and giving the game workbench. Pending challenges live in the
 * plugin's Challenge map, keyed by the challenged player with the challenger as value. send adds
 * an entry. accept and deny check that entry and then remove the keys of both players, and accept
 * passes the pair to Queue.startGame. Stats come from a PlayerProfile and are only shown when
 * MySQL is enabled.
 */
package com.calritor.tictactoe.command;

import com.calritor.tictactoe.Main;
import com.calritor.tictactoe.mysql.PlayerProfile;
import com.calritor.tictactoe.util.ItemCreator;

import lombok.AllArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lombok generates the constructor that takes the plugin.
 */
@AllArgsConstructor
public class CommandTicTacToe implements CommandExecutor {

  private Main plugin;

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // Every subcommand acts on a Player, so other senders are refused here.
    if (!(sender instanceof Player)) {
      sender.sendMessage("You must be a player to execute this command!");
      return true;
    }

    Player player = (Player) sender;

    // Compares the registered command name, not the typed label, so aliases still match.
    if (cmd.getName().equalsIgnoreCase("tictactoe")) {
      // Subcommands are matched case-insensitively; an unknown one falls through to the final
      // return with no reply.
      if (args.length == 0) {
        plugin.getMessager()
            .sendInfo(player, plugin.getMessagesRepository().get("command.not_enough_arguments"));
        return true;
      }

      if (args[0].equalsIgnoreCase("help")) {
        sendHelp(player);
        return true;
      }

      if (args[0].equalsIgnoreCase("leave")) {
        // The confirmation is sent before removeFromQueue runs and whatever it finds.
        plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.leave_queue"));
        plugin.getQueue().removeFromQueue(player);
        return true;
      }

      if (args[0].equalsIgnoreCase("stats")) {
        // The permission is checked before the MySQL flag, so a player without it gets the
        // permission message even when MySQL is off.
        if (!player.hasPermission("TicTacToe.stats")) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.mo_permission"));
          return true;
        }
        if (!plugin.isMySQL()) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("stats.mysql_deactivated"));
          return true;
        }

        // With no name given, the sender's own profile is built from their name and UUID.
        if (args.length == 1) {
          PlayerProfile playerProfile =
              new PlayerProfile(plugin, player.getName(), player.getUniqueId());
          // Section-sign codes set chat colours for each line.
          player.sendMessage("§cTicTacToe Stats (" + player.getName() + "):");
          player.sendMessage("§8- §7Games: §e" + playerProfile.getGames());
          player.sendMessage("§8- §7Wins: §e" + playerProfile.getWins());
          player.sendMessage("§8- §7Loses: §e" + playerProfile.getLoses());
          player.sendMessage("§8- §7Draws: §e" + playerProfile.getDraws());
          return true;
        }
        if (Bukkit.getOfflinePlayer(args[1]) == null) {
          plugin.getMessager()
              .sendInfo(player,
                  plugin.getMessagesRepository().get("command.player_not_on_server").replace("%player%", args[1]));
          return true;
        }
        // Only the second argument is used; extra arguments are ignored.
        PlayerProfile playerProfile = new PlayerProfile(plugin,
            Bukkit.getOfflinePlayer(args[1]).getName(), Bukkit.getOfflinePlayer(args[1]).getUniqueId());

        player.sendMessage("§cTicTacToe Stats (" + Bukkit.getOfflinePlayer(args[1]).getName() + "):");
        player.sendMessage("§8- §7Games: §e" + playerProfile.getGames());
        player.sendMessage("§8- §7Wins: §e" + playerProfile.getWins());
        player.sendMessage("§8- §7Loses: §e" + playerProfile.getLoses());
        player.sendMessage("§8- §7Draws: §e" + playerProfile.getDraws());
        return true;
      }

      if (args[0].equalsIgnoreCase("send")) {
        if (!player.hasPermission("TicTacToe.send")) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.mo_permission"));
          return true;
        }
        if (args.length == 1) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.not_enough_arguments"));
          return true;
        }
        Player challengedPlayer = Bukkit.getPlayer(args[1]);
        if (challengedPlayer == null || !challengedPlayer.isOnline()) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.not_online").replace("%player%", args[1]));
          return true;
        }
        // Compares resolved names, so it also catches an argument that resolves to the sender.
        if (challengedPlayer.getName().equalsIgnoreCase(player.getName())) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("challenge.him_self"));
          return true;
        }
        // A player can hold only one pending challenge. For example, A challenges B, giving {B:
        // A}; when C then challenges B, it is refused until B accepts or denies.
        if (plugin.getChallenge().getChallenged().containsKey(challengedPlayer)) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.already_challenged").replaceAll("%player%", challengedPlayer.getName()));
          return true;
        }
        plugin.getMessager().sendInfo(player,
            plugin.getMessagesRepository().get("challenge.other").replaceAll("%player%", challengedPlayer.getName()));
        plugin.getMessager().sendInfo(challengedPlayer,
            plugin.getMessagesRepository().get("challenge.other_received").replaceAll("%player%", player.getName()));
        // Stored only after both players are told; the check above ensures no existing entry is
        // overwritten.
        plugin.getChallenge().getChallenged().put(challengedPlayer, player);
        return true;
      }

      // Here the named player is the challenger; the request is refused unless the sender was
      // challenged by that player.
      if (args[0].equalsIgnoreCase("accept")) {
        if (!player.hasPermission("TicTacToe.accept")) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.mo_permission"));
          return true;
        }
        if (args.length == 1) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("command.not_enough_arguments"));
          return true;
        }
        Player challenger = Bukkit.getPlayer(args[1]);
        if (challenger == null || !challenger.isOnline()) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.not_online").replace("%player%", args[1]));
          return true;
        }
        if (challenger.getName().equalsIgnoreCase(player.getName())) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("challenge.him_self"));
          return true;
        }
        // Compares references; get returns null when the sender has no pending challenge, so the
        // check fails. For example, with {B: A}, B accepting A proceeds, but B accepting C is
        // refused.
        if (plugin.getChallenge().getChallenged().get(player) != challenger) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.not_by_him").replace("%player%", args[1]));
          return true;
        }
        // Removing the challenger's key as well also drops any challenge pending against them. For
        // example, with {B: A, A: C}, B accepting A clears both entries.
        plugin.getQueue().startGame(player, challenger);
        plugin.getChallenge().getChallenged().remove(player);
        plugin.getChallenge().getChallenged().remove(challenger);
        return true;
      }

      if (args[0].equalsIgnoreCase("deny")) {
        if (!player.hasPermission("TicTacToe.deny")) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.mo_permission"));
          return true;
        }
        if (args.length == 1) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("command.not_enough_arguments"));
          return true;
        }
        Player challenger = Bukkit.getPlayer(args[1]);
        if (challenger == null || !challenger.isOnline()) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.not_online").replace("%player%", args[1]));
          return true;
        }
        if (challenger.getName().equalsIgnoreCase(player.getName())) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("challenge.him_self"));
          return true;
        }
        // Same check as accept: the named player must be the one who challenged the sender.
        if (plugin.getChallenge().getChallenged().get(player) != challenger) {
          plugin.getMessager().sendInfo(player,
              plugin.getMessagesRepository().get("challenge.not_by_him").replace("%player%", args[1]));
          return true;
        }
        plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("challenge.deny"));
        plugin.getMessager().sendInfo(challenger,
            plugin.getMessagesRepository().get("challenge.deny_other")
                .replaceAll("%player%", player.getName()));
        // Clears both players' entries as accept does, but starts no game.
        plugin.getChallenge().getChallenged().remove(player);
        plugin.getChallenge().getChallenged().remove(challenger);
        return true;
      }

      if (args[0].equalsIgnoreCase("give")) {
        if (!player.hasPermission("TicTacToe.give")) {
          plugin.getMessager().sendInfo(player, plugin.getMessagesRepository().get("command.mo_permission"));
          return true;
        }
        final ItemStack workbench =
            ItemCreator.getInstance().createItemStack(Material.WORKBENCH, "§cTicTacToe");
        // Unlike the other replies, the confirmation below is hard-coded text and is not taken
        // from the messages repository.
        player.getInventory().addItem(workbench);
        // Pushes the changed inventory to the client so the new item shows at once.
        player.updateInventory();
        plugin.getMessager().sendInfo(player, "Now you have a §cTicTacToe Workbench§7! Place it anywhere you want.");
      }

    }
    // Every path returns true, so Bukkit never prints the command's usage text.
    return true;
  }

  private void sendHelp(Player player) {
    player.sendMessage("§7=== §cTicTacToe §7===");
    player.sendMessage("§7/TicTacToe leave - Leave the queue.");
    player.sendMessage("§7/TicTacToe send <playername> - Send a challenge to a player.");
    player.sendMessage("§7/TicTacToe accept <playername> - Accept a challenge from a player.");
    player.sendMessage("§7/TicTacToe deny <playername> - Deny a challenge from a player.");
    player.sendMessage("§7/TicTacToe stats [playername] - See your stats.");

    // The give line is listed only for players holding TicTacToe.place.
    if (player.hasPermission("TicTacToe.place")) {
      player.sendMessage("§7/TicTacToe give - Gives you the TicTacToe workbench.");
    }

    player.sendMessage("§7=== §cTicTacToe §7===");
  }
}
