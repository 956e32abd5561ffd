// Stand-in for the game's Minecraft: the client, with its player, level, window, font and current screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public Screen f_91080_; // screen
    public final Player f_91074_; // player
    public final Level f_91073_; // level
    public final Font f_91062_ = new Font(); // font
    private final Window window = new Window(960, 540, 2.0);
    private final MinecraftServer singleplayerServer;

    public Minecraft(MinecraftServer singleplayerServer, Level level, Player player) {
        this.singleplayerServer = singleplayerServer;
        this.f_91073_ = level;
        this.f_91074_ = player;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; } // getInstance

    public MinecraftServer m_91092_() { return singleplayerServer; } // getSingleplayerServer

    public Window m_91268_() { return window; } // getWindow

    /** The new screen is current before its init runs, so replies that arrive during init find it. */
    public void m_91152_(Screen screen) { // setScreen
        // The old screen's removed() is never called here, unlike the game.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
