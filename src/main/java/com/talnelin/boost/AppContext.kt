/*
 * Keeps a process-wide Context that the other helpers read. The getter prefers the Application
 * that the platform's ActivityThread reports over the value the setter stored. The reflective
 * lookup is built once, and any failure in it yields null, so the getter falls back to the stored
 * value and throws only when neither exists.
 */
package com.talnelin.boost

import android.app.Application
import android.content.Context
import android.os.Looper

typealias AppContextHolder = AppContext
typealias ApplicationHolder = AppContext

/** The application context, set from MonitorProvider.onCreate (providers start before any activity). */
object AppContext {
    private var appContext: Context? = null

    /** Data directories handed over by DataInitCallback. */
    var dataPaths: Array<String> = emptyArray()

    /**
     * The application that the process's ActivityThread holds, else the one MonitorProvider set
     * (a test host may install no provider, and may run several applications one after another).
     */
    @JvmStatic
    var context: Context
        get() = currentApplication() ?: appContext ?: throw IllegalStateException("AppContext is not set yet")
        set(value) {
            // applicationContext can be null for a Context that is not yet attached, so the value
            // itself is kept then.
            appContext = value.applicationContext ?: value
        }

    /**
     * Throws ClassCastException when the resolved Context is not an Application.
     */
    @JvmStatic
    val application: Application get() = context as Application

    @JvmStatic
    val looper: Looper get() = Looper.getMainLooper()

    @JvmStatic
    fun isReady(): Boolean = appContext != null || currentApplication() != null

    private val currentApplicationMethod by lazy {
        runCatching { Class.forName("android.app.ActivityThread").getMethod("currentApplication") }.getOrNull()
    }

    private fun currentApplication(): Application? =
        runCatching { currentApplicationMethod?.invoke(null) as Application? }.getOrNull()

    fun setup(paths: Array<String>) {
        dataPaths = paths
    }
}

/** Calls back once the data of the stores is set up. */
class MapFactory {
    interface Callback {
        fun onCallback()
    }
}
