// Stand-in for the game's Window: the size of the game window and its GUI scale. No window is opened, so the
// handle is a placeholder; GLFW, never initialised here, reports every key of it as released.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long m_85439_() { return 1L; } // getWindow (the GLFW handle)

    public double m_85449_() { return guiScale; } // getGuiScale

    public int m_85442_() { return height; } // getHeight

    public int m_85445_() { return (int) Math.ceil(width / guiScale); } // getGuiScaledWidth

    public int m_85446_() { return (int) Math.ceil(height / guiScale); } // getGuiScaledHeight
}
