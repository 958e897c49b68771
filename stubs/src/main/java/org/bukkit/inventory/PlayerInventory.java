// Stand-in for org.bukkit.inventory.PlayerInventory: 36 storage slots, of which slot 0 is the main
// hand, and the off hand in slot 40.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public static final int STORAGE = 36;
    private static final int OFF_HAND = 40;

    public PlayerInventory() {
        super(OFF_HAND + 1, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getItemInOffHand() {
        return getItem(OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }
}
