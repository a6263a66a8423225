// Stand-in for Create's CreateLang: builds tooltip components from coloured parts and formatted numbers.
package com.simibubi.create.foundation.utility;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class CreateLang {
    private CreateLang() {
    }

    public static LangBuilder builder() { return new LangBuilder(Component.literal("")); }

    public static LangBuilder number(double value) { return new LangBuilder(Component.literal(new DecimalFormat("#,##0.##").format(value))); }

    public static final class LangBuilder {
        private final Component component;

        private LangBuilder(Component component) {
            this.component = component;
        }

        public LangBuilder text(ChatFormatting style, String text) {
            component.append(Component.literal(text).withStyle(style));
            return this;
        }

        public LangBuilder add(LangBuilder other) {
            component.append(other.component);
            return this;
        }

        public LangBuilder style(ChatFormatting style) {
            component.withStyle(style);
            return this;
        }

        /** Goggle lines are indented under the overlay's header. */
        public void forGoggles(List<Component> tooltip) {
            tooltip.add(Component.literal("    ").append(component));
        }
    }
}
