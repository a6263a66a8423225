// Stand-in for Minecraft's Font: a fixed-width font, 6 pixels a character, matching what GuiGraphics draws.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }
}
