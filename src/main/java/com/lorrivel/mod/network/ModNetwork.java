/*
 * Declares the mod's one network channel and binds every packet class to its encode, decode and
 * handle methods. Each registerMessage call takes its numeric id from the shared counter, so the
 * ids run from 0 to 10 in the order written. Both client and server must run register once, in
 * this same order, for the ids to agree. Inserting or moving a line shifts the id of every packet
 * after it, so new packets are added at the end.
 */
package com.lorrivel.mod.network;

import com.lorrivel.mod.network.database.CreateDatabasePacket;
import com.lorrivel.mod.network.database.DatabaseSyncPacket;
import com.lorrivel.mod.network.database.DbContentsSyncPacket;
import com.lorrivel.mod.network.database.DeleteDbDocumentPacket;
import com.lorrivel.mod.network.database.GrantAccessPacket;
import com.lorrivel.mod.network.database.RequestDatabaseListPacket;
import com.lorrivel.mod.network.database.RequestDbContentsPacket;
import com.lorrivel.mod.network.database.RevokeAccessPacket;
import com.lorrivel.mod.network.database.SaveToDatabasePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Version string each side reports. Both acceptance predicates admit a peer only when its
     * version equals this exactly, so changing it makes builds with different values refuse to
     * connect.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("mycomputercraft", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Next free message id. register post-increments it, so SaveDocumentPacket gets 0,
     * CreateDatabasePacket 1 and CloseTabPacket 10. A second call to register would continue from
     * 11.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, SaveDocumentPacket.class,
                SaveDocumentPacket::encode, SaveDocumentPacket::decode, SaveDocumentPacket::handle);

        // Database admin packets
        CHANNEL.registerMessage(id++, CreateDatabasePacket.class,
                CreateDatabasePacket::encode, CreateDatabasePacket::decode, CreateDatabasePacket::handle);
        CHANNEL.registerMessage(id++, GrantAccessPacket.class,
                GrantAccessPacket::encode, GrantAccessPacket::decode, GrantAccessPacket::handle);
        CHANNEL.registerMessage(id++, RevokeAccessPacket.class,
                RevokeAccessPacket::encode, RevokeAccessPacket::decode, RevokeAccessPacket::handle);
        CHANNEL.registerMessage(id++, RequestDatabaseListPacket.class,
                RequestDatabaseListPacket::encode, RequestDatabaseListPacket::decode, RequestDatabaseListPacket::handle);
        CHANNEL.registerMessage(id++, DatabaseSyncPacket.class,
                DatabaseSyncPacket::encode, DatabaseSyncPacket::decode, DatabaseSyncPacket::handle);

        // Database document storage + browser packets
        CHANNEL.registerMessage(id++, SaveToDatabasePacket.class,
                SaveToDatabasePacket::encode, SaveToDatabasePacket::decode, SaveToDatabasePacket::handle);
        CHANNEL.registerMessage(id++, RequestDbContentsPacket.class,
                RequestDbContentsPacket::encode, RequestDbContentsPacket::decode, RequestDbContentsPacket::handle);
        CHANNEL.registerMessage(id++, DbContentsSyncPacket.class,
                DbContentsSyncPacket::encode, DbContentsSyncPacket::decode, DbContentsSyncPacket::handle);
        CHANNEL.registerMessage(id++, DeleteDbDocumentPacket.class,
                DeleteDbDocumentPacket::encode, DeleteDbDocumentPacket::decode, DeleteDbDocumentPacket::handle);
        // Registered last, so it takes id 10. Appending here keeps all earlier ids stable.
        CHANNEL.registerMessage(id++, CloseTabPacket.class,
                CloseTabPacket::encode, CloseTabPacket::decode, CloseTabPacket::handle);
    }
}
