/*
 * Wraps a bound zero-argument reference to a controller's onUserSelectChanged so it can be passed
 * as a Function0.
 */
package com.talnelin.boost

import kotlin.jvm.internal.FunctionReference

class ClearSelectAction(receiver: ItemSelectionController) :
    FunctionReference(0, receiver, ItemSelectionController::class.java, "onUserSelectChanged", "onUserSelectChanged()V", 0),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as ItemSelectionController).onUserSelectChanged()
    }
}
