// Stand-in for org.bukkit.event.inventory.InventoryClickEvent: a click on a raw slot of an open
// view; slots from the top inventory's size on are the player's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final int rawSlot;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, int rawSlot, ItemStack currentItem) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
