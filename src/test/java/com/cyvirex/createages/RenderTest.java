/*
 * Checks what the client renderer draws for the assembler and the shop. setUp places both and
 * spins the assembler at 64 RPM for 10 ticks. draw renders one frame at partial tick 0.5 and
 * returns the first recorded draw for a model name, a map of axis, angle, scale, heat and hat
 * values. shopAngle reads the blaze's yaw from that map.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import java.util.List;
import java.util.Map;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderTest {
    private static final BlockPos ASSEMBLER = new BlockPos(2, 0, 0);
    private static final BlockPos SHOP = new BlockPos(3, 0, -2);
    private Host host;

    @BeforeEach
    void setUp() {
        host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, ASSEMBLER, ModItems.PACKAGE_ASSEMBLER.get());
        host.place(alice, SHOP, ModItems.SHOP.get());
        host.setSpeed(ASSEMBLER, 64);
        host.tick(10);
    }

    private Map<String, Object> draw(String model, PoseStack pose) {
        List<Map<String, Object>> draws = host.client().renderFrame(0.5f, pose).consumer.draws;
        return draws.stream().filter(d -> d.get("model").equals(model)).findFirst().orElseThrow();
    }

    private float shopAngle() {
        return (float) draw("blaze", new PoseStack()).get("angle");
    }

    @Test
    void assemblerDrawsASquashedTurningShaft() {
        Map<String, Object> shaft = draw("shaft", new PoseStack());
        assertEquals(Direction.Axis.Y, shaft.get("axis"));
        // The angle uses the 10 ticks plus the 0.5 partial tick: 10.5 × 64 × 0.3 = 201.6, wrapped
        // by 360. The shaft is squashed to 0.1875 of its height.
        assertEquals(10.5f * 64 * 0.3f % 360, (float) shaft.get("angle"), 1e-3);
        assertEquals(new Vector3f(1, 0.1875f, 1), shaft.get("scale"));
    }

    @Test
    void shopDrawsAKindledBlazeWithTheLogisticsHat() {
        Map<String, Object> blaze = draw("blaze", new PoseStack());
        assertEquals(BlazeBurnerBlock.HeatLevel.KINDLED, blaze.get("heat"));
        assertEquals(AllPartialModels.LOGISTICS_HAT, blaze.get("hat"));
    }

    @Test
    void blazeFacesANearCameraAndSwaysWhenItIsFar() {
        host.client().player.setPos(-1, 0, 4);
        // The shop centre is at (3.5, -1.5), so from the camera's offset the expected yaw is
        // atan2(-4.5, 5.5) + π, within 3 degrees.
        double facing = Math.atan2(-1 - 3.5, 4 - -1.5) + Math.PI;
        assertEquals(facing, shopAngle(), Math.toRadians(3) + 1e-4);
        // The distance is taken from the feet to the shop's centre, 10 blocks at most.
        host.client().player.setPos(3.5, 0, 8.4);
        // At z 8.4 the distance is 9.9, still near, so the blaze faces straight along z at π. At z
        // 8.6 the distance is 10.1, and the angle only sways within 18 degrees.
        assertEquals(Math.PI, shopAngle(), Math.toRadians(3) + 1e-4);

        host.client().player.setPos(3.5, 0, 8.6);
        assertTrue(Math.abs(shopAngle()) <= Math.toRadians(18) + 1e-4);
    }

    @Test
    void frameLeavesThePoseStackBalanced() {
        PoseStack pose = new PoseStack();
        draw("shaft", pose);
        // clear returns true only when every push made during the frame was matched by a pop.
        assertTrue(pose.clear());
    }
}
