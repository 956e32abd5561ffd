// Stand-in for the game's BlockEntityType: the type a block entity is registered under. Here blocks make their
// block entities through EntityBlock, so the factory and blocks given to the builder are not kept.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state); // create
    }

    public static final class Builder<T extends BlockEntity> {
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { // of
            return new Builder<>();
        }

        /** The argument is the data-fixer type. */
        public BlockEntityType<T> m_58966_(Object dataType) { // build
            return new BlockEntityType<>();
        }
    }
}
