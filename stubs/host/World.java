// Stand-in for a world's save folder: saved data by name and saved blocks by position, kept across a server stop and start.
package host;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class World {
    public final Map<String, CompoundTag> savedData = new HashMap<>();
    public final Map<BlockPos, CompoundTag> blocks = new HashMap<>();
}
