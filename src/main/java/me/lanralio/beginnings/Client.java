/*
 * Opens the client screens and runs the timed boot that open is asked for, by kind number. 0 is a
 * fading wake-up, 1 and 2 show a paper image, 3 is radio code entry, and 4 arms a boot timer.
 * ClientEvents advances that timer on client ticks and calls Network.finishPipBoyBoot when it runs
 * out. WakeScreen and RadioScreen answer through Network as well. None of the screens pause the
 * game, and all use GreenButton for their controls.
 */
package me.lanralio.beginnings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class Client {
  /**
   * About 15.5 seconds in nanoseconds, counted from when the timer actually starts.
   */
  private static final long PIP_BOY_BOOT_NANOS = 15_534_000_000L;
  /**
   * Shared between open and tick. A bootStartedAt of -1 means the countdown has not begun.
   */
  private static boolean bootPending;
  private static long bootStartedAt = -1L;

  private Client() {}

  /**
   * Kinds outside 0..4 do nothing. Kind 4 resets the start time, so a repeat request restarts the
   * countdown.
   */
  public static void open(int kind, int duration) {
    final Minecraft minecraft = Minecraft.m_91087_();
    if (kind == 0) {
      minecraft.m_91152_(new WakeScreen(duration));
    } else if (kind == 1 || kind == 2) {
      minecraft.m_91152_(new PaperScreen(kind == 2));
    } else if (kind == 3) {
      minecraft.m_91152_(new RadioScreen());
    } else if (kind == 4) {
      bootPending = true;
      bootStartedAt = -1L;
    }
  }

  @Mod.EventBusSubscriber(
      modid = "zombielands_beginnings",
      value = Dist.CLIENT,
      bus = Mod.EventBusSubscriber.Bus.FORGE)
  public static final class ClientEvents {
    private ClientEvents() {}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
      if (event.phase != TickEvent.Phase.END || !bootPending) return;
      final Minecraft minecraft = Minecraft.m_91087_();
      // Losing the player or world, for example after leaving a game, cancels the pending boot.
      if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
        bootPending = false;
        bootStartedAt = -1L;
        return;
      }
      if (bootStartedAt < 0) {
        // The countdown starts on the first tick with no screen open. A screen opened later does
        // not pause it. For example, a boot requested during the wake screen begins counting once
        // that screen closes.
        if (minecraft.f_91080_ != null) return;
        bootStartedAt = System.nanoTime();
      }
      if (System.nanoTime() - bootStartedAt < PIP_BOY_BOOT_NANOS) return;
      bootPending = false;
      bootStartedAt = -1L;
      Network.finishPipBoyBoot();
    }
  }

  private static final class WakeScreen extends Screen {
    private int ticks;
    private final int duration;

    private WakeScreen(int duration) {
      super(Component.m_237119_());
      // Clamped to at least 1, so render never divides by zero.
      this.duration = Math.max(1, duration);
    }

    @Override
    public void m_86600_() {
      // After duration ticks, calls Network.finishWake and then closes.
      ticks++;
      if (ticks >= duration) {
        Network.finishWake();
        m_7379_();
      }
    }

    @Override
    public void m_88315_(
        GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // The black bars retreat from the middle. With height 240 and duration 40, 20 ticks give
      // opening = 20*240/80 = 60, leaving bars over 0..60 and 180..240. At 40 ticks they are gone.
      final int opening =
          Math.min(f_96544_ / 2, (int) ((ticks + partialTick) * f_96544_ / (duration * 2)));
      graphics.m_280509_(0, 0, f_96543_, f_96544_ / 2 - opening, 0xff000000);
      graphics.m_280509_(
          0, f_96544_ / 2 + opening, f_96543_, f_96544_, 0xff000000);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
      // Consumes every key, including escape, so the screen cannot be dismissed early.
      return true;
    }

    @Override
    public boolean m_7043_() {
      return false;
    }
  }

  private static final class PaperScreen extends Screen {
    private final boolean instructions;

    private PaperScreen(boolean instructions) {
      super(Component.m_237119_());
      this.instructions = instructions;
    }

    @Override
    protected void m_7856_() {
      m_142416_(new GreenButton(
          f_96543_ / 2 - 48, f_96544_ - 27, 96, 21, Component.m_237113_("CLOSE"), button -> m_7379_()));
    }

    @Override
    public void m_88315_(
        GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xd8000000);
      // Fits a 1080x1920 image into the screen minus margins. At 480x270, the scale is
      // min(448/1080, 228/1920) = 0.11875, shown at 128x228 with x = 176 and y = 6.
      final float scale = Math.min((f_96543_ - 32) / 1080f, (f_96544_ - 42) / 1920f);
      final int shownWidth = Math.round(1080 * scale);
      final int shownHeight = Math.round(1920 * scale);
      final int x = (f_96543_ - shownWidth) / 2;
      // Leaves 30 pixels at the bottom for the close button and keeps at least 4 at the top.
      final int y = Math.max(4, (f_96544_ - 30 - shownHeight) / 2);
      final ResourceLocation texture =
          new ResourceLocation(
              "zombielands_beginnings",
              instructions
                  ? "textures/gui/instructionspaper.png"
                  : "textures/gui/notecode.png");
      // Push and pop keep the scaling from affecting the widgets drawn by super.
      graphics.m_280168_().m_85836_();
      graphics.m_280168_().m_252880_(x, y, 0.0F);
      graphics.m_280168_().m_85841_(scale, scale, 1.0F);
      graphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, 1080, 1920, 1080, 1920);
      graphics.m_280168_().m_85849_();
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
      return false;
    }
  }

  private static final class RadioScreen extends Screen {
    private EditBox code;

    private RadioScreen() {
      super(Component.m_237113_("Survival Receiver"));
    }

    @Override
    protected void m_7856_() {
      final int left = f_96543_ / 2 - 125;
      final int top = f_96544_ / 2 - 74;
      code = new EditBox(f_96547_, left + 18, top + 68, 214, 22, Component.m_237113_("Radio code"));
      // At most five characters. The filter also accepts the empty string, so the field can be
      // cleared.
      code.m_94199_(5);
      code.m_94153_(value -> value.matches("[0-9]*"));
      m_142416_(code);
      m_264313_(code);
      m_142416_(new GreenButton(
          left + 18,
          top + 108,
          101,
          23,
          Component.m_237113_("CONFIRM"),
          button -> {
            // Sends the raw text, which may be empty, then closes.
            Network.submit(code.m_94155_());
            m_7379_();
          }));
      m_142416_(new GreenButton(
          left + 131, top + 108, 101, 23, Component.m_237113_("BACK"), button -> m_7379_()));
    }

    @Override
    public void m_88315_(
        GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xd8000000);
      final int x = f_96543_ / 2 - 125;
      final int y = f_96544_ / 2 - 74;
      // Nested fills draw a 3-pixel border and a darker header strip inside the 250x148 panel.
      graphics.m_280509_(x, y, x + 250, y + 148, 0xff436e43);
      graphics.m_280509_(x + 3, y + 3, x + 247, y + 145, 0xff0b1c10);
      graphics.m_280509_(x + 10, y + 10, x + 240, y + 43, 0xff18311e);
      graphics.m_280137_(
          f_96547_, "SURVIVAL RECEIVER", f_96543_ / 2, y + 22, 0xffb9eda9);
      graphics.m_280056_(
          f_96547_,
          "BROADCAST ACCESS CODE",
          x + 18,
          y + 53,
          0xff74d970,
          false);
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
      return false;
    }
  }

  private static final class GreenButton extends Button {
    private GreenButton(
        int x, int y, int w, int h, Component message, Button.OnPress press) {
      super(x, y, w, h, message, press, f_252438_);
    }

    @Override
    protected void m_87963_(
        GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // Hovered or focused buttons get a brighter border and white text.
      final int border = m_198029_() ? 0xff74d970 : 0xff436e43;
      final int text = m_198029_() ? 0xffffffff : 0xffb9eda9;
      graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, border);
      graphics.m_280509_(
          m_252754_() + 2,
          m_252907_() + 2,
          m_252754_() + f_93618_ - 2,
          m_252907_() + f_93619_ - 2,
          0xff18311e);
      // Centres vertically assuming 8-pixel text.
      graphics.m_280653_(
          Minecraft.m_91087_().f_91062_,
          m_6035_(),
          m_252754_() + f_93618_ / 2,
          m_252907_() + (f_93619_ - 8) / 2,
          text);
    }
  }
}
