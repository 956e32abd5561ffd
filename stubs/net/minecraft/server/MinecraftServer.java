// Stand-in for the game's MinecraftServer: one world folder with its overworld and the players on it.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final ServerLevel overworld;
    public final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(worldFolder.resolve("data"));
    }

    public ServerLevel m_129783_() { return overworld; } // overworld

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.m_7755_().getString().equals(name)).findFirst().orElse(null);
    }

    /** Saves the world: the saved data that changed. */
    public void save() { overworld.m_8895_().save(); }
}
