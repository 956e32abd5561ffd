// Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted on the mod bus for each creative tab, collecting its items.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> contents;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> contents) {
        this.tabKey = tabKey;
        this.contents = contents;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /**
     * The game's Output also accepts whole ItemStacks with a tab visibility; this stub accepts
     * only items.
     */
    @Override
    public void m_246326_(Item item) { // accept
        contents.add(new ItemStack(item));
    }
}
