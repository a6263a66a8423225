// Stand-in for Minecraft's ByteBufCodecs: UTF-8 strings and length-prefixed lists.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    private ByteBufCodecs() {
    }

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return list(Integer.MAX_VALUE);
    }

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((buf, list) -> {
            // Lists that are too long throw IllegalArgumentException here on both sides; Minecraft
            // throws EncoderException when writing and DecoderException when reading.
            if (list.size() > maxSize) throw new IllegalArgumentException(list.size() + " elements exceeded max size of: " + maxSize);
            buf.writeVarInt(list.size());
            list.forEach(value -> element.encode(buf, value));
        }, buf -> {
            int size = buf.readVarInt();
            if (size > maxSize) throw new IllegalArgumentException(size + " elements exceeded max size of: " + maxSize);
            List<V> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }
}
