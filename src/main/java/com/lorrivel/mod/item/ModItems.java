/*
 * Declares the mod's items and its creative tab through two DeferredRegisters under the id
 * "mycomputercraft". register must be called with the mod event bus so that both lists get
 * registered. Each entry is a supplier, so the items, including the block items that call get on
 * ModBlocks, are built only when the registry runs them. The tab's content lambda lists the items
 * in display order. addToVanillaTabs adds two of them to vanilla tabs when it is called for the
 * tab-contents event.
 */
package com.lorrivel.mod.item;

import com.lorrivel.mod.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "mycomputercraft");

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "mycomputercraft");

    // ── Block items ───────────────────────────────────────────────────────────
    public static final RegistryObject<Item> COMPUTER_BLOCK_ITEM = ITEMS.register(
        "computer_block",
        () -> new BlockItem(ModBlocks.COMPUTER_BLOCK.get(), new Item.Properties())
    );

    // ── Paper ─────────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> PRINTED_PAPER = ITEMS.register(
        "printed_paper",
        () -> new PrintedPaperItem(new Item.Properties().m_41487_(1))
    );

    // ── Admin USB (usable in creative mode only) ──────────────────────────────
    public static final RegistryObject<Item> ADMIN_USB = ITEMS.register(
        "admin_usb",
        () -> new AdminUsbItem(new Item.Properties().m_41487_(1))
    );

    // ── Food items ────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> NEO_BISCUITS = ITEMS.register(
        "neo_biscuits",
        () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(3)
                .m_38758_(0.3f)
                .m_38767_()))
    );

    /**
     * Same shape as NEO_BISCUITS above: each food item differs only in the integer and float given
     * to the FoodProperties builder, here 4 and 0.4f.
     */
    public static final RegistryObject<Item> PEANUT_CHOCS = ITEMS.register(
        "peanut_chocs",
        () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(4)
                .m_38758_(0.4f)
                .m_38767_()))
    );

    public static final RegistryObject<Item> STEAMHAPPY = ITEMS.register(
        "steamhappy",
        () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(5)
                .m_38758_(0.5f)
                .m_38767_()))
    );

    // ── Steamhappy block item ─────────────────────────────────────────────────
    public static final RegistryObject<Item> STEAMHAPPY_BLOCK_ITEM = ITEMS.register(
        "steamhappy_block",
        () -> new BlockItem(ModBlocks.STEAMHAPPY_BLOCK.get(), new Item.Properties())
    );

    // ── Creative tab ──────────────────────────────────────────────────────────
    public static final RegistryObject<CreativeModeTab> COMPUTERCRAFT_TAB = TABS.register(
        "computercraft",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.computercraft"))
            .m_257737_(() -> new ItemStack(COMPUTER_BLOCK_ITEM.get()))
            .m_257501_((params, output) -> {
                // This lambda runs when the tab's contents are built, after class initialisation.
                // By then every RegistryObject it reads, ORBIT_GUM included, has already been
                // assigned.
                output.m_246326_(COMPUTER_BLOCK_ITEM.get());
                output.m_246326_(PRINTED_PAPER.get());
                output.m_246326_(ADMIN_USB.get());
                output.m_246326_(NEO_BISCUITS.get());
                output.m_246326_(PEANUT_CHOCS.get());
                output.m_246326_(STEAMHAPPY.get());
                output.m_246326_(STEAMHAPPY_BLOCK_ITEM.get());
                // ORBIT_GUM is declared further down. The qualified ModItems name is needed
                // because a simple-name forward reference to a static field inside this
                // initializer's lambda does not compile.
                output.m_246326_(ModItems.ORBIT_GUM.get());
            })
            .m_257652_()
    );

    public static void register(IEventBus bus) {
        // Both deferred lists must be attached to the bus; otherwise none of the RegistryObjects
        // above gets a registered value.
        ITEMS.register(bus);
        TABS.register(bus);
    }

    public static void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity. Other tabs fall through both checks unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_257028_) {
            event.m_246326_(COMPUTER_BLOCK_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(PRINTED_PAPER.get());
        }
    }
    // orbit gum
    public static final RegistryObject<Item> ORBIT_GUM = ITEMS.register(
        "orbit_gum",
        () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(2)
                .m_38758_(0.1f)
                .m_38767_()))
    );


}
