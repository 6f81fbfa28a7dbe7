/*
 * Three no-argument callbacks, for start, stop and reset.
 */
package com.talnelin.boost

interface StateListener {

    fun onStart()
    fun onStop()
    fun onReset()
}
