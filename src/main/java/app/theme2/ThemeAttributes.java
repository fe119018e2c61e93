/*
 * Holds one shared array of thirteen integer attribute ids. Its elements can be reassigned, and
 * any change is seen by every reader.
 */
package app.theme2;

public abstract class ThemeAttributes {
    // Styleable attribute ids
    public static final int[] attributeIds = {
            16843071, 16843072, 2130968738, 2130968739, 2130968740, 2130968742, 2130968743,
            2130968744, 2130968904, 2130968905, 2130968907, 2130968908, 2130968910
    };
}
