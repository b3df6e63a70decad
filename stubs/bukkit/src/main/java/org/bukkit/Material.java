// Bukkit stand-in.
package org.bukkit;

/**
 * Far fewer constants than Bukkit's Material; other names give null from getMaterial.
 */
public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAPLING, BEDROCK, SAND, GRAVEL, GOLD_ORE, IRON_ORE, LOG, LEAVES,
    SPONGE, GLASS, SANDSTONE, WOOL, GOLD_BLOCK, IRON_BLOCK, BRICK, TNT, BOOKSHELF, OBSIDIAN, TORCH, CHEST,
    DIAMOND_BLOCK, WORKBENCH, SOIL, FURNACE, BURNING_FURNACE, LADDER, ICE, SNOW_BLOCK, CACTUS, CLAY, PUMPKIN,
    NETHERRACK, GLOWSTONE, STAINED_GLASS, STAINED_GLASS_PANE, QUARTZ_BLOCK, BARRIER, ARROW, BOOK, PAPER, COMPASS,
    SIGN, EMPTY_MAP, NETHER_STAR, EMERALD, DIAMOND, SKULL_ITEM;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
