/*
 * Registers the mod's blocks, items and sound events through deferred registries held in static
 * fields, so each entry is built by its supplier only when its registry fires. The constructor
 * attaches the three registries to the mod event bus, registers a Progress instance on the global
 * Forge bus and calls Network.init. Three interactive blocks share InteractableBlock and differ by
 * an integer kind: 0 for the radio, 1 and 2 for the two notes. A server-side click passes the
 * player, position and kind to Progress.interact. Each block item reuses its block's registry
 * name.
 */
package me.lanralio.beginnings;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(Beginnings.ID)
public final class Beginnings {
    public static final String ID = "zombielands_beginnings";
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    /**
     * The kind argument (0 here, 1 and 2 below) picks the shape in m_5940_ and is handed to
     * Progress.interact, so the three values must stay distinct.
     */
    public static final RegistryObject<Block> RADIO = BLOCKS.register("survival_receiver", () -> new InteractableBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 6f).m_222994_(), 0));
    public static final RegistryObject<Block> CODE_NOTE = BLOCKS.register("code_note", () -> new InteractableBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1f, 3f).m_60955_().m_60910_().m_222994_(), 1));
    public static final RegistryObject<Block> INSTRUCTIONS = BLOCKS.register("instructions", () -> new InteractableBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1f, 3f).m_60955_().m_60910_().m_222994_(), 2));
    /**
     * The off and on exit lights differ only in the constant the state lambda returns, 2 versus
     * 15; BunkerData.lightExit places the on variant.
     */
    public static final RegistryObject<Block> EXIT_LIGHT_OFF = BLOCKS.register("exit_light_off", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 6f).m_222994_().m_60953_(state -> 2)));
    public static final RegistryObject<Block> EXIT_LIGHT_ON = BLOCKS.register("exit_light_on", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 6f).m_222994_().m_60953_(state -> 15)));
    public static final RegistryObject<SoundEvent> YAWN = sound("yawn");
    public static final RegistryObject<SoundEvent> PAPER_OPEN = sound("paper_open");
    public static final RegistryObject<SoundEvent> LORE = sound("lore_broadcast");

    /**
     * The registries are attached here during construction, so their deferred entries exist once
     * the registry events run.
     */
    public Beginnings() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        SOUNDS.register(bus);
        MinecraftForge.EVENT_BUS.register(new Progress());
        Network.init();
    }

    /**
     * Registers a sound event whose location is ID plus the given name, e.g. "yawn" becomes
     * zombielands_beginnings:yawn, keeping registry name and sound id identical.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(ID, name)));
    }

    public static final class InteractableBlock extends Block {
        /**
         * Set once in the constructor; it selects both the shape and the interaction Progress
         * receives.
         */
        private final int kind;

        public InteractableBlock(BlockBehaviour.Properties properties, int kind) {
            super(properties);
            this.kind = kind;
        }

        /**
         * The boxes are in sixteenths of a block: the radio spans 13 wide, 14 high and 6.5 deep, a
         * note 8 by 1 by 10.
         */
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // kind 0 is the radio; the notes are flat sheets
            return kind == 0 ? Block.m_49796_(1.5D, 0.0D, 4.75D, 14.5D, 14.0D, 11.25D)
                    : Block.m_49796_(4.0D, 0.0D, 3.0D, 12.0D, 1.0D, 13.0D);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Progress runs only on the logical server and only for a ServerPlayer; the client
            // side does nothing but return the result.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                Progress.interact(serverPlayer, pos, kind);
            }
            // The result depends only on the client flag, so both sides return a matching value
            // for every click, whatever the kind.
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /**
     * RADIO.get() sits inside the supplier, so it only resolves when the item registry fires,
     * after the blocks exist.
     */
    public static final RegistryObject<Item> RADIO_ITEM = ITEMS.register("survival_receiver", () -> new BlockItem(RADIO.get(), new Item.Properties()));
    public static final RegistryObject<Item> CODE_NOTE_ITEM = ITEMS.register("code_note", () -> new BlockItem(CODE_NOTE.get(), new Item.Properties()));
    public static final RegistryObject<Item> INSTRUCTIONS_ITEM = ITEMS.register("instructions", () -> new BlockItem(INSTRUCTIONS.get(), new Item.Properties()));
}
