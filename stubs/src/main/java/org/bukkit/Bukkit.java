// Stand-in for org.bukkit.Bukkit: static access to the running stand-in server.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return () -> uuid;
    }

    // The owner is not used by the stand-in.
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
