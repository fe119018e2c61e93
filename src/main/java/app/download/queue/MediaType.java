/*
 * Three media kinds; their ordinals follow declaration order: IMAGE 0, VIDEO 1, UNKNOWN 2.
 */
package app.download.queue;

public enum MediaType {
    IMAGE,
    VIDEO,
    UNKNOWN
}
