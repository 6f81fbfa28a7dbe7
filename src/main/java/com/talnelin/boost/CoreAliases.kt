/*
 * Alternate names for KeyValueStore and Analytics; they add no new types.
 */
package com.talnelin.boost

typealias KvStorage = KeyValueStore
typealias ArkEngineStore = KeyValueStore
typealias EventLogger = Analytics
