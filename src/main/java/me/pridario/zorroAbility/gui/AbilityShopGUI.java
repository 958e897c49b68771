/*
 * Builds and opens the one-page ability shop for a player. The page is first filled with black
 * glass panes, and then each configured PvP ability is placed at its slot. Its lore is the
 * ability's description, a blank line, the price line, and a state line that depends on whether
 * the player has selected the ability, owns it, or can buy it. Message texts come from the plugin
 * config, with built-in defaults and & colour codes run through plugin.color.
 */
package me.pridario.zorroAbility.gui;

import java.util.ArrayList;
import java.util.List;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;
import me.pridario.zorroAbility.abilities.PvPAbility;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The ability shop: one chest page with each loaded PvP ability at its configured slot. Clicks are
 * handled by GUIListener.
 */
public class AbilityShopGUI {

    private final ZorroAbility plugin;

    public AbilityShopGUI(ZorroAbility plugin) {
        this.plugin = plugin;
    }

    public void openAbilitiesPage(Player player) {
        // Whole rows of 9, enough for the highest configured slot, at most the 6 rows of a chest.
        int highestSlot = 0;
        for (PvPAbility ability : plugin.getAbilityManager().getPvPAbilities()) {
            highestSlot = Math.max(highestSlot, ability.getSlot());
        }
        // Rounds the highest slot up to whole rows of 9 and caps the result at 54. For example, a
        // highest slot of 24 gives 24 / 9 = 2 rows before it, plus 1, so 27 slots. With no
        // abilities, highestSlot stays 0 and the page has one row of 9.
        int size = Math.min(54, (highestSlot / 9 + 1) * 9);

        // GUIListener compares this exact title.
        Inventory inventory = Bukkit.createInventory(null, size, "§c⚔ §fPvP Abilities");

        ItemStack filler = createItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>());
        // The pane fills every slot first, so any slot without an ability shows glass and not an
        // empty space.
        for (int slot = 0; slot < size; slot++) {
            inventory.setItem(slot, filler);
        }

        PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);
        for (PvPAbility ability : plugin.getAbilityManager().getPvPAbilities()) {
            // Skips an ability whose slot is negative or lies in a row past the 54-slot cap,
            // instead of letting setItem fail on an index outside the inventory.
            if (ability.getSlot() < 0 || ability.getSlot() >= size) continue;

            List<String> lore = new ArrayList<>();
            for (String line : ability.getDescription()) {
                lore.add(plugin.color(line));
            }
            lore.add("");
            // The {price} and {currency} placeholders are replaced before colouring, so colour
            // codes inside the configured text still apply.
            String price = plugin.getConfig().getString("messages.shop_price", "&7Price: &d{price} {currency}");
            lore.add(plugin.color(price.replace("{price}", String.valueOf(ability.getPrice()))
                    .replace("{currency}", plugin.getCurrencyName())));
            // The state line is computed from the player's data when the page opens, so after a
            // purchase or selection the page must be built again to show the change.
            lore.add(plugin.color(getState(data, ability)));

            inventory.setItem(ability.getSlot(), createItem(ability.getMaterial(), plugin.color(ability.getName()), lore));
        }

        player.openInventory(inventory);
    }

    /**
     * Checks selection before ownership, so a selected ability shows the selected text rather than
     * the owned hint. The comparison ignores case, and equalsIgnoreCase returns false when no
     * ability is selected (null). The owned text has {id} replaced with the ability's id, giving
     * for example "/ab select dash".
     */
    private String getState(PlayerAbilityData data, PvPAbility ability) {
        if (ability.getId().equalsIgnoreCase(data.getSelectedPvPAbility())) {
            return plugin.getConfig().getString("messages.shop_selected", "&a✔ Selected");
        }
        if (data.ownsPvPAbility(ability.getId())) {
            return plugin.getConfig().getString("messages.shop_owned", "&eOwned &8- &7/ab select {id}")
                    .replace("{id}", ability.getId());
        }
        return plugin.getConfig().getString("messages.shop_buy", "&aClick to buy");
    }

    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        // Relies on the material having item meta; the panes and ability items set a display name
        // and lore through it.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
