/*
 * Finds the Main coroutine dispatcher once, when the object is first initialized. It loads every
 * MainDispatcherFactory service and asks the highest-priority one to build the dispatcher. Having
 * no factory, or a factory that throws, ends in IllegalStateException.
 */
package com.talnelin.boost

import java.util.ServiceLoader
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

@OptIn(InternalCoroutinesApi::class)
internal object MainDispatcherLoader {
    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        val fastServiceLoader = try {
            System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            // A SecurityException while reading the property is treated the same as an unset
            // property.
            null
        }
        // The flag is parsed but its value is not used
        fastServiceLoader?.toBoolean()
        val factories = ServiceLoader.load(
            MainDispatcherFactory::class.java,
            MainDispatcherFactory::class.java.classLoader
        ).iterator().asSequence().toList()
        // maxByOrNull gives null for an empty list; on equal priorities it keeps the first in load
        // order.
        val factory = factories.maxByOrNull { it.loadPriority }
        if (factory != null) {
            val dispatcher = try {
                // The whole list is passed so the chosen factory can see the other factories.
                factory.createDispatcher(factories)
            } catch (e: Throwable) {
                factory.hintOnError()
                // A throwing factory is not retried with a lower-priority one; control falls
                // through to the exception below.
                null
            }
            if (dispatcher != null) {
                return dispatcher
            }
        }
        throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
