// Stand-in for Minecraft's ItemEnchantments: enchantment ids and their levels.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record ItemEnchantments(Map<ResourceLocation, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /**
     * Only a flat id-to-level map is read; Minecraft also accepts an object with levels and
     * show_in_tooltip.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.of(json -> {
        Map<ResourceLocation, Integer> levels = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            levels.put(ResourceLocation.parse(entry.getKey()), entry.getValue().getAsInt());
        }
        return new ItemEnchantments(Map.copyOf(levels));
    }, enchantments -> {
        JsonObject object = new JsonObject();
        enchantments.levels.forEach((id, level) -> object.addProperty(id.toString(), level));
        return object;
    });
    public static final StreamCodec<FriendlyByteBuf, ItemEnchantments> STREAM_CODEC = StreamCodec.of((buf, enchantments) -> {
        buf.writeVarInt(enchantments.levels.size());
        enchantments.levels.forEach((id, level) -> {
            buf.writeResourceLocation(id);
            buf.writeVarInt(level);
        });
    }, buf -> {
        Map<ResourceLocation, Integer> levels = new LinkedHashMap<>();
        for (int i = buf.readVarInt(); i > 0; i--) levels.put(buf.readResourceLocation(), buf.readVarInt());
        return new ItemEnchantments(Map.copyOf(levels));
    });

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(((Holder.Reference<Enchantment>) enchantment).key().location(), 0);
    }

    public static class Mutable {
        private final Map<ResourceLocation, Integer> levels;

        public Mutable(ItemEnchantments from) { this.levels = new LinkedHashMap<>(from.levels); }

        public void set(Holder<Enchantment> enchantment, int level) {
            // Any level is stored, unlike Minecraft, which removes levels at or below zero and
            // caps them at 255.
            levels.put(((Holder.Reference<Enchantment>) enchantment).key().location(), level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(Map.copyOf(levels)); }
    }
}
