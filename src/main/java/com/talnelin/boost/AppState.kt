package com.talnelin.boost

object AppState {
}
