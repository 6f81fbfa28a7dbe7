package com.talnelin.boost

import okhttp3.internal.platform.Platform

/**
 * Open so subclasses can extend Platform behaviour through this class.
 */
open class DefaultPlatform : Platform()
