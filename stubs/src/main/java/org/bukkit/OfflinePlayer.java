// Stand-in for org.bukkit.OfflinePlayer: a player known by id, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();
}
