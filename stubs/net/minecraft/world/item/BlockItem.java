// Stand-in for the game's BlockItem: the item form of a block (placing it is not part of this stand-in).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    /**
     * The block is not kept, unlike the game's BlockItem, which keeps it.
     */
    public BlockItem(Block block, Item.Properties properties) { super(properties); }
}
