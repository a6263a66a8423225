// Stand-in for Minecraft's NBT Tag: the type ids the code checks, and the string form.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    byte getId();

    String getAsString();
}
