/*
 * Base for callbacks that take a Throwable; subclasses must supply both handle and the function's
 * invoke.
 */
package com.talnelin.boost

abstract class ThrowableHandler : (Throwable) -> Unit {
    abstract fun handle(throwable: Throwable)
}
