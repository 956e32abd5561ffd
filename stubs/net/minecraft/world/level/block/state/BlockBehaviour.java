// Stand-in for the game's BlockBehaviour: a block's properties and what a right-click on it does.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public static class Properties {
        /**
         * An unset colour or sound stays null in this stub; the game defaults them to
         * MapColor.NONE and SoundType.STONE.
         */
        MapColor mapColor;
        float destroyTime, explosionResistance;
        SoundType soundType;
        boolean requiresCorrectToolForDrops, canOcclude = true;

        public static Properties m_284310_() { return new Properties(); } // of

        public Properties m_284180_(MapColor color) { mapColor = color; return this; } // mapColor

        public Properties m_60913_(float hardness, float resistance) { // strength
            destroyTime = hardness;
            explosionResistance = resistance;
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); } // strength

        public Properties m_60918_(SoundType sound) { soundType = sound; return this; } // sound

        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; } // requiresCorrectToolForDrops

        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion
    }
}
