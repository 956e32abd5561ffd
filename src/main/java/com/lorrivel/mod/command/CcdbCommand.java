/*
 * Adds the /ccdb command for inspecting and managing the databases held by DatabaseManager, open
 * only to sources at permission level 4. The tree has a database <name> branch with delete, edit
 * <newName> <isPublic> and info leaves, plus a list leaf. Every leaf calls DatabaseManager.get
 * afresh with a value taken from the command source instead of keeping a reference. Each leaf
 * returns 1 when it acts and 0 when the database is missing or none exist, and reports as chat
 * text with § colour codes.
 */
package com.lorrivel.mod.command;

import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.database.DatabaseManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * This annotation subscribes the static onRegisterCommands to Forge's event bus for this mod id,
 * so no manual listener registration is needed.
 */
@Mod.EventBusSubscriber(modid = "mycomputercraft")
public class CcdbCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Because it is public, any dispatcher can be passed in. Nodes nest through then, so the
     * indentation mirrors the command syntax.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("ccdb")
                        .requires(src -> src.m_6761_(4)) // permission level 4
                        .then(Commands.m_82127_("database")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions are recomputed each time they are
                                            // requested, so databases that are added or deleted
                                            // show up without registering the command again.
                                            DatabaseManager mgr = DatabaseManager.get(ctx.getSource().m_81377_());
                                            mgr.getDatabaseNames().forEach(builder::suggest);
                                            return builder.buildFuture();
                                        })
                                        .then(Commands.m_82127_("delete")
                                                .executes(ctx -> {
                                                    // StringArgumentType.word() reads one unquoted
                                                    // token, so a database name containing spaces cannot
                                                    // be typed for this argument.
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    CommandSourceStack src = ctx.getSource();
                                                    // The boolean from deleteDatabase drives both the
                                                    // message and the command's return value.
                                                    boolean deleted = DatabaseManager.get(src.m_81377_()).deleteDatabase(name);
                                                    if (deleted) {
                                                        src.m_288197_(() -> Component.m_237113_("§aDatabase '§f" + name + "§a' deleted."), true);
                                                    } else {
                                                        src.m_81352_(Component.m_237113_("§cDatabase '§f" + name + "§c' not found."));
                                                    }
                                                    // Returning 0 marks the command as having had no
                                                    // effect; for example, deleting an unknown name
                                                    // yields 0 and only the red error line.
                                                    return deleted ? 1 : 0;
                                                })
                                        )
                                        .then(Commands.m_82127_("edit")
                                                .then(Commands.m_82129_("newName", StringArgumentType.word())
                                                        .then(Commands.m_82129_("isPublic", BoolArgumentType.bool())
                                                                .executes(ctx -> {
                                                                    String name = StringArgumentType.getString(ctx, "name");
                                                                    String newName = StringArgumentType.getString(ctx, "newName");
                                                                    boolean pub = BoolArgumentType.getBool(ctx, "isPublic");
                                                                    CommandSourceStack src = ctx.getSource();
                                                                    // The rename and the visibility change happen in one
                                                                    // call with null as the fourth argument. Any false
                                                                    // result produces the 'not found' message.
                                                                    boolean edited = DatabaseManager.get(src.m_81377_()).editDatabase(name, newName, pub, null);
                                                                    if (edited) {
                                                                        // Example: /ccdb database notes edit archive false
                                                                        // reports that 'notes' was renamed to 'archive',
                                                                        // with visibility private shown in red.
                                                                        src.m_288197_(() -> Component.m_237113_("§aDatabase '§f" + name + "§a' renamed to '§f" + newName + "§a', visibility: " + (pub ? "§apublic" : "§cprivate") + "§a."), true);
                                                                    } else {
                                                                        src.m_81352_(Component.m_237113_("§cDatabase '§f" + name + "§c' not found."));
                                                                    }
                                                                    return edited ? 1 : 0;
                                                                })
                                                        )
                                                )
                                        )
                                        .then(Commands.m_82127_("info")
                                                .executes(ctx -> {
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    CommandSourceStack src = ctx.getSource();
                                                    DatabaseManager mgr = DatabaseManager.get(src.m_81377_());
                                                    // A missing name comes back as an empty Optional
                                                    // rather than null, and the command exits early with
                                                    // 0.
                                                    Optional<DatabaseEntry> opt = mgr.getDatabase(name);
                                                    if (opt.isEmpty()) {
                                                        src.m_81352_(Component.m_237113_("§cDatabase '§f" + name + "§c' not found."));
                                                        return 0;
                                                    }
                                                    DatabaseEntry db = opt.get();
                                                    // The four fields are joined with \n inside one
                                                    // literal component, and an empty icon URL shows as
                                                    // none. Example: a public database with 3 documents
                                                    // and no icon shows Visibility: Public, Documents:
                                                    // 3, Icon: none.
                                                    src.m_288197_(() -> Component.m_237113_(
                                                            "§fDatabase: §a" + db.getName() + "\n" +
                                                            "§7Visibility: " + (db.isPublic() ? "§aPublic" : "§cPrivate") + "\n" +
                                                            "§7Documents: §f" + db.getDocuments().size() + "\n" +
                                                            "§7Icon: §f" + (db.getIconUrl().isEmpty() ? "none" : db.getIconUrl())
                                                    ), false);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    // The collection is fetched once, so the header count and the
                                    // loop below see the same entries.
                                    Collection<DatabaseEntry> dbs = DatabaseManager.get(src.m_81377_()).getAllDatabases();
                                    if (dbs.isEmpty()) {
                                        // An empty result still sends a grey notice but returns 0,
                                        // because nothing was listed.
                                        src.m_288197_(() -> Component.m_237113_("§7No databases exist."), false);
                                        return 0;
                                    }
                                    // Example: two databases give the header "Databases (2):"
                                    // followed by one indented line each, such as "- notes
                                    // [Public] (3 docs)".
                                    StringBuilder sb = new StringBuilder("§fDatabases (").append(dbs.size()).append("):\n");
                                    for (DatabaseEntry db : dbs) {
                                        sb.append("  §7- §f").append(db.getName())
                                                .append(db.isPublic() ? " §a[Public]" : " §c[Private]")
                                                .append(" §8(").append(db.getDocuments().size()).append(" docs)\n");
                                    }
                                    // sb is not reassigned after the loop, so the lambda can
                                    // capture it; the full text is built once before it is sent.
                                    src.m_288197_(() -> Component.m_237113_(sb.toString()), false);
                                    return 1;
                                })
                        )
        );
    }
}
