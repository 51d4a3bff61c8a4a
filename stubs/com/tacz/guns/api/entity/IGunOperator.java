// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.entity.IGunOperator, a living entity as a gun user, with
// the gun properties cached for the gun it holds. Nothing computes them here, so the cache is empty.
package com.tacz.guns.api.entity;

import com.tacz.guns.api.GunProperties;
import net.minecraft.world.entity.LivingEntity;

public final class IGunOperator {
    private final CacheProperty cacheProperty = new CacheProperty();

    private IGunOperator() {
    }

    public static IGunOperator fromLivingEntity(LivingEntity entity) {
        return new IGunOperator();
    }

    public CacheProperty getCacheProperty() {
        return cacheProperty;
    }

    public static final class CacheProperty {
        public <T> T getCache(GunProperties.Key<T> key) {
            return null;
        }
    }
}
