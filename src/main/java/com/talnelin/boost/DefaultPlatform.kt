package com.talnelin.boost

import okhttp3.internal.platform.Platform as BaseSocketAdapter

/**
 * Open so subclasses can extend BaseSocketAdapter behaviour through this class.
 */
open class DefaultPlatform : BaseSocketAdapter()
