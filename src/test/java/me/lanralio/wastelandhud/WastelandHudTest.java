/*
 * Tests the Pip-Boy HUD in a simulated game whose Client records each frame as lines of text. The
 * covered behaviour is wearing the item through a right-click into the "pipboy" Curios slot and
 * the boot that follows once per player. They also cover the power key, the panels that replace
 * the vanilla bars, where the chat is placed, the HUD switch and how the item is drawn on the arm
 * and the model. game() and start() build a fresh game for each test and store it, with the joined
 * player, in the fields the helpers read. restore() runs after every test and puts HudConfig,
 * BootOverlay and PipBoyState back, since their state is static and shared by all tests.
 */
package me.lanralio.wastelandhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import example.Client;
import example.Game;
import me.lanralio.wastelandhud.client.BootOverlay;
import me.lanralio.wastelandhud.client.HudConfig;
import me.lanralio.wastelandhud.client.PipBoyState;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

class WastelandHudTest {
    /**
     * Set anew by each test, through game() or start(), so that worn() and later ticks act on the
     * latest game.
     */
    private Game game;
    private ServerPlayer player;

    /** A game whose players have finished the bunker intro of zombielands_beginnings, so their items are free to use. */
    private static Game game() {
        Game.loadMods(true);
        Game game = new Game("minecraft:normal", 1L);
        // Each name any test here joins or logs in with gets its stage tag before it first enters
        // the game.
        for (String name : List.of("Wearer", "Equipper", "Old", "Fresh", "Other")) {
            CompoundTag veteran = new CompoundTag();
            veteran.m_128405_("beginnings.stage", 9);
            game.playerData.put(name, veteran);
        }
        return game;
    }

    /**
     * Builds a new game, joins "Wearer" as a client and powers the Pip-Boy on. When wearing, it
     * uses a held Pip-Boy, which equips it and sends the boot. It then ticks once before handing
     * back the client. Calling it twice, as one test does, replaces both game and player.
     */
    private Client start(boolean wearing) {
        game = game();
        player = game.joinAsClient("Wearer");
        // Power state is static, so it is set here rather than trusted from an earlier test.
        PipBoyState.powerOn();
        if (wearing) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PipBoyItems.PIP_BOY.get()));
            game.use(player, InteractionHand.MAIN_HAND);
        }
        game.tick(1);
        return game.client;
    }

    /**
     * SimpleChannel.received() keeps every message of the run, so callers compare with a count
     * taken earlier rather than with an absolute number.
     */
    private static long bootPackets() {
        return SimpleChannel.received().stream().filter(message -> message.getClass().getSimpleName().equals("BootPacket")).count();
    }

    /**
     * Reads slot 0 of the "pipboy" stacks handler. Each orElseThrow makes a missing inventory or
     * slot fail the test rather than yield null.
     */
    private ItemStack worn(net.minecraft.world.entity.LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity).resolve().orElseThrow().getStacksHandler("pipboy").orElseThrow()
                .getStacks().getStackInSlot(0);
    }

    /**
     * Keeps only the "text" lines of a frame, dropping blits, fills and overlay notes, so the
     * result is empty when no panel is drawn.
     */
    private static List<String> texts(List<String> drawn) {
        return drawn.stream().filter(line -> line.startsWith("text")).toList();
    }

    @AfterEach
    void restore() {
        HudConfig.ENABLED.set(true);
        BootOverlay.reset();
        PipBoyState.powerOn();
    }

    @Test
    void rightClickingWearsThePipBoyAndBootsOnceInThePlayersLife() {
        game = game();
        player = game.joinAsClient("Equipper");
        long before = bootPackets();
        // Two are held, so the count left in the hand shows that exactly one was moved into the
        // slot.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PipBoyItems.PIP_BOY.get(), 2));

        game.use(player, InteractionHand.MAIN_HAND);
        assertTrue(worn(player).m_150930_(PipBoyItems.PIP_BOY.get()));
        assertEquals(1, player.m_21205_().m_41613_(), "one of the two held is worn");
        assertTrue(player.getPersistentData().m_128471_(PipBoyItem.BOOT_SEEN));
        // Exactly one boot packet is sent by the equipping use.
        assertEquals(before + 1, bootPackets());

        // The slot is taken: a second right-click passes and keeps the stack.
        game.use(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        // Worn on later ticks, and put in again by Curios, it boots no more.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().setEquippedCurio("pipboy", 0, new ItemStack(PipBoyItems.PIP_BOY.get()));
        game.tick(3);
        assertEquals(before + 1, bootPackets());

        PipBoyItem item = (PipBoyItem) PipBoyItems.PIP_BOY.get();
        // Of the three slot ids tried, only "pipboy" accepts the item; the generic "curio" slot is
        // refused too.
        assertTrue(item.canEquip(new SlotContext("pipboy", player, 0, false, true), worn(player)));
        assertFalse(item.canEquip(new SlotContext("curio", player, 0, false, true), worn(player)));
        assertFalse(item.canEquip(new SlotContext("ring", player, 0, false, true), worn(player)));
    }

    @Test
    void theBootSeenFlagSurvivesCloning() {
        game = game();
        ServerPlayer old = game.login("Old", true);
        old.getPersistentData().m_128379_(PipBoyItem.BOOT_SEEN, true);
        ServerPlayer respawned = new ServerPlayer(game.server, game.overworld, old.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));
        assertTrue(respawned.getPersistentData().m_128471_(PipBoyItem.BOOT_SEEN));

        // Fresh is cloned from Other, who never saw the boot, so there is no flag to carry over
        // even though this clone is not a death.
        ServerPlayer fresh = new ServerPlayer(game.server, game.overworld, game.login("Fresh", true).m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, game.login("Other", true), false));
        assertFalse(fresh.getPersistentData().m_128441_(PipBoyItem.BOOT_SEEN));
    }

    @Test
    void theBootPacketStartsTheBootAnimationWhichEndsAfterItsDuration() throws ReflectiveOperationException {
        Client client = start(true);
        List<String> frame = client.render().drawn();
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("blit zombielands_ui:textures/gui/boot/boot_01.png")), frame.toString());
        assertEquals(1, client.minecraft.m_91106_().playing().size(), "the boot sound plays");

        // 16 seconds later the animation is over: nothing more is drawn for it.
        Field startedAt = BootOverlay.class.getDeclaredField("startedAt");
        startedAt.setAccessible(true);
        startedAt.setLong(null, System.nanoTime() - 16_000_000_000L);
        // The check below is made on the second frame rendered after the clock shift.
        client.render();
        assertTrue(client.render().drawn().stream().noneMatch(line -> line.contains("textures/gui/boot")));
    }

    @Test
    void thePowerKeyTogglesAWornPipBoyAndTellsAPlayerWithoutOne() {
        Client client = start(true);
        client.press("key.zombielands_ui.toggle");
        game.tick(1);
        // told() accumulates, so the first toggle's message is at index 0 and the second toggle's
        // at index 1.
        assertEquals("Pip-Boy offline", client.minecraft.f_91074_.told().get(0).getString());
        assertTrue(texts(client.render().drawn()).isEmpty(), "powered off, no panel is drawn");
        client.press("key.zombielands_ui.toggle");
        game.tick(1);
        assertEquals("Pip-Boy online", client.minecraft.f_91074_.told().get(1).getString());

        // A second game in which "Wearer" never equips. The key then only reports the missing
        // item, and that is the sole message.
        Client bare = start(false);
        bare.press("key.zombielands_ui.toggle");
        game.tick(1);
        assertEquals(List.of("No Pip-Boy worn"), bare.minecraft.f_91074_.told().stream().map(Component::getString).toList());
    }

    @Test
    void aWornPoweredPipBoyDrawsThePanelsInPlaceOfTheVanillaBars() {
        List<String> worn = start(true).render().drawn();
        assertTrue(worn.contains("text \"HUMAN STATUS\" 8,6 #FFB9EDA9"), worn.toString());
        assertTrue(worn.stream().anyMatch(line -> line.startsWith("text \"20/20\"")));
        assertTrue(worn.stream().anyMatch(line -> line.startsWith("text \"FOOD\"")));
        // The vanilla health overlay is cancelled so that the panel takes its place.
        assertTrue(worn.contains("overlay minecraft:player_health canceled"));

        List<String> bare = start(false).render().drawn();
        assertTrue(texts(bare).isEmpty(), bare.toString());
        // The cancel also happens with nothing worn, while no panel text is drawn.
        assertTrue(bare.contains("overlay minecraft:player_health canceled"), "without a Pip-Boy the vitals are hidden");
    }

    @Test
    void theChatMovesBesideThePanelsWhileTheHudShows() {
        Client client = start(true);
        // At 427 x 240 the 320 px chat does not fit between the panels, so it is raised above the body panel.
        assertTrue(client.render().drawn().contains("chat at 0,107"));
        // At 640 wide the 320 px chat fits to the right of the body panel instead of being raised
        // above it.
        client.minecraft.resize(640, 240);
        assertTrue(client.render().drawn().contains("chat at 146,189"), "beside the 136 px body panel");
        // With the chat screen open, the drawn chat position is 0,192 rather than either HUD
        // position.
        client.minecraft.m_91152_(new ChatScreen(""));
        assertTrue(client.render().drawn().contains("chat at 0,192"), "an open chat stays in place");
    }

    @Test
    void switchingTheHudOffDrawsNothingAndCancelsNothing() {
        Client client = start(true);
        HudConfig.ENABLED.set(false);
        List<String> frame = client.render().drawn();
        // Only zombielands_zh's own difficulty counter is left on screen.
        assertTrue(texts(frame).stream().allMatch(line -> line.startsWith("text \"Difficulty: ")), frame.toString());
        // With the HUD off, no overlay at all is cancelled, so the vanilla bars come back.
        assertTrue(frame.stream().noneMatch(line -> line.endsWith("canceled")), frame.toString());
    }

    @Test
    void theWornPipBoyIsDrawnOnTheFirstPersonLeftArmAndOnThePlayerModel() {
        Client client = start(true);
        // A fresh stack whose depth is checked afterwards. Depth 0 shows that every push during
        // the hand render was popped.
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, null, 0, 0.0F, 0.0F));
        // Nothing is rendered for the main hand, so the item goes only on the off-hand arm.
        assertTrue(client.minecraft.m_91291_().rendered().isEmpty(), "the main hand is the right arm");
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.OFF_HAND, pose, null, 0, 0.0F, 0.0F));
        assertTrue(client.minecraft.m_91291_().rendered().get(0).m_150930_(PipBoyItems.PIP_BOY.get()));
        assertEquals(0, pose.depth());
        // A normal frame draws the item twice, in first person and on the player model.
        assertEquals(List.of("render zombielands_ui:pip_boy in first person on the left arm",
                "render zombielands_ui:pip_boy on the player's model, curio slot pipboy"),
                client.render().drawn().stream().filter(line -> line.startsWith("render")).toList(), "each frame draws both");
    }
}
