// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.CuriosApi. Players get the slot groups that the
// curios data assigns them (the host reads data/*/curios/); each worn curio item hears onEquip when put in and
// curioTick on every tick while worn.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<String, Integer> PLAYER_SLOTS = new LinkedHashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    /** A slot group the data gives every player. */
    public static void addPlayerSlot(String identifier, int size) {
        PLAYER_SLOTS.put(identifier, size);
    }

    public static java.util.Set<String> playerSlots() {
        return PLAYER_SLOTS.keySet();
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return LazyOptional.empty();
        }
        return LazyOptional.of(INVENTORIES.computeIfAbsent(entity, Inventory::new));
    }

    /** What Curios does for a wearer each tick: curioTick for every worn curio item. */
    public static void tick(LivingEntity entity) {
        // Curios has no such method and runs curioTick from its own tick handler; this stub also
        // always passes cosmetic false and visible true, whatever the render toggles say.
        Inventory inventory = INVENTORIES.get(entity);
        if (inventory != null) {
            inventory.groups.forEach((identifier, stacks) -> {
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);
                    if (stack.m_41720_() instanceof ICurioItem curio) {
                        curio.curioTick(new SlotContext(identifier, entity, slot, false, true), stack);
                    }
                }
            });
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final Map<String, Stacks> groups = new LinkedHashMap<>();

        Inventory(LivingEntity entity) {
            this.entity = entity;
            PLAYER_SLOTS.forEach((identifier, size) -> groups.put(identifier, new Stacks(size)));
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            Stacks stacks = groups.get(identifier);
            return stacks == null ? Optional.empty() : Optional.of(() -> stacks);
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            Stacks stacks = groups.get(identifier);
            if (stacks == null || index >= stacks.getSlots()) {
                return;
            }
            ItemStack previous = stacks.getStackInSlot(index);
            stacks.setStackInSlot(index, stack);
            // Curios calls onEquip when its tick later notices the slot changed, whereas this stub
            // calls it at once on every set.
            if (stack.m_41720_() instanceof ICurioItem curio) {
                curio.onEquip(new SlotContext(identifier, entity, index, false, true), previous, stack);
            }
        }
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final NonNullList<ItemStack> stacks;

        Stacks(int size) {
            stacks = NonNullList.m_122780_(size, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks.set(slot, stack);
        }
    }
}
