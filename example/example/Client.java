// The client half of the stand-in game: it posts the client setup, key mapping, overlay and creative tab events
// once, then joins a server player. Each tick it mirrors that player's state and the time to the local player and
// level (what the game's packets would carry) and posts the client tick; it presses keys on request and renders one
// frame: the fog colour and the sky stage of the world, the player's hands and worn curios, then the HUD, the
// registered overlays in order with their Pre events, then RenderGuiEvent.Post.
package example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class Client {
    public static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static final List<ItemStack> TOOLS_TAB = new ArrayList<>();

    private static final MultiBufferSource BUFFERS = new MultiBufferSource() { };
    private static final HumanoidModel<LocalPlayer> PLAYER_MODEL = new HumanoidModel<>();
    /** Full block and sky light, packed. */
    private static final int LIGHT = 0xF000F0;

    public final Minecraft minecraft = new Minecraft();
    private final ServerPlayer player;

    public Client(ServerPlayer player) {
        this.player = player;
        minecraft.f_91073_ = new ClientLevel(player.f_8924_.m_206579_(), player.m_9236_().m_46468_());
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player.m_36316_());
        minecraft.f_91072_ = new MultiPlayerGameMode(true);
        NetworkRegistry.connect(player);
        mirror();
    }

    static void setup(Collection<FMLJavaModLoadingContext> mods) {
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            OVERLAYS.add(overlay.type());
        }
        for (FMLJavaModLoadingContext mod : mods) {
            mod.getModEventBus().post(new FMLClientSetupEvent());
            mod.getModEventBus().post(new RegisterKeyMappingsEvent(KEYS));
            mod.getModEventBus().post(new RegisterGuiOverlaysEvent(mod.modId(), OVERLAYS));
            mod.getModEventBus().post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_, TOOLS_TAB));
        }
    }

    /** The server player's state as the client sees it once the game's packets have arrived. */
    private void mirror() {
        minecraft.f_91073_.m_104752_(player.m_9236_().m_46468_());
        LocalPlayer local = minecraft.f_91074_;
        local.m_21220_().clear();
        player.m_21220_().forEach(local::m_7292_);
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
        local.m_21153_(player.m_21223_());
        local.m_36324_().m_38705_(player.m_36324_().m_38702_());
        local.m_150109_().f_35977_ = player.m_150109_().f_35977_;
        for (int slot = 0; slot < 36; slot++) {
            local.m_150109_().f_35974_.set(slot, player.m_150109_().f_35974_.get(slot));
        }
        local.m_150109_().f_35976_.set(0, player.m_150109_().f_35976_.get(0));
        CuriosApi.getCuriosInventory(player).resolve().ifPresent(server -> CuriosApi.getCuriosInventory(local).resolve()
                .ifPresent(client -> copyCurios(server, client)));
    }

    private static void copyCurios(ICuriosItemHandler server, ICuriosItemHandler client) {
        for (String group : CuriosApi.playerSlots()) {
            var from = server.getStacksHandler(group).orElseThrow().getStacks();
            var to = client.getStacksHandler(group).orElseThrow().getStacks();
            for (int slot = 0; slot < from.getSlots(); slot++) {
                to.setStackInSlot(slot, from.getStackInSlot(slot));
            }
        }
    }

    public void tick() {
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_86600_();
        }
        minecraft.f_91074_.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Types text into the open screen. */
    public void type(String text) {
        text.chars().forEach(character -> minecraft.f_91080_.m_5534_((char) character, 0));
    }

    /** Replaces the text of the open screen's text box that shows this label, as the player would retype it. */
    public void edit(String label, String text) {
        minecraft.f_91080_.renderables().stream()
                .filter(widget -> widget instanceof EditBox box && box.m_6035_().getString().equals(label))
                .map(EditBox.class::cast).findFirst().orElseThrow().m_94144_(text);
    }

    /** Presses the button of the open screen that shows this text. */
    public void click(String label) {
        minecraft.f_91080_.renderables().stream()
                .filter(widget -> widget instanceof Button button && button.m_6035_().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().m_5691_();
    }

    /** Presses a key once; the mods see the click on the next client tick. */
    public void press(String keyName) {
        KEYS.stream().filter(key -> key.name().equals(keyName)).findFirst().orElseThrow().click();
    }

    /**
     * The player's part of the frame: each first-person hand by its RenderHandEvent, then each worn curio through the
     * renderer that Curios holds for its item, as Curios' player render layer does. What the item renderer was asked
     * to draw is recorded in the frame.
     */
    private void renderPlayer(GuiGraphics graphics) {
        LocalPlayer local = minecraft.f_91074_;
        List<ItemStack> rendered = minecraft.m_91291_().rendered();
        for (InteractionHand hand : InteractionHand.values()) {
            int before = rendered.size();
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), BUFFERS, LIGHT, 0.0F, 0.0F));
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? local.m_5737_() : local.m_5737_().m_20828_();
            record(graphics, rendered, before, "in first person on the " + arm.name().toLowerCase() + " arm");
        }
        RenderLayerParent<LocalPlayer, HumanoidModel<LocalPlayer>> parent = () -> PLAYER_MODEL;
        CuriosApi.getCuriosInventory(local).resolve().ifPresent(curios -> {
            for (String group : CuriosApi.playerSlots()) {
                var stacks = curios.getStacksHandler(group).orElseThrow().getStacks();
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);
                    var renderer = CuriosRendererRegistry.get(stack.m_41720_());
                    if (stack.m_41619_() || renderer == null) {
                        continue;
                    }
                    int before = rendered.size();
                    renderer.get().render(stack, new SlotContext(group, local, slot, false, true), new PoseStack(), parent,
                            BUFFERS, LIGHT, 0.0F, 0.0F, 0.0F, local.f_19797_, 0.0F, 0.0F);
                    record(graphics, rendered, before, "on the player's model, curio slot " + group);
                }
            }
        });
    }

    private static void record(GuiGraphics graphics, List<ItemStack> rendered, int from, String where) {
        rendered.subList(from, rendered.size()).forEach(stack -> graphics.drawn().add("render " + stack.m_41720_() + " " + where));
    }

    /** One frame of the in-game GUI; the returned graphics hold what was drawn, in order. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1.0F);
        MinecraftForge.EVENT_BUS.post(fog);
        graphics.drawn().add(String.format("fog %.2f,%.2f,%.2f", fog.getRed(), fog.getGreen(), fog.getBlue()));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        renderPlayer(graphics);
        int width = minecraft.window().m_85445_();
        int height = minecraft.window().m_85446_();
        for (NamedGuiOverlay overlay : OVERLAYS) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.window(), graphics, 0.0F, overlay))) {
                graphics.drawn().add("overlay " + overlay.id() + " canceled");
                continue;
            }
            overlay.overlay().render((ForgeGui) minecraft.f_91065_, graphics, 0.0F, width, height);
        }
        CustomizeGuiOverlayEvent.Chat chat = new CustomizeGuiOverlayEvent.Chat(minecraft.window(), 0, height - 48);
        MinecraftForge.EVENT_BUS.post(chat);
        graphics.drawn().add("chat at " + chat.getPosX() + "," + chat.getPosY());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.window(), graphics));
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        }
        return graphics;
    }
}
