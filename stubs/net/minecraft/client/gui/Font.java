// Stand-in for the game's Font: text widths in GUI pixels (a space 4, any other character 6; formatting codes none).
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public int m_92895_(String text) { // width
        int width = 0;
        for (char c : ChatFormatting.m_126649_(text).toCharArray()) width += c == ' ' ? 4 : 6;
        return width;
    }
}
