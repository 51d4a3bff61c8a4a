/*
 * Edits the client HUD counter through a ClientConfig.Draft taken when the screen opens. Only Save
 * HUD writes that draft back through ClientConfig.apply; Cancel and Escape go back to the parent
 * without applying it. The nested PositionScreen shares the same draft object, so dragging and
 * scrolling there change what Save later stores. Text fields reach the draft through readFields
 * before the position screen opens or a save happens. The gameplay button opens
 * GameplayConfigScreen with this screen as parent.
 */
package me.lanralio.zombielands_zh.client;

import me.lanralio.zombielands_zh.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Lives as long as the screen and is shared with PositionScreen; it changes the real config
     * only when Save HUD applies it.
     */
    private final ClientConfig.Draft draft;
    private EditBox prefix;
    private EditBox color;
    /**
     * Drawn under the toggle row while the color text is invalid, and cleared by the next
     * successful readFields.
     */
    private Component error;
    private int left;
    private int top;

    public ConfigScreen(Screen parent) {
        super(Component.m_237113_("ZombieLands HUD"));
        this.parent = parent;
        this.draft = ClientConfig.snapshot();
    }

    @Override
    protected void m_7856_() {
        // The panel is 300 wide and centred; top is max(30, height/2 - 88), so a height of 240
        // gives 32 and 200 gives 30.
        left = this.f_96543_ / 2 - 150;
        top = Math.max(30, this.f_96544_ / 2 - 88);
        // Text typed before this re-initialisation (a return from another screen, a resize) goes
        // into the draft first, so the new boxes show it.
        if (prefix != null) {
            draft.prefix = prefix.m_94155_();
            draft.color = color.m_94155_();
        }
        this.prefix = new EditBox(this.f_96547_, left + 80, top + 24, 220, 20, Component.m_237113_("Prefix"));
        this.prefix.m_94199_(64);
        this.prefix.m_94144_(draft.prefix);
        this.m_142416_(prefix);
        this.color = new EditBox(this.f_96547_, left + 80, top + 50, 100, 20, Component.m_237113_("Color"));
        // Nine characters is exactly the length of #AARRGGBB, the longest form readFields accepts.
        this.color.m_94199_(9);
        this.color.m_94144_(draft.color);
        this.m_142416_(color);
        // Toggles flip the draft at once and relabel the button; the first label is built from the
        // draft, so the state survives a rebuild.
        this.m_142416_(Button.m_253074_(Component.m_237113_("HUD: " + (draft.enabled ? "On" : "Off")), button -> {
            draft.enabled = !draft.enabled;
            button.m_93666_(Component.m_237113_("HUD: " + (draft.enabled ? "On" : "Off")));
        }).m_252987_(left + 185, top + 50, 115, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Shadow: " + (draft.shadow ? "On" : "Off")), button -> {
            draft.shadow = !draft.shadow;
            button.m_93666_(Component.m_237113_("Shadow: " + (draft.shadow ? "On" : "Off")));
        }).m_252987_(left, top + 78, 145, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Position and size"), button -> {
            // The position screen opens only after the color check passes, so it draws the counter
            // with the text typed here.
            if (readFields()) this.f_96541_.m_91152_(new PositionScreen(this, draft));
        }).m_252987_(left + 155, top + 78, 145, 20).m_253136_());
        // Skips readFields; the typed text stays in the boxes and goes into the draft when this
        // screen is initialised again on return.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Gameplay settings"), button -> this.f_96541_.m_91152_(new GameplayConfigScreen(this))).m_252987_(left, top + 112, 300, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save HUD"), button -> {
            if (readFields()) {
                // This is the only path that writes the draft into the client config.
                ClientConfig.apply(draft);
                this.f_96541_.m_91152_(parent);
            }
        }).m_252987_(left, top + 140, 145, 20).m_253136_());
        // Cancel drops the draft without applying it.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_()).m_252987_(left + 155, top + 140, 145, 20).m_253136_());
    }

    // Validates the color field and copies the text fields into the draft.
    private boolean readFields() {
        // Accepts '#' followed by exactly 6 or 8 hex digits, such as "#FF8800" or "#80FF8800";
        // "#F80" and "FF8800" fail, and the draft is left as it was.
        if (!color.m_94155_().matches("#(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            error = Component.m_237113_("Use #RRGGBB or #AARRGGBB");
            return false;
        }
        draft.prefix = prefix.m_94155_();
        draft.color = color.m_94155_();
        error = null;
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Translucent backdrop running from above the title to below the last row of buttons.
        graphics.m_280509_(left - 10, top - 12, left + 310, top + 174, 0xC0101016);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237113_("Prefix"), left, top + 30, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237113_("Color"), left, top + 56, 0xFFFFFF);
        if (error != null) graphics.m_280653_(this.f_96547_, error, this.f_96543_ / 2, top + 101, 0xFF6666);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    /**
     * Lets the user move and resize the counter. It draws the counter through DifficultyHud.draw
     * with the shared draft and a fixed value of 10, and keeps the returned bounds for hit tests.
     * It stores the position as fractions of the screen size, so the position holds at any
     * resolution.
     */
    private static final class PositionScreen extends Screen {
        private final ConfigScreen parent;
        private final ClientConfig.Draft draft;
        /**
         * Stays null until the first frame is drawn, so a click before then cannot start a drag.
         */
        private DifficultyHud.Bounds bounds;
        private boolean dragging;

        private PositionScreen(ConfigScreen parent, ClientConfig.Draft draft) {
            super(Component.m_237113_("Drag the counter; scroll to resize"));
            this.parent = parent;
            this.draft = draft;
        }

        @Override
        protected void m_7856_() {
            this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_()).m_252987_(this.f_96543_ / 2 - 75, this.f_96544_ - 28, 150, 20).m_253136_());
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(graphics);
            graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
            // Refreshed every frame, so hit tests follow the counter after each drag or resize.
            bounds = DifficultyHud.draw(graphics, this.f_96543_, this.f_96544_, draft, 10);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only a left click on the counter, with its margin, starts a drag; other clicks fall
            // through to widgets such as Done.
            if (button == 0 && bounds != null && bounds.contains(mouseX, mouseY)) {
                dragging = true;
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (dragging && button == 0) {
                // Stores the cursor as a 0 to 1 fraction, for example x 480 on a 960 wide screen
                // gives 0.5; clamping holds the range when the cursor leaves the window.
                draft.x = Math.max(0D, Math.min(1D, mouseX / this.f_96543_));
                draft.y = Math.max(0D, Math.min(1D, mouseY / this.f_96544_));
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            // Releasing any button ends the drag.
            dragging = false;
            return super.m_6348_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            // Each scroll step moves the scale by 0.1 within 0.5 to 3; for example, 1.0 plus one
            // step up gives 1.1.
            draft.scale = Math.max(0.5D, Math.min(3D, draft.scale + delta * 0.1D));
            return true;
        }

        @Override
        public void m_7379_() {
            this.f_96541_.m_91152_(parent);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }
}
