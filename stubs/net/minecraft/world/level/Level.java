// Stand-in for the game's Level: the blocks, block entities and dropped items of one side of the world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> f_46428_ = // OVERWORLD
            ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));
    private static final BlockState AIR = new Block(BlockBehaviour.Properties.m_284310_()).m_49966_();

    public final boolean f_46443_; // isClientSide
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Stacks dropped into the world, as item entities would be. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public ResourceKey<Level> m_46472_() { return f_46428_; } // dimension

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); } // getBlockState

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); } // getBlockEntity

    /** Places a block, with a new block entity when the block has one. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // This replaces the block entity even for the same block; the game keeps it then.
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
    }
}
