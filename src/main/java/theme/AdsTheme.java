/*
 * Resolves a theme number to a text colour and a background colour by indexing two parallel
 * arrays; any number outside them falls back to theme 0.
 */
package theme;

import android.graphics.Color;

/**
 * Text and row colours of the ads wall, picked by theme number; each pair keeps the text readable.
 */
public class AdsTheme {
    public static final int[] TEXT_COLORS = {Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.WHITE};
    public static final int[] BG_COLORS = {0xFFE0E0E0, 0xFF303030, 0xFFFFF3C4, 0xFF1565C0, 0xFF2E7D32};

    public int textColor;
    public int bgColor;

    public AdsTheme(int theme) {
        // The two arrays must stay the same length, since only TEXT_COLORS is checked. Example: 3
        // gives Color.WHITE text on BG_COLORS[3], while -1 or 5 become 0 and give Color.BLACK
        // text.
        if (theme < 0 || theme >= TEXT_COLORS.length) theme = 0;
        textColor = TEXT_COLORS[theme];
        bgColor = BG_COLORS[theme];
    }
}
