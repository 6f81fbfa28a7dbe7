/*
 * One-argument function that ignores its cause, runs handler on value through callHandlerCatching,
 * and reports any exception it returns against context.
 */
package com.talnelin.boost

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ResumeOnCancel(
    private val handler: (Throwable?) -> Unit,
    val value: Any?,
    val context: CoroutineContext
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    public override fun invoke(cause: Throwable?) {
        val result = ActivityUtils.callHandlerCatching(handler, value, null)
        if (result != null) FileSizeUtils.reportException(context, result)
    }
}
