// Stand-in for Brigadier's StringArgumentType (single words).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    private StringArgumentType() {
    }

    /**
     * Any word is accepted here, unlike Brigadier, which allows only letters, digits and _-.+ in a
     * word.
     */
    public static ArgumentType<String> word() { return word -> word; }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
}
