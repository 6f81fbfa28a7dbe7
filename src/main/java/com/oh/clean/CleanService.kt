/*
 * Bound service whose every bind returns the single JunkManager object as its binder.
 */
package com.oh.clean

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talnelin.boost.JunkManager

class CleanService: Service() {
    override fun onBind(intent: Intent): IBinder {
        return JunkManager
    }
}
