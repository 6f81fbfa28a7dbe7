/*
 * Zero-argument function that returns the ViewParent captured at construction.
 */
package com.talnelin.boost

import kotlin.jvm.internal.Lambda

import android.view.ViewParent

class ViewParentProvider(private val parent: ViewParent) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = parent
}
