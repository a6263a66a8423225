// Stand-in for catnip's AnimationTickHolder: render time from the level's game time and the frame's partial tick.
package net.createmod.catnip.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

public final class AnimationTickHolder {
    private AnimationTickHolder() {
    }

    public static float getRenderTime(Level level) {
        return level.getGameTime() + Minecraft.getInstance().partialTick;
    }
}
