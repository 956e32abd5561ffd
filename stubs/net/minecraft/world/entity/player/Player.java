// Stand-in for the game's Player: inventory, game mode, sneaking, chat and the level a player stands in.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private boolean creative;
    private boolean shiftKeyDown;
    /** The system messages shown to this player, in order. */
    public final List<Component> chat = new ArrayList<>();
    public AbstractContainerMenu f_36096_; // containerMenu

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level m_9236_() { return level; } // level

    public Inventory m_150109_() { return inventory; } // getInventory

    public Component m_7755_() { return Component.m_237113_(name); } // getName

    public boolean m_7500_() { return creative; } // isCreative

    public void setCreative(boolean creative) { this.creative = creative; }

    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown

    public void m_20260_(boolean down) { shiftKeyDown = down; } // setShiftKeyDown

    public void m_213846_(Component message) { chat.add(message); } // sendSystemMessage

    /** The game plays the sound to this player; this stand-in has no sound device. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { } // playSound

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.offhand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else inventory.offhand = stack;
    }

    /** Throws the stack into the level in front of the player. */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (!stack.m_41619_()) level.droppedItems.add(stack);
    }
}
