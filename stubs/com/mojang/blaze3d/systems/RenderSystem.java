// Stand-in for the game's RenderSystem: there is no renderer here, so clipping is not applied.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableScissor(int x, int y, int width, int height) { }

    public static void disableScissor() { }
}
