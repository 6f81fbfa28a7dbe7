package com.talnelin.boost

/**
 * Open so subclasses can extend BaseSocketAdapter behaviour through this class.
 */
open class DefaultPlatform : BaseSocketAdapter()
