/*
 * Describes one scanned file or folder by its path, size, name, two flags and two timestamps, and
 * lets it be copied or sent through a Parcel. AppJunkInfo calls the Parcel constructor and
 * writeToParcel through super, so the field order here is the start of its parcel layout too.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 文件信息类，记录文件/文件夹的大小与路径
 *
 */
open class FileJunkInfo : Parcelable {

    var path: String = ""
    var size : Long = 0
    var name: String = ""
    var isDirectory: Boolean = false
    var isSystem: Boolean = false
    var lastModified: Long = 0
    var lastAccessed: Long = 0

    constructor()

    /**
     * Copies every field one by one; AppJunkInfo's copy constructor relies on this to duplicate
     * the base part.
     */
    constructor(info: FileJunkInfo){
        this.path = info.path
        this.size = info.size
        this.name = info.name
        this.isDirectory = info.isDirectory
        this.isSystem = info.isSystem
        this.lastModified = info.lastModified
        this.lastAccessed = info.lastAccessed
    }

    /**
     * 构造函数.
     * @param parcel 文件信息
     */
    constructor(parcel: Parcel) {
        path = parcel.readString() ?: ""
        size = parcel.readLong()
        name = parcel.readString() ?: ""
        // Booleans travel as a byte, 1 for true and 0 for false, and any byte other than 1 reads
        // back as false.
        isDirectory = parcel.readByte().toInt() == 1
        isSystem = parcel.readByte().toInt() == 1
        lastModified = parcel.readLong()
        lastAccessed = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeString(name)
        dest.writeByte(if (isDirectory) 1 else 0)
        dest.writeByte(if (isSystem) 1 else 0)
        dest.writeLong(lastModified)
        dest.writeLong(lastAccessed)
    }

    companion object {
        @JvmField
        val CREATOR: FileJunkInfoCreator = FileJunkInfoCreator()

        class FileJunkInfoCreator : Parcelable.Creator<FileJunkInfo> {
            override fun createFromParcel(parcel: Parcel): FileJunkInfo {
                return FileJunkInfo(parcel)
            }

            override fun newArray(size: Int): Array<FileJunkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
