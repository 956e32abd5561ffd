// Stand-in for the game's Connection: the link between client and server (a type only here; messages are passed in process).
package net.minecraft.network;

public class Connection {
}
