// Stand-in for Minecraft 1.20.1: net.minecraft.server.MinecraftServer: its levels, players and registries. It runs
// no loop of its own: the host ticks it.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    /** overworld: the first level made */
    public ServerLevel m_129783_() {
        return levels.get(0);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }
}
