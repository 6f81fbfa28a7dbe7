package com.talnelin.boost

import kotlin.coroutines.CoroutineContext.Element as CoroutineElement

/**
 * Marker interface that adds no members beyond CoroutineElement.
 */
public interface CoroutineHandle : CoroutineElement
