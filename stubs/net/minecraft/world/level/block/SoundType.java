// Stand-in for the game's SoundType: the sounds of a block, here only their volume and pitch.
package net.minecraft.world.level.block;

public record SoundType(float volume, float pitch) {
    /**
     * The game's METAL has pitch 1.5, not 1.
     */
    public static final SoundType f_56743_ = new SoundType(1.0f, 1.0f); // METAL
    public static final SoundType f_56736_ = new SoundType(1.0f, 1.0f); // WOOD
}
