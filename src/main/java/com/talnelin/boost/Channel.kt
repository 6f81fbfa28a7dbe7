/*
 * Joins the coroutine send and receive channel interfaces and exposes a default buffer size that
 * ErrorLog.systemProp derives from the kotlinx.coroutines.channels.defaultBuffer property, with
 * 64, 1 and 2147483646 passed alongside.
 */
package com.talnelin.boost

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

interface Channel<E> : SendChannel<E>, ReceiveChannel<E> {

    companion object ChannelDefaults {
        val defaultBuffer: Int = ErrorLog.systemProp(
            64, 1, 2147483646,
            "kotlinx.coroutines.channels.defaultBuffer"
        )
    }
}
