// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.PlayerList, the players online and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Operators are a bare UUID set with no permission levels, unlike vanilla's ops list.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer(UUID): null when not online */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public void op(UUID id) {
        operators.add(id);
    }

    public boolean isOp(UUID id) {
        return operators.contains(id);
    }
}
