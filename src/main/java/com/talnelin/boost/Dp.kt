package com.talnelin.boost

/** This many dp in pixels. */
val Int.dp: Int
    get() = ActivityUtils.dpToPx(this)
