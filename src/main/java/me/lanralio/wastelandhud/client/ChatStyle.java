/*
 * Moves the chat panel clear of the HUD panels while the custom HUD, the chat style and the vitals
 * are all enabled and PipBoyState reports the HUD active. If the gap between the body panel's
 * right edge and the status column fits the chat width plus 16 pixels, chat moves right of the
 * body panel. Otherwise it keeps its x and is lifted above the top of the body panel.
 */
package me.lanralio.wastelandhud.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;

public final class ChatStyle {
    private ChatStyle() {
    }

    public static void positionChat(CustomizeGuiOverlayEvent.Chat event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Any one of these conditions leaves the vanilla chat position untouched, including while
        // the chat screen itself is open.
        if (!HudConfig.ENABLED.get() || !HudConfig.CHAT_STYLE.get() || minecraft.f_91066_.f_92062_
                || minecraft.f_91074_ == null || minecraft.f_91073_ == null
                || minecraft.f_91080_ instanceof ChatScreen || !HudConfig.VITALS.get()
                || minecraft.f_91072_ == null || !minecraft.f_91072_.m_105205_()
                || minecraft.f_91074_.m_5833_() || !PipBoyState.active(minecraft.f_91074_)) {
            return;
        }

        int canvasWidth = event.getWindow().m_85445_();
        int canvasHeight = event.getWindow().m_85446_();
        ChatComponent chat = minecraft.f_91065_.m_93076_();
        int currentChatWidth = (int) Math.ceil(chat.m_93813_() * chat.m_93815_());
        int bodyRight = 2 + Math.round(HudRenderer.BODY_WIDTH * HudRenderer.bodyScale(canvasWidth, canvasHeight));
        int statusLeft = canvasWidth - HudRenderer.METRICS_WIDTH - 2;

        // The 16 spare pixels leave room for the 8-pixel offset from bodyRight and a matching gap
        // before the status column.
        if (statusLeft - bodyRight - 16 >= currentChatWidth) {
            event.setPosX(bodyRight + 8);
            // The y only ever moves up: it takes the lower of the event's value and 51 pixels
            // above the bottom edge.
            event.setPosY(Math.min(event.getPosY(), canvasHeight - 51));
        } else {
            // Never lifted above y 24, even when the body panel's top sits higher.
            event.setPosY(Math.min(event.getPosY(), Math.max(24, HudRenderer.bodyTop(canvasWidth, canvasHeight) - 8)));
        }
    }
}
