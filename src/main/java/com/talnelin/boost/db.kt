/*
 * Immutable holder for two nullable values, left and right.
 */
package com.talnelin.boost

class db(val left: cp0?, val right: gq0?) {
}
