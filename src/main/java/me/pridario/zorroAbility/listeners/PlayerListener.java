/*
 * Saves a player's ability data to disk when that player leaves the server, through the plugin's
 * player data manager, keyed by the player's UUID.
 */
package me.pridario.zorroAbility.listeners;

import me.pridario.zorroAbility.ZorroAbility;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final ZorroAbility plugin;

    public PlayerListener(ZorroAbility plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerDataManager().savePlayerData(event.getPlayer().getUniqueId());
    }
}
