/*
 * Holds a media file's path and size, plus where it went and its status after a move.
 */
package com.talnelin.boost

/** A media file (photo or video) shown in the cleaners; moveToTrash fills trashPath and status. */
class ImageData(val path: String, val size: Long = 0) {
    var trashPath: String = ""
    /** 0 in place, 1 moved to the recycle bin. */
    var status: Int = 0
}
