// Stand-in for the game's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor f_283906_ = new MapColor(0x707070); // STONE
}
