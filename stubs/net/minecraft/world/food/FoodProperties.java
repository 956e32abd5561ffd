// Stand-in for the game's FoodProperties: how much an eaten item feeds.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturationModifier) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; } // nutrition

        public Builder m_38758_(float saturation) { this.saturationModifier = saturation; return this; } // saturationMod

        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier); } // build
    }
}
