// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.TimelessAPI, the gun and attachment data of the loaded gun
// packs, which the guns mod fills.
package com.tacz.guns.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();
    private static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new HashMap<>();

    private TimelessAPI() {
    }

    public static void addGun(ResourceLocation id, CommonGunIndex index) {
        GUNS.put(id, index);
    }

    public static void addAttachment(ResourceLocation id, CommonAttachmentIndex index) {
        ATTACHMENTS.put(id, index);
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) {
        return Optional.ofNullable(GUNS.get(id));
    }

    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation id) {
        return Optional.ofNullable(ATTACHMENTS.get(id));
    }
}
