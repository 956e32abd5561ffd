// Stand-in for the game's SoundEvent: a sound id and how far it is heard.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, float range) {
    public static SoundEvent m_262856_(ResourceLocation location, float range) { // createFixedRangeEvent
        return new SoundEvent(location, range);
    }
}
