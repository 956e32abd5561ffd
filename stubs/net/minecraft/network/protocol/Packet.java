// Stand-in for the game's Packet: a message of the game's own protocol (a type only here).
package net.minecraft.network.protocol;

public interface Packet {
}
