// Stand-in for the Bukkit API (no Bukkit is served here): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
