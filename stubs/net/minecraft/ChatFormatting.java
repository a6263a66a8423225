// Stand-in for Minecraft's ChatFormatting: the colours the code names.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, WHITE, RED, GREEN, YELLOW, GOLD, AQUA
}
