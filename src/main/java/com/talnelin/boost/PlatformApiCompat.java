/*
 * Static wrappers that each pass their arguments to one Android framework method on the given
 * object.
 */
package com.talnelin.boost;

import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.GnssStatus;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

public final class PlatformApiCompat {
    public static float getBlue(Color color) {
        // Returns the component at index 2, which is blue only for RGB color models.
        return color.getComponent(2);
    }

    public static boolean hasCarrierFrequency(GnssStatus gnssStatus, int satelliteIndex) {
        return gnssStatus.hasCarrierFrequencyHz(satelliteIndex);
    }

    public static boolean isPinShortcutSupported(ShortcutManager shortcutManager) {
        return shortcutManager.isRequestPinShortcutSupported();
    }

    public static void setAllowDataType(RemoteInput.Builder builder, String mimeType) {
        // Allows the given MIME type of data for this remote input.
        builder.setAllowDataType(mimeType, true);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setShortcut(MenuItem menuItem, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        // The two modifier arguments are meta-state masks for the numeric and alphabetic shortcut
        // keys.
        menuItem.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
    }

    public static void setUniformAutoSizePresets(TextView textView, int[] sizes) {
        // Each preset size is read as pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // The platform requires the started service to call startForeground soon afterwards.
        context.startForegroundService(intent);
    }
}
