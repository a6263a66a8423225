// Stand-in for Minecraft's CompoundTag: named tags, with the game's defaults for missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public String getAsString() { return tags.toString(); }
    @Override public String toString() { return getAsString(); }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putInt(String key, int value) { tags.put(key, new NumericTag((byte) TAG_INT, value)); }
    public void putLong(String key, long value) { tags.put(key, new NumericTag((byte) TAG_LONG, value)); }
    public void putFloat(String key, float value) { tags.put(key, new NumericTag((byte) TAG_FLOAT, value)); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    // UUIDs are kept in their string form by this stand-in.
    public void putUUID(String key, UUID value) { putString(key, value.toString()); }

    public boolean contains(String key) { return tags.containsKey(key); }
    /**
     * Only an exact id match counts in this stub; the game also treats type 99 as any numeric tag.
     */
    public boolean contains(String key, int type) { return tags.containsKey(key) && tags.get(key).getId() == type; }
    public boolean hasUUID(String key) { return contains(key, TAG_STRING); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }
}
