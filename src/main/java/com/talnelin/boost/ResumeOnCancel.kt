package com.talnelin.boost

import kotlin.coroutines.CoroutineContext as ErrorContext
import kotlin.jvm.internal.Lambda as LambdaBase

class ResumeOnCancel(
    private val handler: (Throwable?) -> Unit,
    val value: Any?,
    val context: ErrorContext
) : LambdaBase<Unit>(1), (Throwable?) -> Unit {
    public override fun invoke(cause: Throwable?) {
        // The cancellation cause is ignored; the handler always receives value and null.
        val result = ActivityUtils.callHandlerCatching(handler, value, null)
        // A throwable returned by the handler call is reported with this context rather than
        // thrown.
        if (result != null) FileSizeUtils.reportException(context, result)
    }
}
