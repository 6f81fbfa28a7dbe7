package com.talnelin.boost

interface Flow<out T> {
    /**
     * Suspends while delivering values to the given collector.
     */
    suspend fun collect(collector: FlowCollector<T>)
}
