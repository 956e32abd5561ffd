// Stand-in for Brigadier's CommandDispatcher: holds the command tree, executes input and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(input, input.split(" ", -1), source, args);
        if (node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node;
        try {
            node = start == 0 ? root : walk(input, input.substring(0, start - 1).split(" ", -1), source, args);
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
        List<CompletableFuture<Suggestions>> parts = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            // Brigadier matches a literal against the typed prefix ignoring case; this stub
            // compares case-sensitively.
            if (child instanceof LiteralCommandNode && child.getName().startsWith(partial)) {
                parts.add(new SuggestionsBuilder(input, start).suggest(child.getName()).buildFuture());
            } else if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null) {
                try {
                    parts.add(arg.getCustomSuggestions().getSuggestions(
                            new CommandContext<>(source, new HashMap<>(args)), new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException e) {
                    // a provider that cannot suggest contributes nothing
                }
            }
        }
        return CompletableFuture.allOf(parts.toArray(new CompletableFuture<?>[0])).thenApply(v -> {
            List<Suggestion> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> part : parts) {
                all.addAll(part.join().getList());
            }
            return new Suggestions(all);
        });
    }

    private CommandNode<S> walk(String input, String[] tokens, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String token : tokens) {
            node = step(node, token, source, args);
            if (node == null) {
                throw unknown(input);
            }
        }
        return node;
    }

    private CommandNode<S> step(CommandNode<S> node, String token, S source, Map<String, Object> args) {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(token)
                    && child.getRequirement().test(source)) {
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> arg && child.getRequirement().test(source)) {
                try {
                    StringReader reader = new StringReader(token);
                    Object value = arg.getType().parse(reader);
                    if (!reader.canRead()) {
                        args.put(child.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    // not this argument; try the next one
                }
            }
        }
        return null;
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
