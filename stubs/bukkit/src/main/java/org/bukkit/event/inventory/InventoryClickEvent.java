// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final int slot;
    private final boolean right;

    public InventoryClickEvent(Player who, Inventory inventory, int slot, boolean right) {
        this.who = who; this.inventory = inventory; this.slot = slot; this.right = right;
    }

    public Player getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getSlot() { return slot; }
    /**
     * Everything not right is left; Bukkit also has middle clicks.
     */
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
}
