// Stand-in for the game's EditBox: a one-line text field, focused by a click inside it, typing at its end.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class EditBox implements GuiEventListener {
    private final Font font;
    private int x, y;
    private final int width, height;
    private final Component message;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_94199_(int length) { // setMaxLength
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    public void m_257771_(Component hint) { this.hint = hint; } // setHint

    public String m_94155_() { return value; } // getValue

    public void m_252865_(int x) { this.x = x; } // setX

    public void m_253211_(int y) { this.y = y; } // setY

    @Override
    public boolean m_93696_() { return focused; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return focused;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        // Only Backspace is handled, deleting the last character because there is no cursor; the
        // game's field handles many more keys.
        if (keyCode == 259 && !value.isEmpty()) value = value.substring(0, value.length() - 1); // Backspace
        return keyCode == 259;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!focused) return false;
        if (c >= ' ' && c != '\u00a7' && c != 127 && value.length() < maxLength) value += c;
        // Reports the character as used even when it was dropped as disallowed, while the game's
        // field returns false for it.
        return true;
    }

    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) { // render
        gfx.m_280509_(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        gfx.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null;
        gfx.m_280056_(font, showHint ? hint.getString() : value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
