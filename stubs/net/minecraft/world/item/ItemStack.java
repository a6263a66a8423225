// Stand-in for Minecraft's ItemStack: an item, a count and typed components, with its JSON, network and NBT forms.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::fromJson, ItemStack::toJson);
    /**
     * An empty stack is written as count 0, as Minecraft's OPTIONAL_STREAM_CODEC does; Minecraft's
     * STREAM_CODEC instead rejects empty stacks.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Only the item's default size is read; Minecraft reads the max_stack_size component, which a
     * stack may override.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || same(a.components, b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // Components are compared by value; stacks inside them (bundle contents) are compared with matches.
    private static boolean same(Object a, Object b) {
        if (a instanceof ItemStack x && b instanceof ItemStack y) return matches(x, y);
        if (a instanceof List<?> x && b instanceof List<?> y) {
            if (x.size() != y.size()) return false;
            Iterator<?> i = y.iterator();
            return x.stream().allMatch(value -> same(value, i.next()));
        }
        if (a instanceof Map<?, ?> x && b instanceof Map<?, ?> y) {
            return x.keySet().equals(y.keySet()) && x.keySet().stream().allMatch(key -> same(x.get(key), y.get(key)));
        }
        return Objects.equals(a, b);
    }

    @Override
    public String toString() {
        // The quoted custom name is extra; Minecraft's ItemStack prints only the count and the
        // item.
        return getCount() + " " + getItem() + (components.containsKey(DataComponents.CUSTOM_NAME) ? " \"" + getHoverName().getString() + "\"" : "");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonElement toJson(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        json.addProperty("count", stack.getCount());
        if (!stack.components.isEmpty()) {
            JsonObject components = new JsonObject();
            stack.components.forEach((type, value) -> components.add(
                    BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((Codec) type.codec()).write(value)));
            json.add("components", components);
        }
        return json;
    }

    private static ItemStack fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Item item = BuiltInRegistries.ITEM.byNameCodec().read(json.get("id"));
        if (item == Items.AIR) throw new IllegalArgumentException("Item must not be minecraft:air");
        int count = json.has("count") ? Codec.intRange(1, 99).read(json.get("count")) : 1;
        ItemStack stack = new ItemStack(item, count);
        if (json.has("components")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("components").entrySet()) {
                // Keys must be component ids; Minecraft's format also accepts a leading ! to
                // remove a default component.
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(entry.getKey()));
                if (type == null) throw new IllegalArgumentException("Unknown component " + entry.getKey());
                stack.components.put(type, type.codec().read(entry.getValue()));
            }
        }
        return stack;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        buf.writeVarInt(stack.components.size());
        stack.components.forEach((type, value) -> {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
            ((StreamCodec) type.streamCodec()).encode(buf, value);
        });
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        for (int i = buf.readVarInt(); i > 0; i--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    }

    /** The NBT form keeps the JSON form of the stack as a string. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // Minecraft instead writes id, count and components as NBT fields and throws for an empty
        // stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("stack", toJson(this).toString());
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.contains("stack") ? fromJson(JsonParser.parseString(tag.getString("stack"))) : EMPTY;
    }
}
