// Stand-in for Forge: net.minecraftforge.client.event.RenderLevelStageEvent, a stage of drawing the world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public static final class Stage {
        /**
         * Forge defines many more stages than this one.
         */
        public static final Stage AFTER_SKY = new Stage();

        private Stage() {
        }
    }
}
