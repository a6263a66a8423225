// Stand-in for Minecraft's ListTag: tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }
    @Override public String getAsString() { return toString(); }

    public byte getElementType() { return isEmpty() ? 0 : get(0).getId(); }
}
