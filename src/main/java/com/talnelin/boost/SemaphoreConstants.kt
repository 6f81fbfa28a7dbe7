/*
 * Semaphore tuning values from system properties (defaults 100 and 16) and four named marker
 * symbols for cell states.
 */
package com.talnelin.boost

object SemaphoreConstants {
    val MAX_SPIN_CYCLES = AppUtils.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100)
    val PERMIT = Symbol("PERMIT", 2)
    val TAKEN = Symbol("TAKEN", 2)
    val BROKEN = Symbol("BROKEN", 2)
    val CANCELLED = Symbol("CANCELLED", 2)
    val SEGMENT_SIZE = AppUtils.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16)
}
