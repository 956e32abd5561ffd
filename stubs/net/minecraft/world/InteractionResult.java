// Stand-in for the game's InteractionResult: what a use did, and whether the next handler still runs (PASS).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public static InteractionResult m_19078_(boolean isClientSide) { // sidedSuccess
        return isClientSide ? SUCCESS : CONSUME;
    }
}
