// Stand-in for Brigadier's LongArgumentType with its minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType {
    private LongArgumentType() {
    }

    /**
     * Here longArg returns a lambda that parses one whole word, not a LongArgumentType instance as
     * in Brigadier.
     */
    public static ArgumentType<Long> longArg(long min) {
        return word -> {
            long value;
            try {
                value = Long.parseLong(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid long '" + word + "'");
            }
            if (value < min) throw new CommandSyntaxException("Long must not be less than " + min + ", found " + value);
            return value;
        };
    }

    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }
}
