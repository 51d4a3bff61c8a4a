// Stand-in for Minecraft 1.20.1: net.minecraft.server.PlayerAdvancements, the criteria one player has earned.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Set<String> awarded = new HashSet<>();

    /** award: false when the criterion is unknown or already earned */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return advancement.criteria().contains(criterion) && awarded.add(advancement.id() + "#" + criterion);
    }

    public Set<String> awarded() {
        return awarded;
    }
}
