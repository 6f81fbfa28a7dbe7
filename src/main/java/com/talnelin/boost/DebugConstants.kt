package com.talnelin.boost

object DebugConstants {
    internal const val DEFAULT_FLAGS = 0

    // Falls back to the given class name when the lookup fails
    private val baseContinuationImplClassName: String? =
        runCatching {
            Class.forName("com.talnelin.boost.h8").canonicalName
        }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    private val stackTraceRecoveryClassName: String? =
        runCatching {
            // Resolves this object's own canonical name.
            DebugConstants::class.java.canonicalName
        }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
}
