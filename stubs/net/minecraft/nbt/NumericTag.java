// Stand-in for Minecraft's numeric tags (int, long, float), told apart by their type id.
package net.minecraft.nbt;

public record NumericTag(byte id, Number value) implements Tag {
    @Override public byte getId() { return id; }
    @Override public String getAsString() { return value.toString(); }
}
