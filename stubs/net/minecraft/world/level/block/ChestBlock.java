// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.ChestBlock; it holds a ChestBlockEntity, which is
// filled from its loot table when a player first opens it.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_51478_ = BlockStateProperties.f_61374_;
    /** TYPE */
    public static final EnumProperty<ChestType> f_51479_ = new EnumProperty<>("type", ChestType.class);

    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        // No waterlogged value is set, unlike the real chest.
        values.put(f_51478_, Direction.NORTH);
        values.put(f_51479_, ChestType.SINGLE);
    }

    /** use: opens the chest; the menu it makes fills the container from its loot table first */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // Fills the loot at once on both sides and opens no menu; the real chest opens a menu on
        // the server, which does the filling.
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
            container.m_59640_(player);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
