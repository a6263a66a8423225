// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
