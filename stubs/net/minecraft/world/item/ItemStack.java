// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemStack, an item, a count and an optional tag.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem: air when the stack is empty */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** copy */
    public ItemStack m_41777_() {
        // An empty stack is copied as a new empty stack here; Minecraft's copy gives back the
        // shared EMPTY stack for any empty one.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** getAttributeModifiers: the item's own modifiers in that slot */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Only the item's own modifiers come back; Minecraft first uses modifiers stored in the
        // stack's tag, when it has any.
        return m_41720_().m_7167_(slot);
    }

    /** hasTag */
    public boolean m_41782_() {
        return tag != null && !tag.m_128431_().isEmpty();
    }

    /** getTag: null when the stack has none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_() + (tag == null ? "" : tag.toString());
    }
}
