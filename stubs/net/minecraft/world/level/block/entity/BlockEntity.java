// Stand-in for the game's BlockEntity: the data a placed block keeps, saved to and loaded from a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition
    protected Level f_58857_; // level
    private final BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockState m_58900_() { return blockState; } // getBlockState

    public void m_142339_(Level level) { f_58857_ = level; } // setLevel

    public BlockPos m_58899_() { return f_58858_; } // getBlockPos

    /** The game marks the chunk to be saved; this stand-in saves no chunks. */
    public void m_6596_() { } // setChanged

    protected void m_183515_(CompoundTag tag) { } // saveAdditional

    public void m_142466_(CompoundTag tag) { } // load

    public final CompoundTag m_187480_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); } // getUpdateTag

    public Packet m_58483_() { return null; } // getUpdatePacket

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }
}
