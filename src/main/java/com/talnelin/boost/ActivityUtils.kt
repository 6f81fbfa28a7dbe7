package com.talnelin.boost

object ActivityUtils {
}
