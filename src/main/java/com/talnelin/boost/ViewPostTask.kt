/*
 * A Runnable whose run() does nothing. Its constructor arguments are not kept, so posting it has
 * no effect.
 */
package com.talnelin.boost

import com.oh.app.main.MainActivity

/**
 * Posted on the home screen's root once it is laid out. Nothing in the screen's state asks for
 * work at that point, so it does nothing.
 */
class ViewPostTask(activity: MainActivity, type: Int) : Runnable {
    override fun run() {
    }
}
