/*
 * A cancellation exception tied to a job, compared by message, job and cause, and carrying an
 * empty stack trace.
 */
package com.talnelin.boost

import java.util.concurrent.CancellationException

internal class JobCancellationException(

    message: String,
    cause: Throwable?,

    @JvmField
    val job: Job

) : CancellationException(message) {

    init {
        // The cause is attached through initCause because the superclass is built from the message
        // alone; a null cause leaves it unset.
        if (cause != null) initCause(cause)
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException &&
                other.message == message &&
                other.job == job &&
                other.cause == cause

    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String =
        super.toString() + "; job=$job"

    override fun fillInStackTrace(): Throwable {
        // Every instance ends up with an empty stack trace, so traces never show where it was
        // created.
        stackTrace = emptyArray()
        return this
    }
}
