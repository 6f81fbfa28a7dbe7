/*
 * Keeps a fixed-size ring buffer shared by threads without locks: head, tail and two flags sit in
 * one long, and every change swaps that long by compare-and-set. offer reserves a slot by
 * advancing tail and then stores the item, while poll reads the head slot and then advances head.
 * Freezing copies the live slots into a successor of twice the capacity, linked through _next, and
 * leaves Placeholder markers where items had not yet arrived. offer and poll then carry their
 * pending store or head move into that successor. offer reports 0 on success, 1 when full or
 * frozen and 2 when closed; poll returns an item, null or frozenMarker.
 */
package com.talnelin.boost

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class LockFreeQueue<E>(capacity: Int, private val singleConsumer: Boolean) {

    private val capacity: Int = capacity
    private val mask: Int = capacity - 1
    private var array: AtomicReferenceArray<Any?> = AtomicReferenceArray(capacity)

    @Volatile
    private var _next : Any? = null

    // 低 30 位为 head，30~59 位为 tail，第 60 位为冻结标志，第 61 位为关闭标志
    @Volatile
    private var _state : Long = 0

    init {
        // The mask must fit the 30-bit head and tail fields.
        check(mask <= 0x3fffffff)
        // Capacity must be a power of two: 8 gives 8 and 7 = 0, while 12 gives 12 and 11 = 8 and
        // fails.
        check(capacity and mask == 0)
    }

    companion object {
        @JvmField
        val frozenMarker = Symbol("REMOVE_FROZEN", 2)
        private val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_next")
        private val stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeQueue::class.java, "_state")
    }

    fun offer(item: E): Int {
        var initialState: Long
        var newState: Long
        var tail: Int

        while (true) {

            initialState = _state

            if ((initialState and 0x3000000000000000L) != 0L) {
                // Closed takes precedence over frozen when both bits are set.
                return if ((initialState and 0x2000000000000000L) != 0L) 2 else 1
            }

            val head = (initialState and 0x3fffffffL).toInt()
            tail = (initialState and 0x0fffffffc0000000L shr 30).toInt()

            // 队列已满
            if ((tail + 2 and mask) == (head and mask)) {
                return 1
            }

            // With several consumers, a slot can still hold an old item after its consumer has
            // advanced head but not yet cleared the slot. For example, at capacity 1024 with 300
            // items the offer spins; with 600 items, or at any smaller capacity, it gives up with
            // 1.
            if (!singleConsumer && array.get(tail and mask) != null) {
                // 该槽位的旧元素尚未被取走：容量较大且未过半时重试，否则放弃
                if (capacity >= 1024 && ((tail - head) and 0x3fffffff) <= (capacity shr 1)) {
                    continue
                } else {
                    return 1
                }
            }

            // Replaces only the tail field with tail + 1 wrapped to 30 bits, keeping head and both
            // flags.
            newState = 0x0fffffffc0000000L.inv() and initialState or ((tail + 1 and 0x3fffffff).toLong() shl 30)

            if (stateUpdater.compareAndSet(this, initialState, newState)) {
                break
            }
        }

        // The item is stored only after the slot is reserved, so between the two steps poll can
        // see null here.
        array.set(tail and mask, item)

        var queue = this
        while (true) {
            // If a freeze copied this slot before the store, the item must also reach the
            // successor, and the successor after that, while each one is frozen too.
            val q = queue.addFinish(tail, item) ?: break
            queue = q
        }
        return 0
    }

    private fun addFinish(tail: Int, item: E): LockFreeQueue<E>? {

        if ((_state and 0x1000000000000000L) == 0L) {
            return null
        }

        val next = allocateNext()
        val value = next.array.get(next.mask and tail)
        // The item is written only over the Placeholder for this exact index; any other value
        // means the copy already took the item.
        if (value is Placeholder && value.index == tail) {
            next.array.set(next.mask and tail, item)
            return next
        }
        return null
    }

    private fun allocateNext(): LockFreeQueue<E> {
        while (true) {

            var initialState = _state

            if((initialState and 0x1000000000000000L) == 0L) {
                // Sets the frozen bit first, so that no offer or poll changes head or tail while
                // the slots are copied.
                if(!stateUpdater.compareAndSet(this, initialState, initialState or 0x1000000000000000L)) {
                    continue
                } else {
                    initialState = initialState or 0x1000000000000000L
                }
            }

            while(true) {

                var next  = _next as LockFreeQueue<E>?
                if(next!= null) {
                    return next
                }

                // The successor gets double the capacity; indices stay absolute and are only
                // masked by the successor's own mask.
                next = LockFreeQueue<E>(capacity * 2, singleConsumer)

                var index = (initialState and 0x3fffffffL).toInt()
                val tail = (initialState and 0x0fffffffc0000000L shr 30).toInt()

                // Copies every reserved slot from head to tail; a slot whose item is not yet
                // stored becomes Placeholder(index), to be filled later by addFinish.
                while (index and mask != (tail and mask)) {
                    var value = array.get(index and mask)
                    if(value == null) {
                        value = Placeholder(index)
                    }

                    next.array.set(next.mask and index, value)
                    index ++
                }

                // The successor keeps head, tail and the closed bit but starts unfrozen.
                next._state = initialState and 0x1000000000000000L.inv()

                // Spins until this thread installs the successor or sees that another one did; the
                // outer loop then reads _next and returns whichever won.
                while (!nextUpdater.compareAndSet(this, null, next) && nextUpdater.get(this) == null) {}

            }
        }
    }

    fun poll(): Any? {
        var initialState: Long
        var newHead: Long
        var item: Any?

        while (true) {

            initialState = _state

            if((initialState and 0x1000000000000000L) != 0L) {
                return frozenMarker
            }

            val head = (initialState and 0x3fffffffL).toInt()
            val tail = (initialState and 0x0fffffffc0000000L shr 30).toInt()

            // 队列是空的
            if ((head and mask) == (tail and mask)) {
                return null
            }

            item = array.get(head and mask)

            // The slot is reserved but its item has not been stored yet: several consumers spin,
            // while a single consumer reports nothing.
            if (item == null) {
                if (singleConsumer) {
                    return null
                }
                continue
            }

            // A Placeholder can appear only in a successor, at a slot whose item addFinish has not
            // delivered yet.
            if (item is Placeholder) {
                return null
            }

            newHead = (head + 1 and 0x3fffffff).toLong()

            // Moves only the head field forward, then clears the taken slot so that a later offer
            // can reuse it.
            if (stateUpdater.compareAndSet(this, initialState, 0x3fffffffL.inv() and initialState or newHead)) {
                array.set(head and mask, null)
                return item
            }

            // A lone consumer that loses the compare-and-set leaves the loop, and removeFinish
            // retries the head move.
            if (singleConsumer) {
                break
            }
        }

        var queue = this
        while (true) {
            val q = queue.removeFinish(newHead) ?: break
            queue = q
        }
        return item
    }

    /**
     * Retries the head move until it succeeds, or returns the successor when it finds the queue
     * frozen, so that poll repeats the move there.
     */
    private fun removeFinish(newHead: Long): LockFreeQueue<E>? {

        while (true) {
            val state = _state
            val head = (state and 0x3fffffffL).toInt()

            if (state and 0x1000000000000000L != 0L) {
                return allocateNext()
            }
            if (stateUpdater.compareAndSet(this, state, 0x3fffffffL.inv() and state or newHead)) {
                array.set(head and mask, null)
                return null
            }
        }

    }

    fun close(): Boolean {
        while (true) {
            val state = _state
            // Closing an already closed queue still counts as success; a frozen queue cannot be
            // closed.
            if ((state and 0x2000000000000000L) != 0L) return true
            if ((state and 0x1000000000000000L) != 0L) return false
            if (stateUpdater.compareAndSet(this, state, state or 0x2000000000000000L)) {
                return true
            }
        }
    }

    val size: Int
        get() {
            val state = _state
            val head = (state and 0x3fffffffL).toInt()
            val tail = (state and 0x0fffffffc0000000L shr 30).toInt()
            // The masked difference survives wraparound: head 0x3ffffffe and tail 1 give 3.
            return tail - head and 0x3fffffff
        }

    val isEmpty: Boolean
        get() {
            val state = _state
            val head = (state and 0x3fffffffL).toInt()
            val tail = (state and 0x0fffffffc0000000L shr 30).toInt()
            // Compares the full 30-bit counters rather than masked slot indices.
            return head == tail
        }

    /**
     * Records the absolute index of a slot copied before its item arrived, so addFinish can check
     * it is filling the right slot.
     */
    class Placeholder(@JvmField val index: Int)

}
