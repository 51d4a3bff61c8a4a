// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.HoverEvent.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    /**
     * Only SHOW_TEXT exists here.
     */
    public static final class Action {
        /** SHOW_TEXT */
        public static final Action f_130831_ = new Action();

        private Action() {
        }
    }
}
