// Stand-in for Create's BlazeBurnerBlock; only its heat levels are used.
package com.simibubi.create.content.processing.burner;

public final class BlazeBurnerBlock {
    private BlazeBurnerBlock() {
    }

    public enum HeatLevel { NONE, SMOULDERING, FADING, KINDLED, SEETHING }
}
