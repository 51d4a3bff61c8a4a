/*
 * When PlayerEvent.Clone replaces a player entity, copies the BOOT_SEEN flag to the new entity.
 * The flag is copied only when it is true, so a boot already sent is not sent again.
 */
package me.lanralio.wastelandhud;

import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PipBoyEvents {
    private PipBoyEvents() {
    }

    public static void playerClone(PlayerEvent.Clone event) {
        if (event.getOriginal().getPersistentData().m_128471_(PipBoyItem.BOOT_SEEN)) {
            event.getEntity().getPersistentData().m_128379_(PipBoyItem.BOOT_SEEN, true);
        }
    }
}
