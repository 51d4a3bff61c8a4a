// Stand-in for Mojang's Brigadier: com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

/**
 * Holds only the source, without Brigadier's input, parsed arguments or nodes.
 */
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
