/*
 * Formats byte counts for display and holds two small helpers, one that colours a count inside a
 * localized string and one that passes a coroutine exception to a handler. The Java-facing
 * formatSize only forwards to the Long extension, so both give the same text.
 */
package com.talnelin.boost

import java.util.Locale

/**
 * Each unit is 1024 of the one before, and the loop stops at the last entry, so sizes of 1024 TB
 * and above stay in TB.
 */
private val SIZE_UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

/**
 * The size in bytes as number and unit with one space between them, e.g. "12.35 MB" (1024 bytes to
 * the KB). [oneDecimal] keeps one decimal instead of two; [trimZeros] drops trailing zeros
 * ("12.00 MB" becomes "12 MB"). Bytes are always whole.
 */
fun Long.formatSize(oneDecimal: Boolean = false, trimZeros: Boolean = false): String {
    var value = toDouble()
    var unit = 0
    // Example: 12,950,000 bytes becomes about 12646.5 KB, then about 12.350 MB, and the loop stops
    // there because 12.35 is below 1024, giving "12.35 MB".
    while (value >= 1024 && unit < SIZE_UNITS.size - 1) {
        value /= 1024
        unit++
    }
    // With unit 0 the raw Long is printed, so bytes never get decimals. Locale.US keeps the dot as
    // the separator, which the trimming below depends on.
    var number = if (unit == 0) toString() else String.format(Locale.US, if (oneDecimal) "%.1f" else "%.2f", value)
    if (trimZeros && number.contains('.')) number = number.trimEnd('0').trimEnd('.')
    return number + " " + SIZE_UNITS[unit]
}

object FileSizeUtils {
    @JvmStatic
    @JvmOverloads
    fun formatSize(size: Long, oneDecimal: Boolean = false, trimZeros: Boolean = false): String =
        size.formatSize(oneDecimal, trimZeros)

    /** The string [textRes] formatted with [count], the number shown in the colour [colorRes]. */
    @JvmStatic
    fun formatColoredText(@androidx.annotation.StringRes textRes: Int, @androidx.annotation.ColorRes colorRes: Int, count: Int): CharSequence {
        val context = AppContext.context
        val text = android.text.SpannableString(context.getString(textRes, count))
        val start = text.indexOf(count.toString())
        val color = android.text.style.ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, colorRes))
        // Only the first place the count appears is coloured. When the formatted text does not
        // contain it, start is -1 and the text comes back without a span.
        if (start >= 0) text.setSpan(color, start, start + count.toString().length, 0)
        return text
    }

    /** Hands [exception] to the context's CoroutineExceptionHandler, or else to the global handlers. */
    @JvmStatic
    fun reportException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
        val handler = context[kotlinx.coroutines.CoroutineExceptionHandler]
        if (handler != null) handler.handleException(context, exception)
        else ExceptionHandlers.handleException(context, exception)
    }
}
