// Stand-in for Minecraft's Entity: a level, a position and an id.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final Level level;
    private final UUID uuid;
    private double x, y, z;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) { return position().distanceToSqr(new Vec3(x, y, z)); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }
    /**
     * Eye height is fixed at 1.62 for every entity and partialTicks is ignored; Minecraft uses
     * each entity's own eye height and interpolates.
     */
    public Vec3 getEyePosition(float partialTicks) { return new Vec3(x, y + 1.62, z); }
}
