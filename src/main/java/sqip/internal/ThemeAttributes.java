/*
 * Holds only named int constants. As with the string constants, javac inlines them, so the classes
 * that read them must be recompiled after a value changes.
 */
package sqip.internal;

public final class ThemeAttributes {
    public static final int sqipActivityTitle = 2130969253;
    public static final int sqipCustomParentTheme = 2130969254;
    public static final int sqipErrorColor = 2130969255;
    public static final int sqipSaveButtonText = 2130969256;
}
