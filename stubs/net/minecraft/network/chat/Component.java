// Stand-in for Minecraft's chat Component: literal or translated text, a colour, and appended parts.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class Component {
    /** Names are stored as their plain text. */
    public static final Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);
    /**
     * Decoding gives a literal with no colour or translation key; Minecraft's component codecs
     * keep both.
     */
    public static final StreamCodec<FriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of((buf, component) -> buf.writeUtf(component.getString()), buf -> literal(buf.readUtf()));

    private final String text;
    private final boolean translate;
    private ChatFormatting style;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public ChatFormatting getStyle() { return style; }

    public String getString() {
        StringBuilder builder = new StringBuilder(translate ? Language.getOrDefault(text) : text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override public String toString() { return getString(); }
    /**
     * Equal when the resolved text and colour match, so a translation and a literal with the same
     * text are equal.
     */
    @Override public boolean equals(Object o) { return o instanceof Component c && c.getString().equals(getString()) && c.style == style; }
    @Override public int hashCode() { return Objects.hash(getString(), style); }
}
