/*
 * Empty coroutine context element whose shared KEY lets it be found with
 * context[ListAdapterHolder.KEY].
 */
package com.talnelin.boost

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ListAdapterHolder : AbstractCoroutineContextElement(KEY) {

    companion object {
        @JvmField
        val KEY = Key();
    }

    class Key : CoroutineContext.Key<ListAdapterHolder> {

    }
}
