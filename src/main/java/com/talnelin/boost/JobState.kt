/*
 * Declares the pieces of a job state machine: incomplete states that may hold a node list, a
 * holder whose single state field is swapped atomically, and a circular doubly linked list node.
 * stateUpdater reaches the _state field by its name, so that field must keep that name and stay
 * volatile, visible to the JVM as a field, and of a reference type.
 */
package com.talnelin.boost

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A coroutine job. */
interface Job

/** A job state that is not final: active or not, with the node list it holds, if any. */
interface IncompleteState {
    val isActive: Boolean
    fun getList(): EmptyActiveJob?
}

/** A state that is its own node list (EmptyActiveJob). */
interface JobState : IncompleteState {
    val rootJob: EmptyActiveJob
    override fun getList(): EmptyActiveJob? = rootJob
}

/** A job whose state is one atomically swapped reference. */
open class JobStateHolder(initialState: Any?) : CoroutineJob {
    @Volatile
    @JvmField
    var _state: Any? = initialState

    fun currentState(): Any? = _state

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<JobStateHolder, Any> =
            AtomicReferenceFieldUpdater.newUpdater(JobStateHolder::class.java, Any::class.java, "_state")
    }
}

/** Node of a circular doubly linked list; a lone node links to itself. */
open class ListItem {
    /**
     * A new node is a list of one, pointing to itself in both directions.
     */
    @JvmField var next: ListItem = this
    @JvmField var prev: ListItem = this

    /**
     * Every list shares one lock, the ListItem companion, so edits to any lists happen one at a
     * time. Called on the head, this links node in just before the head, which puts it at the
     * tail.
     */
    fun addLast(node: ListItem) = synchronized(ListItem) {
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
    }

    /** Unlinks this node from its list; false when it was in none. */
    fun removeNode(): Boolean = synchronized(ListItem) {
        // A node that points to itself is in no list. After removal the node is reset to that
        // state, so a second call returns false.
        if (next === this) return false
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        true
    }

    companion object
}

/** Head of a node list; it is never removed itself. */
open class LinkedNodeHead : ListItem()
