/*
 * Two empty open classes with no members, usable only as types or as base classes.
 */
package com.talnelin.boost

/** The two value types db holds; nothing else about them is used. */
open class cp0

open class gq0
