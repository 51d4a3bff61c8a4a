/*
 * Runs a scripted start for each player inside a bunker held in BunkerData, with the whole
 * script's progress kept as an integer stage in the player's persistent data. Login gives a new
 * player a bunker and puts them on its bed. The tick handler moves the timed stages forward, and
 * the public static methods move the stages that wait for an interaction, a code, a wake-up or a
 * Pip-Boy boot. Stages run 1 to 7, then 10, 11, 8 and 9, so a check such as "stage < 7" means the
 * part before the Pip-Boy. The other handlers block chests, items, damage and block changes by
 * stage, and protect bunker blocks from breaking, placing, pistons and explosions.
 */
package me.lanralio.beginnings;

import com.tacz.guns.init.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioEquipEvent;

public final class Progress {

	/**
	 * Keys in the persistent tag. TIMER is a tick counter shared by the timed stages and set back
	 * to 0 when stage 2, 4, 10, 11 or 8 begins.
	 */
	private static final String STAGE = "beginnings.stage";
	private static final String BUNKER = "beginnings.bunker";
	private static final String TIMER = "beginnings.timer";
	private static final String OPENED = "beginnings.chest_opened";
	private static final String BOOTING = "beginnings.booting";
	private static final String ALREADY_BOOTED = "beginnings.already_booted";

	@SubscribeEvent
	public void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		ServerLevel level = player.f_8924_.m_129783_();
		BunkerData data = BunkerData.get(level);
		CompoundTag nbt = player.getPersistentData();
		// No stage recorded means a first login: take a bunker index, start at stage 1 with timer
		// 0, and begin the wake sequence with the value 60.
		if (!nbt.m_128441_(STAGE)) {
			int index = data.allocate(level);
			nbt.m_128405_(BUNKER, index);
			nbt.m_128405_(STAGE, 1);
			nbt.m_128405_(TIMER, 0);
			placeOnBed(player, level, data.floor(index));
			Network.wake(player, 60);
			return;
		}
		int index = nbt.m_128451_(BUNKER);
		// At stage 7, a player who has already seen the Pip-Boy boot elsewhere gets
		// ALREADY_BOOTED, so the boot can finish without waiting.
		if (nbt.m_128451_(STAGE) == 7 && !nbt.m_128471_(ALREADY_BOOTED)
				&& nbt.m_128471_("zombielands_ui_pipboy_boot_seen")) {
			nbt.m_128379_(ALREADY_BOOTED, true);
		}
		// An index outside BunkerData's range skips the bunker work, but the stage prompts below
		// still run.
		if (index >= 0 && index < data.size()) {
			BlockPos oldBase = data.floor(index);
			// The old footprint is within 10 blocks on x and 14 on z of the old floor, and at most
			// 3 above its surface. A player 12 blocks east on x counts as outside.
			boolean insideOld = Math.abs(player.m_20185_() - oldBase.m_123341_()) <= 10.0
					&& Math.abs(player.m_20189_() - oldBase.m_123343_()) <= 14.0
					&& player.m_20186_() <= data.surface(index) + 3;
			// When upgrade returns true, the bed is placed again unless a stage 9 player is
			// already outside. The exit is then put back to open for stages 8 and 9, or to lit for
			// stage 11.
			if (data.upgrade(level, index)) {
				if (nbt.m_128451_(STAGE) != 9 || insideOld) {
					placeOnBed(player, level, data.floor(index));
				}
				if (nbt.m_128451_(STAGE) == 8 || nbt.m_128451_(STAGE) == 9) {
					data.openExit(level, index);
				} else if (nbt.m_128451_(STAGE) == 11) {
					data.lightExit(level, index);
				}
			}
			// Unlocking again on every stage 9 login covers the case where the advancement lookup
			// in tick found nothing and the unlock was skipped.
			if (nbt.m_128451_(STAGE) == 9) {
				data.unlock(index);
			}
		}
		// Stage 1 restarts the wake. A stage 7 boot that was interrupted is resent, or, if already
		// booted, BOOTING is cleared so the next tick finishes it.
		if (nbt.m_128451_(STAGE) == 1) {
			Network.wake(player, 60);
		} else if (nbt.m_128451_(STAGE) == 7 && nbt.m_128471_(BOOTING)) {
			if (nbt.m_128471_(ALREADY_BOOTED)) {
				nbt.m_128379_(BOOTING, false);
			} else {
				Network.waitForPipBoy(player);
			}
		}
	}

	private static void placeOnBed(ServerPlayer player, ServerLevel level, BlockPos base) {
		BlockPos bed = base.m_121955_(BunkerLayout.BED);
		// Puts the player in the middle of the bed block, 0.58 above its base, facing yaw 0 with
		// no motion.
		player.m_8999_(level, bed.m_123341_() + 0.5D, bed.m_123342_() + 0.58D, bed.m_123343_() + 0.5D, 0.0F, 0.0F);
		player.m_20256_(Vec3.f_82478_);
		player.m_9158_(level.m_46472_(), bed, 0.0F, true, false);
	}

	@SubscribeEvent
	public void clone(PlayerEvent.Clone event) {
		CompoundTag old = event.getOriginal().getPersistentData();
		CompoundTag nbt = event.getEntity().getPersistentData();
		// Moves the six script keys from the old player entity to the new one. Keys the old entity
		// lacks stay absent.
		for (String key : new String[] { STAGE, BUNKER, TIMER, OPENED, BOOTING, ALREADY_BOOTED }) {
			if (old.m_128441_(key)) {
				nbt.m_128365_(key, old.m_128423_(key).m_6426_());
			}
		}
	}

	@SubscribeEvent
	public void tick(TickEvent.PlayerTickEvent event) {
		// Runs only in the END phase, so each timer counts one per server tick.
		if (event.phase != TickEvent.Phase.END
				|| !(event.player instanceof ServerPlayer player)
				|| !player.getPersistentData().m_128441_(STAGE)) {
			return;
		}
		CompoundTag nbt = player.getPersistentData();
		int stage = nbt.m_128451_(STAGE);
		ServerLevel level = player.f_8924_.m_129783_();
		BunkerData data = BunkerData.get(level);
		int index = nbt.m_128451_(BUNKER);
		if (index < 0 || index >= data.size()) {
			return;
		}
		BlockPos base = data.floor(index);
		if (stage == 1) {
			BlockPos bed = base.m_121955_(BunkerLayout.BED);
			// Stage 1 pins the player: it moves them back when they are in another level or drift
			// more than 0.01 from the bed point, and sets motion to zero every tick.
			if (player.m_9236_() != level || player.m_20275_(bed.m_123341_() + 0.5D, bed.m_123342_() + 0.58D, bed.m_123343_() + 0.5D) > 0.01D) {
				player.m_8999_(level, bed.m_123341_() + 0.5D, bed.m_123342_() + 0.58D, bed.m_123343_() + 0.5D, 0.0F, 0.0F);
			}
			player.m_20256_(Vec3.f_82478_);
		} else if (stage == 2) {
			int time = nbt.m_128451_(TIMER) + 1;
			nbt.m_128405_(TIMER, time);
			// Stage 2 timeline: the line at tick 45, the objective at tick 85. Tick 85 is also the
			// point where interact and chest allow the code note.
			if (time == 45) {
				speak(player, "Where is everyone? ...");
			}
			if (time == 85) {
				objective(player, "Find the code to use the radio.");
			}
		} else if (stage == 4) {
			int time = nbt.m_128451_(TIMER) + 1;
			nbt.m_128405_(TIMER, time);
			// After the correct radio code, stage 4 waits 580 ticks before moving to 5.
			if (time >= 580) {
				nbt.m_128405_(STAGE, 5);
				objective(player, "Find the instructions paper.");
			}
		} else if (stage == 6 && nbt.m_128471_(OPENED) && hasStarterGear(player)) {
			nbt.m_128379_(ALREADY_BOOTED, nbt.m_128471_("zombielands_ui_pipboy_boot_seen"));
			nbt.m_128405_(STAGE, 7);
			objective(player, "Wear the Pip-Boy.");
		} else if (stage == 7) {
			// Putting on the Pip-Boy sets BOOTING once. Taking it off clears BOOTING, so putting
			// it back on starts the wait again.
			if (wearingPipBoy(player) && !nbt.m_128471_(BOOTING)) {
				nbt.m_128379_(BOOTING, true);
				if (nbt.m_128471_(ALREADY_BOOTED)) {
					finishPipBoyBoot(player);
				} else {
					Network.waitForPipBoy(player);
				}
			} else if (!wearingPipBoy(player) && nbt.m_128471_(BOOTING)) {
				nbt.m_128379_(BOOTING, false);
			}
		} else if (stage == 10) {
			// Stages 10 and 11 each wait 100 ticks: first the exit light, then the open exit and
			// stage 8.
			int time = nbt.m_128451_(TIMER) + 1;
			nbt.m_128405_(TIMER, time);
			if (time >= 100) {
				data.lightExit(level, index);
				player.m_213846_(Component.m_237113_(
						"Oh the light above the door is lit, Its probably time to go out and explore this world"));
				nbt.m_128405_(STAGE, 11);
				nbt.m_128405_(TIMER, 0);
			}
		} else if (stage == 11) {
			int time = nbt.m_128451_(TIMER) + 1;
			nbt.m_128405_(TIMER, time);
			if (time >= 100) {
				data.openExit(level, index);
				objective(player, "Exit the bunker.");
				nbt.m_128405_(STAGE, 8);
				nbt.m_128405_(TIMER, 0);
			}
		} else if (stage == 8 && player.m_9236_() == level
				&& player.m_20186_() >= data.surface(index)
				&& player.m_20275_(base.m_123341_() + BunkerLayout.EXIT.m_123341_() + 0.5D, player.m_20186_(),
						base.m_123343_() + BunkerLayout.EXIT.m_123343_() + 0.5D) > 16.0D) {
			nbt.m_128405_(STAGE, 9);
			Advancement advancement = player.f_8924_.m_129889_()
					.m_136041_(new ResourceLocation("zombielands_beginnings", "what_a_day"));
			// With no such advancement, stage 9 is still set; the unlock is left for login.
			if (advancement != null) {
				player.m_8960_().m_135988_(advancement, "exit");
				data.unlock(index);
			}
		}
	}

	public static void finishWake(ServerPlayer player) {
		CompoundTag nbt = player.getPersistentData();
		// The stage check makes repeated or late calls do nothing once the player is past stage 1.
		if (nbt.m_128451_(STAGE) != 1) {
			return;
		}
		nbt.m_128405_(STAGE, 2);
		nbt.m_128405_(TIMER, 0);
		player.m_9236_().m_5594_(null, player.m_20183_(), Beginnings.YAWN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		speak(player, "Where am i?");
	}

	public static void finishPipBoyBoot(ServerPlayer player) {
		CompoundTag nbt = player.getPersistentData();
		// Rechecks every condition, so a call that arrives after the Pip-Boy was removed or
		// BOOTING was cleared is ignored.
		if (nbt.m_128451_(STAGE) != 7 || !nbt.m_128471_(BOOTING) || !wearingPipBoy(player)) {
			return;
		}
		nbt.m_128405_(STAGE, 10);
		nbt.m_128405_(TIMER, 0);
		nbt.m_128379_(BOOTING, false);
		speak(player, "Sick, This thing monitors every part about me, Its for the best to never lose it");
	}

	private static boolean wearingPipBoy(ServerPlayer player) {
		// False when the player has no Curios inventory or no "pipboy" slot type. Otherwise each
		// slot of that type is searched for the pip_boy item.
		return CuriosApi.getCuriosInventory(player).resolve()
				.flatMap(curios -> curios.getStacksHandler("pipboy"))
				.map(stacks -> {
					for (int i = 0; i < stacks.getStacks().getSlots(); i++) {
						if (stacks.getStacks().getStackInSlot(i)
								.m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zombielands_ui", "pip_boy")))) {
							return true;
						}
					}
					return false;
				})
				.orElse(false);
	}

	private static boolean hasStarterGear(ServerPlayer player) {
		boolean pipBoy = false;
		boolean gun = false;
		boolean ammo = false;
		boolean axe = false;
		boolean bread = false;
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack stack = player.m_150109_().m_8020_(slot);
			// Each flag collects over all slots. The gun needs a tag whose GunId is tacz:glock_17,
			// and the ammo needs AmmoId tacz:9mm.
			pipBoy |= stack.m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zombielands_ui", "pip_boy")));
			gun |= stack.m_150930_(ModItems.MODERN_KINETIC_GUN.get()) && stack.m_41782_()
					&& "tacz:glock_17".equals(stack.m_41783_().m_128461_("GunId"));
			ammo |= stack.m_150930_(ModItems.AMMO.get()) && stack.m_41782_()
					&& "tacz:9mm".equals(stack.m_41783_().m_128461_("AmmoId"));
			axe |= stack.m_150930_(Items.f_42386_);
			bread |= stack.m_150930_(Items.f_42406_);
		}
		return pipBoy && gun && ammo && axe && bread;
	}

	public static void interact(ServerPlayer player, BlockPos pos, int kind) {
		CompoundTag nbt = player.getPersistentData();
		int stage = nbt.m_128451_(STAGE);
		ServerLevel level = player.f_8924_.m_129783_();
		BunkerData data = BunkerData.get(level);
		int index = nbt.m_128451_(BUNKER);
		// Every kind needs the player in the same level as the bunker, a valid index, a position
		// inside a bunker, and a distance to the block centre of at most 36.0.
		if (player.m_9236_() != level || index < 0 || index >= data.size() || !data.contains(pos)
				|| player.m_20238_(Vec3.m_82512_(pos)) > 36.0D) {
			return;
		}
		BlockPos base = data.floor(index);
		// Kind 1 is the code note, readable from stage 2 once the timer reaches 85. Only the first
		// read at stage 2 moves the script to 3; later reads just reopen the paper.
		if (kind == 1 && pos.equals(base.m_121955_(BunkerLayout.CODE_NOTE))
				&& stage >= 2 && (stage != 2 || nbt.m_128451_(TIMER) >= 85)) {
			Network.paper(player, false);
			level.m_5594_(null, pos, Beginnings.PAPER_OPEN.get(), SoundSource.BLOCKS, 0.7F, 1.0F);
			if (stage == 2 && nbt.m_128451_(TIMER) >= 85) {
				nbt.m_128405_(STAGE, 3);
				objective(player, "Enter the code in the radio.");
			}
		} else if (kind == 2 && pos.equals(base.m_121955_(BunkerLayout.instructions(base)))
				&& stage >= 5) {
			Network.paper(player, true);
			level.m_5594_(null, pos, Beginnings.PAPER_OPEN.get(), SoundSource.BLOCKS, 0.7F, 1.0F);
			if (stage == 5) {
				nbt.m_128405_(STAGE, 6);
				objective(player, "Find the emergency supplies in the storage room within the chests.");
			}
		} else if (kind == 0 && pos.equals(base.m_121955_(BunkerLayout.RADIO)) && stage == 3) {
			Network.radio(player);
		}
	}

	public static void submitCode(ServerPlayer player, String code) {
		CompoundTag nbt = player.getPersistentData();
		// Only stage 3 accepts a code, and only within 36.0 of the radio block centre. A correct
		// code starts the 580-tick stage 4 wait and plays the recording at the radio.
		if (nbt.m_128451_(STAGE) != 3) {
			return;
		}
		ServerLevel level = player.f_8924_.m_129783_();
		BunkerData data = BunkerData.get(level);
		int index = nbt.m_128451_(BUNKER);
		if (player.m_9236_() != level || index < 0 || index >= data.size()) {
			return;
		}
		BlockPos radio = data.floor(index).m_121955_(BunkerLayout.RADIO);
		if (player.m_20238_(Vec3.m_82512_(radio)) > 36.0D) {
			return;
		}
		if (!"89573".equals(code)) {
			player.m_213846_(Component.m_237113_("The receiver rejects the code."));
			return;
		}
		nbt.m_128405_(STAGE, 4);
		nbt.m_128405_(TIMER, 0);
		level.m_5594_(null, radio, Beginnings.LORE.get(), SoundSource.RECORDS, 2.0F, 1.0F);
	}

	@SubscribeEvent
	public void chest(PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		CompoundTag nbt = player.getPersistentData();
		int stage = nbt.m_128451_(STAGE);
		// While waking, every right-click on a block is cancelled.
		if (stage == 1) {
			event.setCanceled(true);
			return;
		}
		if (player.m_9236_() != player.f_8924_.m_129783_()) {
			return;
		}
		BunkerData data = BunkerData.get(player.f_8924_.m_129783_());
		int index = nbt.m_128451_(BUNKER);
		for (int i = 0; i < data.size(); i++) {
			// A loot chest of another player's bunker stays shut for this player at every stage.
			if (i != index && data.contains(event.getPos()) && data.isOtherLootChest(i, event.getPos())) {
				event.setCanceled(true);
				return;
			}
		}
		if (index < 0 || index >= data.size() || !data.contains(event.getPos())) {
			return;
		}
		BlockPos base = data.floor(index);
		BlockPos pos = event.getPos();
		boolean codeNote = pos.equals(base.m_121955_(BunkerLayout.CODE_NOTE));
		boolean instructions = pos.equals(base.m_121955_(BunkerLayout.instructions(base)));
		boolean radio = pos.equals(base.m_121955_(BunkerLayout.RADIO));
		// Blocks the code note before it is readable, the instructions before stage 5, the radio
		// outside stage 3, and both door halves except at stages 8 and 9.
		if ((codeNote && (stage < 2 || (stage == 2 && nbt.m_128451_(TIMER) < 85)))
				|| (instructions && stage < 5)
				|| (radio && stage != 3)
				|| ((pos.equals(base.m_121955_(BunkerLayout.DOOR))
				|| pos.equals(base.m_121955_(BunkerLayout.DOOR.m_7494_())))
				&& stage != 8 && stage != 9)) {
			event.setCanceled(true);
			return;
		}
		// Own loot chests: the supply chest opens at stage 6 and sets OPENED. Other loot chests,
		// and any other container below stage 7, stay shut.
		if (data.isOtherLootChest(index, pos)) {
			if (data.isSupplyChest(index, pos) && stage == 6) {
				nbt.m_128379_(OPENED, true);
			} else if (stage < 7) {
				event.setCanceled(true);
			}
			return;
		}
		if (player.m_9236_().m_7702_(pos) instanceof Container && stage < 7) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void interactEntity(PlayerInteractEvent.EntityInteract event) {
		if (event.getEntity().getPersistentData().m_128451_(STAGE) == 1) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void interactItem(PlayerInteractEvent.RightClickItem event) {
		int stage = event.getEntity().getPersistentData().m_128451_(STAGE);
		// "&&" binds tighter than "||": every item use is blocked at stage 1, and the Pip-Boy
		// alone is blocked from stages 1 to 6.
		if (stage == 1
				|| stage > 0 && stage < 7
				&& event.getItemStack().m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zombielands_ui", "pip_boy")))) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void curioEquip(CurioEquipEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			int stage = player.getPersistentData().m_128451_(STAGE);
			// Equipping the Pip-Boy is denied before stage 7. Stage 0 means the script has not
			// started, so nothing is denied.
			if (stage > 0 && stage < 7
					&& event.getStack().m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zombielands_ui", "pip_boy")))) {
				event.setResult(Event.Result.DENY);
			}
		}
	}

	@SubscribeEvent
	public void damage(LivingAttackEvent event) {
		// The player cannot be attacked while waking.
		if (event.getEntity() instanceof ServerPlayer player && player.getPersistentData().m_128451_(STAGE) == 1) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void breakBlock(BlockEvent.BreakEvent event) {
		// Breaking is refused only for protected positions, while placing is refused anywhere
		// inside a bunker.
		if (event.getLevel() instanceof ServerLevel level && BunkerData.get(level).isProtected(event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void placeBlock(BlockEvent.EntityPlaceEvent event) {
		if (event.getLevel() instanceof ServerLevel level && BunkerData.get(level).contains(event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void piston(PistonEvent.Pre event) {
		if (event.getLevel() instanceof ServerLevel level) {
			BunkerData data = BunkerData.get(level);
			// Checks the piston's own position and the 13 positions in front of it along its
			// direction, and cancels the push if any of them is protected.
			for (int distance = 0; distance <= 13; distance++) {
				if (data.isProtected(event.getPos().m_5484_(event.getDirection(), distance))) {
					event.setCanceled(true);
					return;
				}
			}
		}
	}

	@SubscribeEvent
	public void explosion(ExplosionEvent.Detonate event) {
		if (event.getLevel() instanceof ServerLevel level) {
			BunkerData data = BunkerData.get(level);
			// Only protected positions are taken out of the blast list, so the rest of the
			// explosion still happens.
			event.getAffectedBlocks().removeIf(pos -> data.isProtected(pos));
		}
	}

	private static void speak(ServerPlayer player, String message) {
		// Formats the line like player chat, with the player's name in angle brackets.
		player.m_213846_(Component.m_237113_("<" + player.m_36316_().getName() + "> " + message));
	}

	private static void objective(ServerPlayer player, String message) {
		// A bold green "[OBJECTIVE] " prefix, the message in green, and a sound played at pitch
		// 1.4.
		player.m_213846_(Component.m_237113_("[OBJECTIVE] ").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD)
				.m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GREEN)));
		player.m_6330_(SoundEvents.f_12216_.get(), SoundSource.MASTER, 0.75F, 1.4F);
	}
}
