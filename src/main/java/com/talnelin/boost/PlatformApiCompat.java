package com.talnelin.boost;

import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.GnssStatus;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Each method calls a framework API that older platform releases lack. Callers must check the SDK
 * level first.
 */
public final class PlatformApiCompat {
    public static float getBlue(Color color) {
        // Index 2 is the blue component in RGB color spaces.
        return color.getComponent(2);
    }

    public static boolean hasCarrierFrequency(GnssStatus gnssStatus, int i) {
        return gnssStatus.hasCarrierFrequencyHz(i);
    }

    public static boolean isPinShortcutSupported(ShortcutManager shortcutManager) {
        return shortcutManager.isRequestPinShortcutSupported();
    }

    public static void setAllowDataType(RemoteInput.Builder builder, String str) {
        // Passing true allows the given MIME type.
        builder.setAllowDataType(str, true);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setShortcut(MenuItem menuItem, char c, char c2, int i, int i2) {
        menuItem.setShortcut(c, c2, i, i2);
    }

    public static void setUniformAutoSizePresets(TextView textView, int[] sizes) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the preset sizes are in pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, 0);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
