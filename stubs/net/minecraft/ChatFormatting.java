// Stand-in for the game's ChatFormatting: formatting codes are a section sign and the character after it.
package net.minecraft;

public class ChatFormatting {
    public static String m_126649_(String text) { // stripFormatting
        // Unlike the game, this strips a section sign before any character.
        return text == null ? null : text.replaceAll("\u00a7.?", "");
    }
}
