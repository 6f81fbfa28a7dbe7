package com.talnelin.boost

import java.util.TimerTask

class TimeoutTask(private val owner: TimeoutOwner) : TimerTask() {
    override fun run() {
        // Hands a new TimeoutRunnable to owner.handler rather than running it on the timer thread.
        owner.handler.post(TimeoutRunnable(owner, 8))
    }
}
