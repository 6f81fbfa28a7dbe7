/*
 * Stream contract whose suspending collect hands values to the given collector.
 */
package com.talnelin.boost

import kotlinx.coroutines.flow.FlowCollector

interface Flow<out T> {
    suspend fun collect(collector: FlowCollector<T>)
}
