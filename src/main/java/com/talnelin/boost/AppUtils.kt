package com.talnelin.boost

object AppUtils {
}
