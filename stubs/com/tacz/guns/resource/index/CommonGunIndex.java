// Stand-in for the guns mod (TaCZ): com.tacz.guns.resource.index.CommonGunIndex, a gun's data: its bullet, whether
// the bullet explodes, and the attachments it comes with.
package com.tacz.guns.resource.index;

import java.util.Map;

import com.tacz.guns.api.item.attachment.AttachmentType;
import net.minecraft.resources.ResourceLocation;

public record CommonGunIndex(BulletData getBulletData, Map<AttachmentType, ResourceLocation> builtinAttachments) {
    public record BulletData(ExplosionData getExplosionData) {
    }

    public record ExplosionData(boolean isExplode) {
    }
}
