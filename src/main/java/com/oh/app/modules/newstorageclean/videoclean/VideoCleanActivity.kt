/*
 * Lists the MediaStore videos in one flat row list: for each parent folder, a VideoCleanItem
 * header with the folder name and video count, followed by a FileItemView per video. A header's
 * action hands that folder's videos to trashVideos. trashVideos moves the videos to the recycle
 * bin, deletes the MediaStore rows of those whose status is 1, and then reloads the whole list.
 */
package com.oh.app.modules.newstorageclean.videoclean

import android.os.Bundle
import android.provider.MediaStore
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.newstorageclean.mediaFiles
import com.talnelin.boost.*
import kotlinx.coroutines.runBlocking

/** The videos of MediaStore by folder; a folder's clean moves its videos to the recycle bin. */
class VideoCleanActivity : BaseActivity() {
    lateinit var binding: ActivityLargeFileListBinding
    private val adapter = ItemAdapter<AbstractItem>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLargeFileListBinding(this)
        binding.titleView.setText(R.string.storage_video_cleaner)
        binding.recyclerView.adapter = adapter
        binding.show(binding.btnRecycleBin)
        binding.btnRecycleBin.setOnClickListener(ClickListener(this, 11))
        load()
    }

    private fun load() {
        inBackground({ mediaFiles(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) }) { files ->
            val rows = ArrayList<AbstractItem>()
            // Each header's lambda captures only its own folder's list, so cleaning one folder
            // never touches another.
            files.groupBy { it.path.substringBeforeLast('/') }.forEach { (folder, videos) ->
                rows.add(VideoCleanItem(this, folder.substringAfterLast('/')) { trashVideos(videos) }.apply { count = videos.size })
                videos.mapTo(rows) { FileItemView(this, it) }
            }
            adapter.updateDataSet(rows, false)
        }
    }

    private fun trashVideos(videos: List<FileInfo>) {
        inBackground({
            val media = videos.map { ImageData(it.path, it.size) }
            // runBlocking waits for the suspending moveToTrash inside the background block, so the
            // status filter below sees its result.
            runBlocking { moveToTrash(media) }
            // Rows are matched by the _data path column.
            media.filter { it.status == 1 }.forEach { contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", arrayOf(it.path)) }
        }) { load() }
    }
}
