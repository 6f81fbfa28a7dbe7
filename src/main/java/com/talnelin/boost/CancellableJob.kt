/*
 * Extends CoroutineJob with a method that returns a CancellationException.
 */
package com.talnelin.boost

import java.util.concurrent.CancellationException

public interface CancellableJob : CoroutineJob {
    public fun getCancellationException(): CancellationException
}
