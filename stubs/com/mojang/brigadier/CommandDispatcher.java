// Stand-in for Brigadier's CommandDispatcher: walks the typed words through literal and argument nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Children are tried in the order they were added, and the first full match wins; Brigadier
 * instead takes a matching literal ahead of any argument sibling.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * register returns nothing here, while Brigadier returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parsed<S> parsed = parse(root, input.trim().split(" +"), 0, source, new HashMap<>(), errors);
        if (parsed == null) {
            // An argument that failed to parse explains itself better than the generic message.
            throw errors.isEmpty() ? new CommandSyntaxException("Unknown or incomplete command: " + input) : errors.get(0);
        }
        return parsed.command().run(parsed.context());
    }

    private record Parsed<S>(Command<S> command, CommandContext<S> context) {
    }

    private Parsed<S> parse(ArgumentBuilder<S, ?> node, String[] words, int index, S source,
            Map<String, Object> arguments, List<CommandSyntaxException> errors) {
        if (index == words.length) {
            return node.getCommand() == null ? null : new Parsed<>(node.getCommand(), new CommandContext<>(source, arguments));
        }
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            Map<String, Object> next = new HashMap<>(arguments);
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (!literal.getLiteral().equals(words[index])) continue;
            } else {
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                try {
                    next.put(argument.getName(), argument.getType().parse(words[index]));
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    continue;
                }
            }
            Parsed<S> parsed = parse(child, words, index + 1, source, next, errors);
            if (parsed != null) return parsed;
        }
        return null;
    }
}
