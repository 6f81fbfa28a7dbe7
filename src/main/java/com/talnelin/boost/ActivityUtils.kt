package com.talnelin.boost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.oh.app.modules.junkclean.JunkCleanScanActivity
import kotlin.random.Random

object ActivityUtils {

    /** Chosen once per app process. */
    private val sessionId = Random.nextInt(0, Int.MAX_VALUE)

    @JvmStatic
    fun startActivity(context: Context, cls: Class<*>) {
        val intent = Intent(context, cls)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun currentSessionId(): Int = sessionId

    @JvmStatic
    fun startJunkClean(activity: Activity) {
        startActivity(activity, JunkCleanScanActivity::class.java)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The state of a job that is active and has no nodes. */
    @JvmField
    val emptyActive: IncompleteState = object : IncompleteState {
        override val isActive: Boolean get() = true
        override fun getList(): EmptyActiveJob? = null
        override fun toString(): String = "Empty{Active}"
    }

    /**
     * Calls [handler] with [value]; what it throws is returned instead (added to [previous] when one
     * is given), and null or [previous] when it returns normally.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun callHandlerCatching(handler: (Nothing) -> Unit, value: Any?, previous: Throwable?): Throwable? {
        try {
            (handler as (Any?) -> Unit)(value)
        } catch (e: Throwable) {
            if (previous == null || previous === e) return e
            previous.addSuppressed(e)
        }
        return previous
    }
}
