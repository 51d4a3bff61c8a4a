// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.entity.IGunOperator, a living entity as a gun user, with
// the gun properties cached for the gun it holds. Here the cache holds what the guns mod has put in it.
package com.tacz.guns.api.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.tacz.guns.api.GunProperties;
import net.minecraft.world.entity.LivingEntity;

public final class IGunOperator {
    private static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();
    private final CacheProperty cacheProperty = new CacheProperty();

    private IGunOperator() {
    }

    public static IGunOperator fromLivingEntity(LivingEntity entity) {
        return OPERATORS.computeIfAbsent(entity, ignored -> new IGunOperator());
    }

    public CacheProperty getCacheProperty() {
        return cacheProperty;
    }

    public static final class CacheProperty {
        private final Map<GunProperties.Key<?>, Object> cache = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T getCache(GunProperties.Key<T> key) {
            return (T) cache.get(key);
        }

        public <T> void setCache(GunProperties.Key<T> key, T value) {
            cache.put(key, value);
        }
    }
}
