// Stand-in for the game's ResourceLocation: a namespaced id such as "mycomputercraft:computer_block".
package net.minecraft.resources;

/**
 * No id validation, unlike the game.
 */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() { return namespace + ":" + path; }
}
