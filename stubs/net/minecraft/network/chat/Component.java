// Stand-in for the game's Component: chat text, either literal or a translation key (shown as the key, no language is loaded).
package net.minecraft.network.chat;

public final class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); } // literal

    public static Component m_237115_(String key) { return new Component(key); } // translatable

    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
