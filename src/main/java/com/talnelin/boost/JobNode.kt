/*
 * A job-bound list node that also serves as the job's incomplete state. isActive is always true
 * and getList is null, so the node carries no child list of its own.
 */
package com.talnelin.boost

import kotlinx.coroutines.DisposableHandle

abstract class JobNode<out J : CoroutineJob>(
    @JvmField val job: J
) : ListItem(), DisposableHandle, IncompleteState {

    override fun getList(): EmptyActiveJob? = null

    override fun dispose() {
        val jobState = job as JobStateHolder
        // Loops until an outcome is settled. If the state is exactly this node, it is swapped to
        // emptyActive by CAS, retrying if the CAS fails. If the state holds a list, the node
        // unlinks itself. Otherwise it returns.
        while (true) {
            val state = jobState.currentState()
            if (state !is JobNode<*>) {
                if (state !is IncompleteState || state.getList() == null) return
                removeNode()
                return
            }
            if (state !== this) return
            if (JobStateHolder.stateUpdater.compareAndSet(
                    jobState,
                    state,
                    ActivityUtils.emptyActive
                )
            ) return
        }
    }

    override val isActive: Boolean get() = true
}
