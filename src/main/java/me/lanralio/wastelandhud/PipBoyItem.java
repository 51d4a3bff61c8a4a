/*
 * Defines the PIP_BOY item, which may only go into the SLOT curio slot and triggers a one-time
 * boot packet to its wearer. Using it from the hand places a one-count curio built from the held
 * stack into slot 0 if that slot is empty, then takes one from the hand. Using it from the hand,
 * equipping it through Curios and each worn tick all reach playBoot. playBoot sends the packet
 * only while the player's BOOT_SEEN flag is unset.
 */
package me.lanralio.wastelandhud;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class PipBoyItem extends Item implements ICurioItem {
    /**
     * Key of the boolean in the player's persistent data that records the boot packet was sent;
     * PipBoyEvents carries it across player clones.
     */
    public static final String BOOT_SEEN = "zombielands_ui_pipboy_boot_seen";

    public PipBoyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When level.f_46443_ is set the method returns here, so the Curios inventory is only
        // changed and the boot only sent on the other branch.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // Only an existing SLOT handler with at least one slot whose first stack is empty gets the
        // curio; in every other case equipped stays false and the use fails with the held stack
        // untouched.
        boolean equipped = CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(handler -> handler.getStacksHandler(PipBoyEquipment.SLOT)
                        .filter(slot -> slot.getStacks().getSlots() > 0
                                && slot.getStacks().getStackInSlot(0).m_41619_())
                        .map(slot -> {
                            ItemStack curio = stack.m_41777_();
                            curio.m_41764_(1);
                            handler.setEquippedCurio(PipBoyEquipment.SLOT, 0, curio);
                            return true;
                        }))
                .orElse(false);
        if (!equipped) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // One item is taken from the hand only after the curio was placed, so a use that finds no
        // free slot consumes nothing.
        stack.m_41774_(1);
        playBoot(player);
        return InteractionResultHolder.m_19092_(stack, false);
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return PipBoyEquipment.SLOT.equals(context.identifier());
    }

    @Override
    public void onEquip(SlotContext context, ItemStack previous, ItemStack equipped) {
        playBoot(context.entity());
    }

    /**
     * Called for every tick the item is worn; after the first send the BOOT_SEEN check makes each
     * later call return without sending.
     */
    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        playBoot(context.entity());
    }

    /**
     * Only a ServerPlayer passes; any other wearer returns at once. The flag is set before the
     * packet goes out, so whichever of the three callers arrives first sends it and the rest find
     * the flag already set.
     */
    private static void playBoot(LivingEntity wearer) {
        if (!(wearer instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(BOOT_SEEN)) {
            data.m_128379_(BOOT_SEEN, true);
            PipBoyNetwork.sendBoot(player);
        }
    }
}
