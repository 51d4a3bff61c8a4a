// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Entity: a type, a level, a position, a rotation, a box
// that follows the position, a name and Forge's persistent data. Nothing moves it but its own code.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    /** hasImpulse */
    public boolean f_19812_;
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** One tick of this entity, run by its level. */
    public void tick() {
        f_19797_++;
    }

    /** moveTo(x, y, z, yaw, pitch) */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.yRot = yaw;
        this.xRot = pitch;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + type.height() * 0.85, z);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height();
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** setDeltaMovement: nothing moves here */
    public void m_20256_(Vec3 motion) {
    }

    /** setDeltaMovement(x, y, z): nothing moves here */
    public void m_20334_(double x, double y, double z) {
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean value) {
        onGround = value;
    }

    /** isInWaterOrBubble */
    public boolean m_20072_() {
        return !level.m_6425_(m_20183_()).m_76178_();
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        return m_20182_().m_82557_(new Vec3(x, y, z));
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 point) {
        return m_20182_().m_82557_(point);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return false;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
        level.entities().remove(this);
    }

    /** hurt: only living entities take damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getName: the custom name, else the type's */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237113_(type.name());
    }

    /** setCustomName */
    public void m_6593_(Component name) {
        customName = name;
    }

    /** getCustomName */
    public Component m_7770_() {
        return customName;
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    /** isCustomNameVisible */
    public boolean m_20151_() {
        return customNameVisible;
    }

    /** getVehicle: nothing is ridden here */
    public Entity m_20202_() {
        return null;
    }

    /** getAirSupply */
    public int m_20146_() {
        return m_6062_();
    }

    /** getMaxAirSupply */
    public int m_6062_() {
        return 300;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** Forge: getPersistentData */
    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
