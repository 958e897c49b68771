// Stand-in for org.bukkit.inventory.meta.ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {

    private String displayName;
    private List<String> lore = new ArrayList<>();

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        // A null list throws here, while Bukkit takes null lore as removing the lore.
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public String toString() {
        return " '" + displayName + "'" + (lore.isEmpty() ? "" : " lore: " + String.join(" / ", lore));
    }
}
