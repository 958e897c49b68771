/*
 * Lets a player trigger /use to do what pressing the swap-hands key does. It builds a swap event
 * from the player's current hands and passes it straight to its own AbilityExecutor, so the totem
 * check and the firing logic stay in one place. The console is refused.
 */
package me.pridario.zorroAbility.commands;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.listeners.AbilityExecutor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

/**
 * Handles /use: the same as pressing F, so it fires only with a totem in the off hand.
 */
public class UseCommand implements CommandExecutor {

    private final AbilityExecutor executor;

    public UseCommand(ZorroAbility plugin) {
        // Each UseCommand builds its own AbilityExecutor from the plugin rather than sharing one.
        this.executor = new AbilityExecutor(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cThis command can only be used by players.");
            // Returning true marks the command as handled, so the server does not print the usage
            // text.
            return true;
        }

        // The event's main-hand and off-hand arguments are the items after a swap, so the current
        // off-hand item goes first and the main-hand item second, as pressing F would produce. The
        // event is handed to the executor directly and never passes through the server's event
        // system, so no other listener sees it.
        executor.onHandSwap(new PlayerSwapHandItemsEvent(player, player.getInventory().getItemInOffHand(),
                player.getInventory().getItemInMainHand()));
        return true;
    }
}
