// Stand-in for Mojang's Brigadier: com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

/**
 * Takes a plain message string, where Brigadier's constructors take an exception type and a
 * Message.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
