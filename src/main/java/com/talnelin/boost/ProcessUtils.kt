/*
 * Tells which process the code runs in by matching this pid against the activity manager's list of
 * running processes.
 */
package com.talnelin.boost

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * MainProcessCheck is another name for the same object.
 */
typealias MainProcessCheck = ProcessUtils

object ProcessUtils {
    /** The name of this process, as the activity manager lists it; the package name when it is not listed. */
    fun getCurrentProcessName(): String {
        val context = AppContext.context
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // When the list is null or does not contain this pid, the package name is returned, so
        // check() then reports the main process.
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
            ?: context.packageName
    }

    /** True in the app's main process, whose name is the package name. */
    fun check(): Boolean = getCurrentProcessName() == AppContext.context.packageName
}
