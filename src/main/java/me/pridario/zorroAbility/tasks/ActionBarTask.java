/*
 * Runs as a repeating task that gives each online player holding a Totem of Undying in the off
 * hand an action bar. The bar shows their totem lives, their selected PvP ability and its
 * remaining cooldown. Lives come from the totem manager, the selection from the player data
 * manager, and names and cooldowns from the ability and cooldown managers.
 */
package me.pridario.zorroAbility.tasks;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;
import me.pridario.zorroAbility.abilities.PvPAbility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ActionBarTask extends BukkitRunnable {

    private final ZorroAbility plugin;

    public ActionBarTask(ZorroAbility plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Checked on every run, so turning the option off in the config and reloading stops the
        // messages without cancelling the task.
        if (!plugin.getConfig().getBoolean("totem_system.show_actionbar", true)) return;

        for (Player player : plugin.getServer().getOnlinePlayers()) {
            ItemStack offhand = player.getInventory().getItemInOffHand();
            if (offhand == null || offhand.getType() != Material.TOTEM_OF_UNDYING) {
                continue;
            }

            String message = buildActionBar(player);
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
        }
    }

    private String buildActionBar(Player player) {
        int lives = plugin.getTotemManager().getLives(player.getUniqueId());
        int maxLives = plugin.getTotemManager().getMaxLives();

        PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);
        String selectedId = data.getSelectedPvPAbility();

        // Falls back to None both when nothing is selected and when the selected id is no longer
        // loaded, for example after it was disabled in the config.
        String abilityName = "None";
        if (selectedId != null) {
            PvPAbility ability = plugin.getAbilityManager().getPvPAbility(selectedId);
            if (ability != null) {
                abilityName = ability.getName();
            }
        }

        // Cooldown (kurz)
        String cooldownInfo = "";
        if (selectedId != null && plugin.getCooldownManager().isOnCooldown(player.getUniqueId(), selectedId)) {
            int remaining = plugin.getCooldownManager().getRemainingCooldown(player.getUniqueId(), selectedId);
            // Appended after placeholder replacement but before colour translation, so its codes
            // are translated too; for example, 3 of 5 lives, ability Dash and 7 s left gives
            // Totem: ❤ 3/❤ 5 | Dash | 7s.
            cooldownInfo = " &8| &c" + remaining + "s";
        }

        String format = plugin.getConfig().getString("totem_system.actionbar_message",
                "&6Totem: &c❤ {lives}&7/&c❤ {max} &8| &e{ability}")
                .replace("{lives}", String.valueOf(lives))
                .replace("{max}", String.valueOf(maxLives))
                .replace("{ability}", abilityName);

        return plugin.color(format + cooldownInfo);
    }
}
