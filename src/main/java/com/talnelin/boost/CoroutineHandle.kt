package com.talnelin.boost

import kotlin.coroutines.CoroutineContext

/**
 * Marker interface that adds no members beyond CoroutineContext.Element.
 */
public interface CoroutineHandle : CoroutineContext.Element
