/*
 * Drives the bunker introduction story through a simulated game, one step per test. A first login
 * builds a bunker, records its index under "beginnings.bunker" in the player's persistent data,
 * and starts the counter under "beginnings.stage". Each test advances that counter by ticking the
 * game, using blocks, typing into screens or posting Forge events, then checks the stage, the open
 * screen and the messages sent. join() must run first in every test because it creates the game
 * and sets the fields the other helpers read. atStage() then jumps straight to a stage, so a test
 * checks one step without replaying the earlier ones.
 */
package me.lanralio.beginnings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import example.Game;
import me.lanralio.wastelandhud.PipBoyItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioEquipEvent;

class BeginningsTest {
    /**
     * These three fields are null until join() sets them, and they are replaced when a test logs
     * the player in again.
     */
    private Game game;
    private ServerPlayer player;
    private BlockPos base;

    /** A new player of a new world: the login builds the bunker. */
    private ServerPlayer join() {
        Game.loadMods(true);
        // A fixed world type and seed give every test the same world to build the bunker in.
        game = new Game("minecraft:normal", 7L);
        player = game.joinAsClient("Survivor");
        // The bunker index stored at login selects the floor position that all layout offsets are
        // added to; with one player it is 0, as the respawn test and unlock(0) expect.
        base = data().floor(nbt().m_128451_("beginnings.bunker"));
        return player;
    }

    private BunkerData data() {
        return BunkerData.get(game.overworld);
    }

    private CompoundTag nbt() {
        return player.getPersistentData();
    }

    private int stage() {
        return nbt().m_128451_("beginnings.stage");
    }

    /** Skips ahead in the story: the player stands in the bunker at that stage, the wake screen closed. */
    private void atStage(int stage) {
        // Passing null clears the client's current screen, which closes the wake screen the first
        // login opened; screen() then reports null.
        game.client.minecraft.m_91152_(null);
        nbt().m_128405_("beginnings.stage", stage);
        // The timer restarts at 0 so timed steps count from the jump, for example the 580 ticks
        // stage 4 needs before stage 5.
        nbt().m_128405_("beginnings.timer", 0);
        // The offset (7, 1, 8) from the floor puts the player inside the bunker, away from the bed
        // that stage 1 holds them on.
        walkTo(base.m_7918_(7, 1, 8));
    }

    private void walkTo(BlockPos pos) {
        // Adding 0.5 to x and z centres the player on the block, so the block position read back
        // afterwards equals pos.
        player.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
    }

    private String screen() {
        // Only the simple class name is returned, so tests compare against "WakeScreen",
        // "PaperScreen" or "RadioScreen", or against null when nothing is open.
        return game.client.minecraft.f_91080_ == null ? null : game.client.minecraft.f_91080_.getClass().getSimpleName();
    }

    private List<String> told() {
        // Messages come back as plain strings in the order they were sent, so the newest objective
        // is the last element.
        return player.told().stream().map(Component::getString).toList();
    }

    private ItemStack worn() {
        // orElseThrow fails the test if the player has no curios inventory or no "pipboy" slot;
        // slot 0 holds the worn Pip-Boy.
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("pipboy").orElseThrow()
                .getStacks().getStackInSlot(0);
    }

    private static ItemStack tagged(ItemStack stack, String key, String value) {
        stack.m_41784_().m_128359_(key, value);
        return stack;
    }

    @Test
    void theFirstLoginBuildsABunkerAndWakesThePlayerOnItsBed() {
        join();
        ServerLevel level = game.overworld;
        // The first login records exactly one bunker.
        assertEquals(1, data().size());
        assertTrue(level.m_8055_(base.m_121955_(BunkerLayout.RADIO)).m_60713_(Beginnings.RADIO.get()));
        assertTrue(level.m_8055_(base.m_121955_(BunkerLayout.CODE_NOTE)).m_60713_(Beginnings.CODE_NOTE.get()));
        assertTrue(level.m_8055_(base.m_121955_(BunkerLayout.instructions(base))).m_60713_(Beginnings.INSTRUCTIONS.get()));
        assertTrue(level.m_8055_(base.m_121955_(BunkerLayout.LIGHT)).m_60713_(Beginnings.EXIT_LIGHT_OFF.get()));
        ChestBlockEntity supplies = assertInstanceOf(ChestBlockEntity.class, level.m_7702_(base.m_121955_(BunkerLayout.CHEST)));
        assertEquals(new ResourceLocation("zombielands_beginnings", "chests/starter_supplies"), supplies.lootTable());
        // A second chest at (10, 1, 1) draws from a different loot table than the supplies chest.
        assertEquals(new ResourceLocation("zombielands_beginnings", "chests/bunker_scraps"),
                ((ChestBlockEntity) level.m_7702_(base.m_7918_(10, 1, 1))).lootTable());

        // The story starts at stage 1, not 0, and the player's position and the second bed check
        // both point at the bed.
        assertEquals(1, stage());
        BlockPos bed = base.m_121955_(BunkerLayout.BED);
        assertEquals(bed, player.m_20183_());
        assertEquals(bed, player.m_8961_());
        assertEquals("WakeScreen", screen());
        // The player is moved three blocks off the bed along x and z; one tick later they are back
        // on the bed.
        walkTo(bed.m_7918_(3, 0, 3));
        game.tick(1);
        assertEquals(bed, player.m_20183_(), "a waking player is held on the bed");
    }

    @Test
    void theWakeScreenEndingMovesToStageTwoAndTheFirstObjectiveFollows() {
        join();
        // The wake lasts about 60 ticks: the stage is still 1 after 59 ticks and has become 2 by
        // tick 61.
        game.tick(59);
        assertEquals(1, stage());
        game.tick(2);
        assertEquals(2, stage());
        assertNull(screen());
        assertEquals(List.of("<Survivor> Where am i?"), told());
        // Two more messages arrive within the next 85 ticks, and the objective is the third one
        // overall.
        game.tick(85);
        assertEquals("[OBJECTIVE] Find the code to use the radio.", told().get(2));
    }

    @Test
    void theCodeNoteOpensOnceItsTimeHasComeAndLeadsToTheRadio() {
        join();
        atStage(2);
        BlockPos note = base.m_121955_(BunkerLayout.CODE_NOTE);
        // The offset (1, -1, -1) places the player next to the note.
        walkTo(note.m_7918_(1, -1, -1));
        game.tick(10);
        game.use(player, note);
        // After only 10 ticks of stage 2 the click is refused; 75 more ticks make 85, and then the
        // note opens the paper screen and moves the story to stage 3.
        assertNull(screen(), "too early: the click is refused");
        assertEquals(2, stage());
        game.tick(75);
        game.use(player, note);
        assertEquals("PaperScreen", screen());
        assertEquals(3, stage());
    }

    @Test
    void theRadioTakesOnlyTheBroadcastCode() {
        join();
        atStage(3);
        BlockPos radio = base.m_121955_(BunkerLayout.RADIO);
        walkTo(radio.m_7918_(0, -1, -1));
        game.use(player, radio);
        assertEquals("RadioScreen", screen());
        // A code containing a letter is rejected with a message, and the stage stays at 3.
        game.client.type("12a345");
        game.client.click("CONFIRM");
        game.tick(1);
        assertEquals("The receiver rejects the code.", told().get(told().size() - 1));
        assertEquals(3, stage());

        game.use(player, radio);
        // Six digits are typed; the assertion note below says the box keeps only the first five,
        // so the sixth never reaches the radio.
        game.client.type("895731");
        game.client.click("CONFIRM");
        game.tick(1);
        assertEquals(4, stage(), "the box keeps the first five digits");
        assertNull(screen());
    }

    @Test
    void theBroadcastLeadsToTheInstructionsAndTheyToTheSupplies() {
        join();
        atStage(4);
        // Stage 4 lasts 580 ticks: the stage is still 4 after 579 and changes on the 580th.
        game.tick(579);
        assertEquals(4, stage());
        game.tick(1);
        assertEquals(5, stage());
        assertEquals("[OBJECTIVE] Find the instructions paper.", told().get(told().size() - 1));
        // Unlike the fixed offsets, the instructions position is computed from the base, so it can
        // differ between bunkers.
        BlockPos instructions = base.m_121955_(BunkerLayout.instructions(base));
        walkTo(instructions.m_7918_(-1, 0, 0));
        game.use(player, instructions);
        assertEquals("PaperScreen", screen());
        assertEquals(6, stage());
    }

    @Test
    void theStarterGearFromTheOpenedSupplyChestLeadsToThePipBoy() {
        join();
        atStage(6);
        BlockPos chest = base.m_121955_(BunkerLayout.CHEST);
        walkTo(base.m_7918_(9, 1, 10));
        game.use(player, chest);
        // Opening the chest alone is not enough; the step waits for the gear to reach the player's
        // inventory.
        game.tick(1);
        assertEquals(6, stage(), "the gear is still in the chest");
        List<ItemStack> gear = game.takeAll(player, chest);
        // The item ids are sorted so the check does not depend on the order the loot was rolled
        // in.
        assertEquals(List.of("minecraft:bread", "minecraft:iron_axe", "tacz:ammo", "tacz:modern_kinetic_gun", "zombielands_ui:pip_boy"),
                gear.stream().map(stack -> stack.m_41720_().toString()).sorted().toList());
        ItemStack bread = gear.stream().filter(stack -> stack.m_150930_(Items.f_42406_)).findFirst().orElseThrow();
        // With the bread stack emptied the step waits; once it is set back to one, stage 7 and the
        // Pip-Boy objective follow.
        bread.m_41774_(1);
        game.tick(1);
        assertEquals(6, stage(), "no bread, no step");
        bread.m_41764_(1);
        game.tick(1);
        assertEquals(7, stage());
        assertEquals("[OBJECTIVE] Wear the Pip-Boy.", told().get(told().size() - 1));
        game.use(player, chest);
        // A second take from the same chest yields nothing, since a chest is filled from its table
        // only once.
        assertTrue(game.takeAll(player, chest).isEmpty(), "a chest is filled from its table once");
    }

    @Test
    void wearingThePipBoyAndItsBootLeadOutOfTheBunker() {
        join();
        atStage(7);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PipBoyItems.PIP_BOY.get()));
        // Using the Pip-Boy from the main hand at stage 7 moves it into the curios slot.
        game.use(player, InteractionHand.MAIN_HAND);
        assertTrue(worn().m_150930_(PipBoyItems.PIP_BOY.get()));
        game.tick(1);
        assertTrue(nbt().m_128471_("beginnings.booting"));
        // After a tick the server sets the "beginnings.booting" flag but holds the stage until the
        // client reports that the boot has finished.
        assertEquals(7, stage(), "waiting for the boot to finish on the client");

        // This call stands in for the client's report, after which the stage jumps from 7 straight
        // to 10.
        Network.finishPipBoyBoot();
        game.tick(1);
        assertEquals(10, stage());
        // Stages 10 and 11 each last 100 ticks: stage 11 turns the exit light on, and the next
        // step returns to stage 8 with the exit objective.
        game.tick(100);
        assertEquals(11, stage());
        assertTrue(game.overworld.m_8055_(base.m_121955_(BunkerLayout.LIGHT)).m_60713_(Beginnings.EXIT_LIGHT_ON.get()));
        game.tick(100);
        assertEquals(8, stage());
        assertTrue(game.overworld.m_8055_(base.m_121955_(BunkerLayout.DOOR)).m_60795_());
        assertEquals("[OBJECTIVE] Exit the bunker.", told().get(told().size() - 1));

        BlockPos exit = base.m_121955_(BunkerLayout.EXIT);
        // Standing two blocks past the exit at surface height does not count as leaving; eight
        // blocks does.
        walkTo(new BlockPos(exit.m_123341_(), data().surface(0), exit.m_123343_() + 2));
        game.tick(1);
        assertEquals(8, stage(), "still beside the exit");
        walkTo(new BlockPos(exit.m_123341_(), data().surface(0), exit.m_123343_() + 8));
        game.tick(1);
        assertEquals(9, stage());
        // Leaving awards the advancement's "exit" criterion and lifts the bunker's protection.
        assertTrue(player.m_8960_().awarded().contains("zombielands_beginnings:what_a_day#exit"));
        assertFalse(data().isProtected(base.m_121955_(BunkerLayout.RADIO)), "the bunker is unlocked");
    }

    @Test
    void beforeStageSevenThePipBoyCanNeitherBeUsedNorEquipped() {
        join();
        atStage(5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PipBoyItems.PIP_BOY.get()));
        game.use(player, InteractionHand.MAIN_HAND);
        // Before stage 7 the slot stays empty and the Pip-Boy stays in the hand.
        assertTrue(worn().m_41619_());
        assertTrue(player.m_21205_().m_150930_(PipBoyItems.PIP_BOY.get()));
        CurioEquipEvent equip = new CurioEquipEvent(player.m_21205_(), new SlotContext("pipboy", player, 0, false, true));
        MinecraftForge.EVENT_BUS.post(equip);
        // Before stage 7 the equip event is denied; at stage 7 the same event keeps its DEFAULT
        // result, so the normal curios rules decide.
        assertEquals(Event.Result.DENY, equip.getResult());

        nbt().m_128405_("beginnings.stage", 7);
        CurioEquipEvent later = new CurioEquipEvent(player.m_21205_(), new SlotContext("pipboy", player, 0, false, true));
        MinecraftForge.EVENT_BUS.post(later);
        assertEquals(Event.Result.DEFAULT, later.getResult());
    }

    @Test
    void theBunkerIsProtectedUntilItIsLeft() {
        join();
        BlockPos radio = base.m_121955_(BunkerLayout.RADIO);
        BlockEvent.BreakEvent breaking = new BlockEvent.BreakEvent(game.overworld, radio, game.overworld.m_8055_(radio), player);
        // Forge's post returns true when a handler cancels the event, so breaking the radio is
        // refused.
        assertTrue(MinecraftForge.EVENT_BUS.post(breaking));
        BlockPos outside = base.m_7918_(-20, 40, 0);
        // A block 20 blocks west and 40 up lies outside the bunker and can be broken.
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(game.overworld, outside, Blocks.f_50069_.m_49966_(), player)));
        // A piston 13 blocks north of the radio, facing south, is cancelled too.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PistonEvent.Pre(game.overworld, radio.m_7918_(0, 0, -13), Direction.SOUTH)));
        ExplosionEvent.Detonate blast = new ExplosionEvent.Detonate(game.overworld, new Explosion(List.of(radio, outside)));
        MinecraftForge.EVENT_BUS.post(blast);
        // The explosion keeps the outside block in its list and drops the radio.
        assertEquals(List.of(outside), blast.getAffectedBlocks());

        // After unlocking, breaking is allowed, but placing is still refused, as the assertion
        // note says.
        data().unlock(0);
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(game.overworld, radio, game.overworld.m_8055_(radio), player)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(game.overworld, radio, Blocks.f_50069_.m_49966_(), player)),
                "nothing is built inside a bunker, even an unlocked one");
    }

    @Test
    void progressSurvivesRespawn() {
        join();
        atStage(5);
        nbt().m_128405_("beginnings.timer", 17);
        ServerPlayer respawned = new ServerPlayer(game.server, game.overworld, player.m_36316_());
        // The true flag marks a clone after death; stage, timer and bunker index carry over to the
        // new player.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        assertEquals(5, respawned.getPersistentData().m_128451_("beginnings.stage"));
        assertEquals(17, respawned.getPersistentData().m_128451_("beginnings.timer"));
        assertEquals(0, respawned.getPersistentData().m_128451_("beginnings.bunker"));
        // No supply chest was opened at stage 5, so the copy has no "chest_opened" key.
        assertFalse(respawned.getPersistentData().m_128441_("beginnings.chest_opened"));
    }

    @Test
    void aReturningPlayerWithAnOldBunkerLayoutGetsItPatched() {
        join();
        atStage(5);
        game.tick(1);
        // A save from layout version 3: the old barrel at (3, 1, 8) held some bread.
        CompoundTag saved = data().m_7176_(new CompoundTag());
        ((ListTag) saved.m_128423_("Bunkers")).m_128728_(0).m_128405_("Version", 3);
        // The save is written, marked as version 3 and loaded back into the level's storage under
        // "zombielands_bunkers", so the next login sees an old bunker.
        game.overworld.m_8895_().m_164855_("zombielands_bunkers", BunkerData.load(saved));
        BlockPos barrel = base.m_7918_(3, 1, 8);
        // A barrel placed where the old layout had one lets the test see the patch remove it.
        game.overworld.m_7731_(barrel, Blocks.f_50618_.m_49966_(), 2);
        game.logout(player);

        player = game.joinAsClient("Survivor");
        // Logging in again upgrades the saved version to 4 and patches the bunker in place,
        // keeping both the floor and the player's stage.
        assertEquals(4, data().m_7176_(new CompoundTag()).m_128437_("Bunkers", 10).m_128728_(0).m_128451_("Version"));
        assertTrue(game.overworld.m_8055_(barrel).m_60795_(), "the old barrel is gone");
        assertEquals(5, stage());
        assertEquals(base, data().floor(0), "a version 3 bunker is patched where it stands");
    }

    @Test
    void aBootSeenWhileOfflineIsPickedUpAtTheNextLogin() {
        join();
        atStage(7);
        // Written by the step from stage 6, before the Pip-Boy had ever booted.
        nbt().m_128379_("beginnings.already_booted", false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PipBoyItems.PIP_BOY.get()));
        game.use(player, InteractionHand.MAIN_HAND);
        game.tick(1);
        assertTrue(nbt().m_128471_("beginnings.booting"));
        // The boot is in progress but not finished when the player logs out.
        assertFalse(nbt().m_128471_("beginnings.already_booted"));
        game.logout(player);

        player = game.joinAsClient("Survivor");
        // The next login treats the unfinished boot as done: "already_booted" becomes true and
        // "booting" is cleared.
        assertTrue(nbt().m_128471_("beginnings.already_booted"));
        assertFalse(nbt().m_128471_("beginnings.booting"));
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().setEquippedCurio("pipboy", 0, new ItemStack(PipBoyItems.PIP_BOY.get()));
        game.tick(1);
        // With the flag set, re-equipping and one tick reach stage 10 without waiting for the
        // client.
        assertEquals(10, stage(), "no second wait for the boot");
    }

    @Test
    void bunkerDataRoundTripsThroughItsTag() {
        join();
        // Unlocking first means the round trip also has to carry the unlocked state.
        data().unlock(0);
        BunkerData copy = BunkerData.load(data().m_7176_(new CompoundTag()));
        assertEquals(data().size(), copy.size());
        assertEquals(data().floor(0), copy.floor(0));
        assertEquals(data().surface(0), copy.surface(0));
        assertFalse(copy.isProtected(base.m_121955_(BunkerLayout.RADIO)));
        // An unlocked bunker is still recorded: contains stays true while isProtected turns false.
        assertTrue(copy.contains(base.m_121955_(BunkerLayout.RADIO)));
        assertTrue(copy.isSupplyChest(0, base.m_121955_(BunkerLayout.CHEST)));
    }
}
