package com.talnelin.boost

/**
 * Marker interface that adds no members beyond CoroutineElement.
 */
public interface CoroutineHandle : CoroutineElement
