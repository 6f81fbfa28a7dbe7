/*
 * Static helpers for Java and Kotlin callers: they store flags and the last intent in shared
 * preferences, open the all-files-access screen, read bounded integer system properties and build
 * an HEVC codecs string from an SPS bit reader.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat

object AppUtils {

    /** The application context; the same value as AppContext.context. */
    @JvmStatic
    var appContext: Context
        get() = AppContext.context
        set(value) {
            // Writes through to AppContext, which keeps the argument's application context rather
            // than the argument itself.
            AppContext.context = value
        }

    /** Keeps the last intent that reached the home screen and its time in the "app_intents" prefs. */
    @JvmStatic
    fun trackIntent(context: Context, intent: Intent) {
        // toUri(0) turns the intent into a string that Intent.parseUri can rebuild; apply()
        // updates the in-memory prefs at once and writes the file in the background.
        context.getSharedPreferences("app_intents", Context.MODE_PRIVATE).edit()
            .putString("LAST_INTENT", intent.toUri(0))
            .putLong("LAST_INTENT_TIME", System.currentTimeMillis())
            .apply()
    }

    @JvmStatic
    fun setFlag(context: Context, name: String, value: Boolean) {
        context.getSharedPreferences("app_flags", Context.MODE_PRIVATE).edit().putBoolean(name, value).apply()
    }

    /** Opens the system screen that grants this app access to all files. */
    @JvmStatic
    fun requestManageStorage(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the per-app settings page is tried first, addressed by a
            // package: URI; if no activity handles it, the general all-files-access list opens
            // instead.
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            // Below Android 11 the write permission is requested with request code 0, so the
            // result reaches the activity's onRequestPermissionsResult with that code.
            ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    /**
     * The system property [propertyName] as an Int, or [defaultValue] when unset; a value that is not
     * a number or lies outside [minValue]..[maxValue] throws IllegalStateException.
     */
    @JvmStatic
    @JvmOverloads
    fun systemProp(propertyName: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE): Int {
        // A SecurityException counts as unset, so the default is returned; the default itself is
        // never range-checked.
        val value = try { System.getProperty(propertyName) } catch (e: SecurityException) { null } ?: return defaultValue
        val parsed = value.toIntOrNull() ?: error("System property '$propertyName' has unrecognized value '$value'")
        // With the default range 1..Int.MAX_VALUE, "5" returns 5, while "0" or "abc" throws.
        if (parsed !in minValue..maxValue) error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
        return parsed
    }

    /** The RFC 6381 codecs string of an H.265 SPS NAL unit (read from its NAL header on). */
    @JvmStatic
    fun buildHevcCodecString(sps: com.google.android.exoplayer2.util.ParsableNalUnitBitArray): String {
        sps.skipBits(16 + 4) // NAL unit header, sps_video_parameter_set_id
        sps.skipBits(3 + 1) // sps_max_sub_layers_minus1, sps_temporal_id_nesting_flag
        val profileSpace = sps.readBits(2)
        val tierFlag = sps.readBit()
        val profileIdc = sps.readBits(5)
        var compatibilityFlags = 0
        // Packs the 32 one-bit flags into an Int, with the first flag read going to bit 0; if only
        // the second flag is set, the result is 2.
        for (i in 0 until 32) if (sps.readBit()) compatibilityFlags = compatibilityFlags or (1 shl i)
        val constraintBytes = IntArray(6) { sps.readBits(8) }
        val levelIdc = sps.readBits(8)
        return com.google.android.exoplayer2.util.CodecSpecificDataUtil.buildHevcCodecString(
            profileSpace, tierFlag, profileIdc, compatibilityFlags, constraintBytes, levelIdc)
    }
}
