/*
 * Handles clicks in the PvP ability shop inventory, which it recognises by its exact title. Every
 * click in that view is cancelled. A click on a slot that maps to an ability either tells the
 * player about an ability they already own or starts a purchase. A purchase checks the balance,
 * withdraws the price and unlocks the ability through the player data manager. It then reports the
 * new balance and reopens the shop page.
 */
package me.pridario.zorroAbility.gui;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;
import me.pridario.zorroAbility.abilities.PvPAbility;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final ZorroAbility plugin;
    /**
     * Kept so the shop page can be reopened after a purchase.
     */
    private final AbilityShopGUI gui;

    public GUIListener(ZorroAbility plugin) {
        this.plugin = plugin;
        this.gui = new AbilityShopGUI(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();

        String title = event.getView().getTitle();

        // The match is on the full title string, colour codes included, so the shop's title and
        // this literal must stay identical.
        if (title.equals("§c⚔ §fPvP Abilities")) {
            // The click is cancelled before any other check, so items cannot be moved even when
            // the click hits empty space, filler panes or the player's own inventory.
            event.setCancelled(true);
            handleAbilitiesClick(player, event);
        }
    }

    private void handleAbilitiesClick(Player player, InventoryClickEvent event) {
        ItemStack clicked = event.getCurrentItem();

        if (clicked == null || clicked.getType() == Material.AIR) {
            return;
        }

        if (clicked.getType() == Material.BLACK_STAINED_GLASS_PANE) {
            return;
        }

        int slot = event.getRawSlot();
        // Negative raw slots, and slots at or past the top inventory's size, fall outside the
        // shop. For example, with a 27-slot shop, raw slot 30 is in the player's inventory and is
        // ignored.
        if (slot < 0 || slot >= event.getInventory().getSize()) return;

        // Sprawdz ktora umiejetnosc zostala kliknieta
        for (PvPAbility ability : plugin.getAbilityManager().getPvPAbilities()) {
            // The first ability with a matching slot wins, and a slot with no ability does
            // nothing.
            if (ability.getSlot() == slot) {
                handleAbilityClick(player, ability);
                return;
            }
        }
    }

    private void handleAbilityClick(Player player, PvPAbility ability) {
        PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);

        // Sprawdz czy ma juz ta umiejetnosc
        if (data.ownsPvPAbility(ability.getId())) {
            // Jesli ma, pokaz informacje
            if (ability.getId().equalsIgnoreCase(data.getSelectedPvPAbility())) {
                // Both this check and the ownership check use the ability id; the comparison with
                // the selected ability ignores case.
                player.sendMessage(plugin.getPrefix() + plugin.color("&eThis ability is already selected."));
            } else {
                player.sendMessage(plugin.getPrefix() + plugin.color("&7Use &e/ab select " + ability.getId() + " &7to select it."));
            }
            // An owned ability always ends here with a click sound, so it is never bought a second
            // time.
            playClick(player);
            return;
        }

        // Jesli nie ma, sprobuj ja kupic
        purchaseAbility(player, ability);
    }

    private void purchaseAbility(Player player, PvPAbility ability) {
        double price = ability.getPrice();
        // This read is only a pre-check, because the withdraw result below decides whether the
        // purchase goes ahead.
        double balance = plugin.getBalance(player.getUniqueId());

        // 1. Sprawdzenie czy gracza stac
        if (balance < price) {
            String msg = plugin.getConfig().getString("messages.not_enough_money", "&cNot enough balance! &7Required: &d{price}");
            // The price is cast to int for display, so a price of 149.99 is shown as 149.
            player.sendMessage(plugin.getPrefix() + plugin.color(msg.replace("{price}", String.valueOf((int)price))));
            playError(player);
            return;
        }

        // 2. ZABIERANIE PIENIĘDZY
        boolean success = plugin.withdraw(player.getUniqueId(), price);

        // A failed withdrawal stops before the unlock, so the player gains nothing.
        if (!success) {
            player.sendMessage(plugin.getPrefix() + plugin.color("&cTransaction failed."));
            playError(player);
            return;
        }

        // 3. Odblokowanie
        plugin.getPlayerDataManager().purchasePvPAbility(player, ability.getId());

        // 4. Komunikat sukcesu
        String msg = plugin.getConfig().getString("messages.ability_purchased", "&aAbility &e{ability} &apurchased!");
        player.sendMessage(plugin.getPrefix() + plugin.color(msg.replace("{ability}", ability.getName())));

        // The balance is read again after the withdrawal and truncated to an int, so 250.7 is
        // shown as 250.
        double newBalance = plugin.getBalance(player.getUniqueId());
        player.sendMessage(plugin.getPrefix() + plugin.color("&7New Balance: &d" + (int)newBalance));

        playSuccess(player);

        gui.openAbilitiesPage(player);
    }

    private void playClick(Player player) {
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.0f);
    }

    private void playSuccess(Player player) {
        // The pitch of 1.8 raises the level-up sound. Volumes differ between cues: 0.5 for a
        // click, 0.6 for success and 1 for an error.
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.6f, 1.8f);
    }

    private void playError(Player player) {
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
    }
}
