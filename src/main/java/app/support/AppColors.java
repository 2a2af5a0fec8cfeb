package app.support;

import androidx.core.content.ContextCompat;

import com.talrorex.pandaunion.main.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's colours as ARGB ints, the palette new dental issues draw their colours from, and two
 * colour helpers.
 */
public final class AppColors {

    private AppColors() {
    }

    /*----- Basic -----*/

    public static final int white = 0xFFFFFFFF;
    public static final int black = 0xFF000000;
    public static final int transparent = 0x00000000;
    public static final int red = 0xFFFF0000;
    public static final int orange = 0xFFFF9800;

    /*----- Brand -----*/

    public static final int brandColor = 0xFF1677FF;
    public static final int primaryColor = 0xFFFFFFFF;
    public static final int secondaryColor = 0xFF1677FF;
    public static final int main = 0xFF1677FF;
    public static final int button = 0xFF1677FF;
    public static final int accentBlue = 0xFF2F80ED;
    public static final int blueTint = 0xFF4A90E2;
    public static final int lightBlue = 0xFF5AC8FA;

    /*----- iOS system colours -----*/

    public static final int iosBlue = 0xFF007AFF;
    public static final int iosRed = 0xFFFF3B30;
    public static final int iosGreen = 0xFF34C759;
    public static final int iosOrange = 0xFFFF9500;
    public static final int iosGray = 0xFF8E8E93;
    public static final int iosGrayLight = 0xFFC7C7CC;

    /*----- Greys, backgrounds, lines and text -----*/

    public static final int backgroundGray = 0xFFF2F2F7;
    public static final int groupedBackground = 0xFFF2F2F7;
    public static final int lightGray = 0xFFD1D1D6;
    public static final int lightGrey = 0xFFE5E5EA;
    public static final int medium_grey = 0xFF9E9E9E;
    public static final int darkGray = 0xFF3A3A3C;
    public static final int separatorColor = 0xFFC6C6C8;
    public static final int dividerColor = 0xFFE0E0E0;
    public static final int labelText = 0xFF333333;
    public static final int defaultColor = 0xFFD1D1D6;

    /*----- States -----*/

    public static final int progressActive = 0xFF1677FF;
    public static final int selectedTextColor = 0xFF007AFF;
    public static final int selectedMenuColor = 0xFFE5F1FF;
    public static final int valueLineColor = 0xFF8E8E93;

    /*----- Shadows and masks -----*/

    public static final int shadowColor = 0x4D000000;
    public static final int overlayColor = 0x33000000;

    /*----- Soft and pastel fills (status chips, case states) -----*/

    public static final int softRed = 0xFFFFE5E5;
    public static final int softGreen = 0xFFE3F6E8;
    public static final int softCyan = 0xFFE0F7FA;
    public static final int mutedGreen = 0xFF4CAF50;
    public static final int pastelPeach = 0xFFFFE8D6;
    public static final int pastelPink = 0xFFFCE4EC;
    public static final int pastelYellow = 0xFFFFF8E1;
    public static final int pastelBlue = 0xFFE3F2FD;
    public static final int pastelGreen = 0xFFE8F5E9;
    public static final int pastelTeal = 0xFFE0F2F1;

    /*----- Translucent status backgrounds (feedback list) -----*/

    public static final int blueOverlay = 0x1A007AFF;
    public static final int cyanOverlay = 0x1A32ADE6;
    public static final int orangeOverlay = 0x1AFF9500;
    public static final int greenOverlay = 0x1A34C759;
    public static final int redOverlay = 0x1AFF3B30;
    public static final int redOverlayAlt = 0x33FF3B30;

    /**
     * The colours still free for new dental issues. Each new issue takes (removes) the first one;
     * a deleted issue gives its colour back (adds it).
     */
    public static final ArrayList<Integer> mutablePalette = new ArrayList<>(Arrays.asList(
            0xFFFF3B30, 0xFF007AFF, 0xFF34C759, 0xFFFF9500, 0xFFAF52DE, 0xFF5AC8FA,
            0xFFFF2D55, 0xFFFFCC00, 0xFF5856D6, 0xFF00C7BE, 0xFFA2845E, 0xFF30B0C7));

    /** A colour resource of the app. */
    public static int resolveColor(int colorResId) {
        return ContextCompat.getColor(MainApplication.instance, colorResId);
    }

    /** "#RRGGBB" (alpha dropped), as the web pages' colour setters take it. */
    public static String toHexString(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
