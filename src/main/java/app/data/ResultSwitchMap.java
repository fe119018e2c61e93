/*
 * Maps MediaType ordinals to switch case numbers: ordinal 1 maps to case 1, and every other
 * ordinal stays 0, which means the default branch.
 */
package app.data;

import app.download.queue.MediaType;

/**
 * Ordinal lookup table for switches over MediaType.
 */
public abstract class ResultSwitchMap {
    public static final int[] $SwitchMap$app$download$queue$MediaType;

    static {
        int[] mapping = new int[MediaType.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$download$queue$MediaType = mapping;
    }
}
