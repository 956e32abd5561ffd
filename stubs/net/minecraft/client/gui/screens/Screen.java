// Stand-in for the game's Screen: a GUI screen with its size, font, widgets and input defaults.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen implements GuiEventListener {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** Sets the size and calls init, as setScreen does. */
    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() { } // init

    protected <T extends GuiEventListener> T m_7787_(T listener) { // addWidget
        children.add(listener);
        return listener;
    }

    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) { } // render

    public void m_280273_(GuiGraphics gfx) { // renderBackground
        gfx.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_7379_() { f_96541_.m_91152_(null); } // onClose

    public boolean m_7043_() { return true; } // isPauseScreen

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /**
     * Drag, release and scroll are not passed on to children here, unlike the game's screen.
     */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; } // mouseDragged

    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; } // mouseReleased

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; } // mouseScrolled

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game's screen first asks shouldCloseOnEsc.
        if (keyCode == 256) { // Escape
            m_7379_();
            return true;
        }
        // Keys go to the first child that reports itself focused; the game's screen sends them to
        // the child it last focused and also moves focus on Tab.
        for (GuiEventListener child : children) {
            if (child.m_93696_()) return child.m_7933_(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        for (GuiEventListener child : children) {
            if (child.m_93696_()) return child.m_5534_(c, modifiers);
        }
        return false;
    }
}
