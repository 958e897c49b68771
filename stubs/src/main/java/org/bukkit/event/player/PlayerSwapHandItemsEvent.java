// Stand-in for org.bukkit.event.player.PlayerSwapHandItemsEvent: the swap-hands key (F); the hands
// swap unless a handler cancels it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerSwapHandItemsEvent extends Event {

    private final Player player;

    /** The items are what each hand holds after the swap; the stand-in does not keep them. */
    public PlayerSwapHandItemsEvent(Player player, ItemStack mainHandItem, ItemStack offHandItem) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
