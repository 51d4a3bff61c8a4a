// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Player: an inventory that holds the hands, food,
// experience. What the player is told is kept in order.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Always counts as survival and as fully charged for attacks, unlike Minecraft, where the game
 * mode and the attack cooldown decide; messages, chat or action bar alike, are only stored in
 * order in one list, with the flag ignored.
 */
public abstract class Player extends LivingEntity {
    /** experienceLevel */
    public int f_36078_;
    /** experienceProgress */
    public float f_36080_;
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final List<Component> told = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        attribute(Attributes.f_22279_, 0.1);
        attribute(Attributes.f_22281_, 1.0);
    }

    /** isCreative: every player here plays in survival */
    public boolean m_7500_() {
        return false;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getAttackStrengthScale: fully charged */
    public float m_36403_(float partialTick) {
        return 1.0F;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else {
            inventory.f_35976_.set(0, stack);
        }
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        told.add(message);
    }

    /** displayClientMessage(message, actionBar) */
    public void m_5661_(Component message, boolean actionBar) {
        told.add(message);
    }

    public List<Component> told() {
        return told;
    }
}
