// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.item.attachment.AttachmentType.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType {
    SCOPE, MUZZLE, STOCK, GRIP, LASER, EXTENDED_MAG
}
