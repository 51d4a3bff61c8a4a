// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.ClickEvent.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    /**
     * Only two of the game's six actions.
     */
    public enum Action {
        SUGGEST_COMMAND, RUN_COMMAND
    }
}
