/*
 * Tests the Admin USB through the test host. Right-clicking the computer at POS with the USB opens
 * the access manager, and a sneaking right-click opens the database creation form. Clicks at fixed
 * GUI coordinates then press that screen's fields and buttons. Each test checks the screen, the
 * drawn text, the chat lines and the DatabaseManager's state.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.screen.AdminUsbScreen;

import java.util.List;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The admin window is 300x240, at (90, 15) in the 480x270 GUI. */
class AdminUsbTest extends HostTest {

    /**
     * Every right-click in these tests holds the USB, which ComputerBlock returns PASS for instead
     * of opening the computer screen.
     */
    @BeforeEach
    void holdUsb() {
        host.hold(new ItemStack(ModItems.ADMIN_USB.get()));
    }

    /**
     * Sneaking is switched on only for the click that opens the form, so the later clicks act on
     * the form rather than reopening it.
     */
    private void createDatabase(String name, boolean isPublic, String icon) {
        host.setSneaking(true);
        host.rightClickBlock(POS);
        host.setSneaking(false);
        click(110, 80); // name field
        type(name);
        click(isPublic ? 120 : 180, 120); // Public / Private
        host.render(-1, -1); // places the icon field
        click(110, 155);
        type(icon);
        click(230, 230); // Create
    }

    /**
     * The manager and the form open only in creative mode. In survival the click returns FAIL,
     * opens nothing, and sends one red chat line.
     */
    @Test
    void onlyCreativePlayersOpenTheManagerOrTheCreateForm() {
        host.rightClickBlock(POS);
        assertInstanceOf(AdminUsbScreen.class, screen());
        assertTrue(drawn().contains("Access Manager"));

        host.setSneaking(true);
        host.rightClickBlock(POS);
        assertTrue(drawn().contains("Create New Database"));

        // The open screen is closed first so that the assertNull below proves the survival click
        // opened nothing, rather than finding the old screen left open.
        host.minecraft.m_91152_(null);
        host.setCreative(false);
        assertEquals(InteractionResult.FAIL, host.rightClickBlock(POS));
        assertNull(screen());
        assertEquals(List.of("§cOnly creative mode players can use the Admin USB."), chat());
    }

    /**
     * Names compare without case, so 'LIBRARY' is refused as a taken name. A blank name is
     * ignored.
     */
    @Test
    void theFormCreatesDatabasesAndRefusesTakenNames() {
        createDatabase("Library", false, "http://icons/lib.png");
        createDatabase("Archive", true, "");
        // A successful Create closes the form, so a null screen here shows that the second submit
        // went through.
        assertNull(screen());
        createDatabase("LIBRARY", true, "");
        createDatabase("   ", true, "");
        // Unlike the taken name, the blank name adds no database and posts no chat line, as the
        // three chat messages below confirm.
        assertInstanceOf(AdminUsbScreen.class, screen()); // an empty name does nothing

        // The indexed checks expect getAllDatabases to yield Library before Archive, in creation
        // order.
        List<DatabaseEntry> all = List.copyOf(databases().getAllDatabases());
        assertEquals(2, all.size());
        assertEquals("Library", all.get(0).getName());
        assertFalse(all.get(0).isPublic());
        assertEquals("http://icons/lib.png", all.get(0).getIconUrl());
        assertTrue(all.get(1).isPublic());
        assertEquals(List.of("§aDatabase 'Library' created successfully.", "§aDatabase 'Archive' created successfully.",
                "§cA database named 'LIBRARY' already exists."), chat());
    }

    /**
     * Grants are stored per computer position and dimension, so only POS's access to the selected
     * database changes.
     */
    @Test
    void theManagerGrantsAndRevokesThisComputersAccess() {
        databases().createDatabase("Secrets", false, "");
        databases().createDatabase("News", true, "");
        host.rightClickBlock(POS);
        String drawn = drawn();
        assertTrue(drawn.contains("Secrets") && drawn.contains("News") && drawn.contains("None"), drawn);

        DatabaseEntry secrets = databases().getDatabase("Secrets").orElseThrow();
        click(100, 55); // the first database
        host.render(-1, -1); // places the grant buttons
        click(270, 88); // Grant Read/Print
        // Read/Print grants read access without full access.
        assertTrue(secrets.hasReadAccess(POS, DIM) && !secrets.hasFullAccess(POS, DIM));
        assertTrue(drawn().contains("◆ Read"));

        click(270, 104); // Grant Full
        assertTrue(secrets.hasFullAccess(POS, DIM));
        assertTrue(drawn().contains("✦ Full"));

        // Revoke removes both read and full access at once.
        click(270, 120); // Revoke
        assertFalse(secrets.hasReadAccess(POS, DIM));
        assertFalse(drawn().contains("✦ Full"));
        // News is public, yet it never received an explicit grant, so hasReadAccess stays false
        // for it.
        assertFalse(databases().getDatabase("News").orElseThrow().hasReadAccess(POS, DIM));
    }
}
