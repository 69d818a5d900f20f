/*
 * Keeps a list of picked photos or picked videos in front of two add buttons for a RecyclerView:
 * the photo button is second to last and the video button is last. addPhotos and addVideos read
 * Matisse results from an Intent and insert each new item at index 0, so the buttons stay at the
 * end. Adding one kind hides the other kind's button, and bindItem's delete handler removes an
 * item and shows buttons again. imagePaths, videoPath and saveVideoThumbnail read mData directly,
 * so they depend on the buttons staying last and, for video, on the video sitting at index 0.
 */
package com.dalmelia.accompany.ui.publishdynamic

import android.content.Intent
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.MediaSelectorEntity
import com.dalmelia.accompany.util.ImageUtils
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.image.ImageLoader
import com.zhihu.matisse.Matisse

/**
 * Des: 添加图片视频
 */

class MediaSelectorAdapter : BaseMultiItemQuickAdapter<MediaSelectorEntity, BaseViewHolder>(ArrayList<MediaSelectorEntity>()) {

    /**
     * Registers the four view types with their layouts and seeds the list with the two buttons,
     * photo first and video second; later insertions go to index 0, so this order is kept at the
     * tail.
     */
    init {
        addItemType(ViewType.BTN_ADD_PHOTO.getValue(), R.layout.item_media_selector_add_photo)
        addItemType(ViewType.BTN_ADD_VIDEO.getValue(), R.layout.item_media_selector_add_video)
        addItemType(ViewType.IMAGE_PHOTO.getValue(), R.layout.item_media_selector_show_photo)
        addItemType(ViewType.IMAGE_VIDEO.getValue(), R.layout.item_media_selector_show_video)
        addData(MediaSelectorEntity(ViewType.BTN_ADD_PHOTO.getValue()))
        addData(MediaSelectorEntity(ViewType.BTN_ADD_VIDEO.getValue()))
    }

    override fun convert(helper: BaseViewHolder, item: MediaSelectorEntity?) {
        bindItem(helper, item)
    }

    /**
     * 根据 Item 的类型绑定 View
     * @param helper
     * @param entity
     */
    protected fun bindItem(helper: BaseViewHolder, entity: MediaSelectorEntity?) {
        // Hidden buttons are set to GONE and also get width and height 0 so the cell takes no
        // room; a visible button gets 66.7dp converted to pixels.
        when (helper.itemViewType) {
            ViewType.BTN_ADD_PHOTO.getValue(), ViewType.BTN_ADD_VIDEO.getValue() -> {
                //让加号显示和隐藏
                val view = helper.itemView
                val params = view.layoutParams
                var size = 0
                if (entity!!.isVisible) {
                    view.visibility = View.VISIBLE
                    size = SizeUtils.dp2px(66.7f)
                } else {
                    view.visibility = View.GONE
                }
                params.width = size
                params.height = size
                view.layoutParams = params
            }
            ViewType.IMAGE_VIDEO.getValue(), ViewType.IMAGE_PHOTO.getValue() -> {
                val deleteBtn = helper.getView<ImageView>(R.id.image_delete)
                // Removes the clicked item at its current adapter position, then restores buttons.
                // After removal, a size of 2 means only the two buttons are left, so both are
                // shown again; for example, deleting the only video leaves [photo button, video
                // button] and brings back the photo button.
                deleteBtn.setOnClickListener {
                    //图片预览点击删除逻辑
                    remove(helper.adapterPosition)
                    if (helper.itemViewType == ViewType.IMAGE_VIDEO.getValue()) {
                        setVideoButtonVisible(true)
                        if (mData.size == 2) {
                            setPhotoButtonVisible(true)
                        }
                    } else {
                        setPhotoButtonVisible(true)
                        if (mData.size == 2) {
                            setVideoButtonVisible(true)
                        }
                    }
                }
                val imageView = helper.getView<ImageView>(R.id.image_view)
                // Media items are only created in addPhotos or addVideos, and both always attach a
                // Media, which the !! here depends on.
                ImageLoader.loadImage(imageView,entity!!.media!!.uri)
            }
        }
    }

    /**
     * Uses itemCount, so it must be called after any insert or remove has updated the list.
     */
    private fun setPhotoButtonVisible(isVisible: Boolean) {
        //倒数第二项是添加图片按钮
        setItemVisible(itemCount - 2, isVisible)
    }

    private fun setVideoButtonVisible(isVisible: Boolean) {
        //最后一项是添加视频按钮
        setItemVisible(itemCount - 1, isVisible)
    }

    /**
     * Only notifies when the flag actually changes, so repeated calls with the same value do not
     * rebind the row.
     */
    private fun setItemVisible(position: Int, isVisible: Boolean) {
        val item = mData[position]
        if (item.isVisible != isVisible) {
            item.isVisible = isVisible
            notifyItemChanged(position)
        }
    }

    /**
     * uris and paths are read by the same index, so both lists are taken to be the same length and
     * in the same order.
     */
    fun addPhotos(data: Intent) {
        //获取添加的图片资源
        val uris = Matisse.obtainResult(data)
        val paths = Matisse.obtainPathResult(data)
        //准备相册显示图片数据
        Logger.e("获取Uri：$uris")
        Logger.e("获取path：$paths")

        if (uris.isEmpty() || paths.isEmpty()) {
            return
        }

        var isDuplicate = false
        //添加图片时隐藏添加视频按钮
        setVideoButtonVisible(false)
        for (i in uris.indices) {
            //逻辑去重
            val photoEntity = MediaSelectorEntity(MediaSelectorEntity.Media(uris[i],paths[i]),
                    ViewType.IMAGE_PHOTO.getValue())
            // Duplicate detection relies on MediaSelectorEntity equality; a match is skipped and
            // reported once through the toast.
            if (this.mData.contains(photoEntity)) {
                isDuplicate = true
            } else {
                this.addData(0, photoEntity)
            }
        }

        // The limit counts the two buttons: nine photos plus two buttons make 11 entries, which
        // reaches MAX_COUNT + 2 and hides the photo button.
        if (this.mData.size >= MAX_COUNT + 2) {
            setPhotoButtonVisible(false)
        }
        if (isDuplicate) {
            ToastUtils.showShort("重复添加，自动过滤")
        }
    }

    //上传图片的时候应该剔除两个按钮所在的 mData
    val imagePaths: ArrayList<String>
        get() {
            val result = ArrayList<String>()
            val length = mData.size

            // Stops at index size - 2, the photo button, so only media entries in front of the
            // buttons are collected; an entry whose media is null throws on the !!, is only
            // logged, and is left out.
            for (i in 0 until length) {
                if (i == mData.size - 2) {
                    break
                }
                try {
                    result.add(mData[i].media!!.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return result
        }

    //视频缩略图
    fun saveVideoThumbnail(): String? {
        // Takes the entry at index 0 as the video. A MINI_KIND thumbnail is cropped to 300x300 and
        // written to one fixed file name in the temp directory, so each call overwrites the last
        // one. Both bitmaps are recycled after saving. Returns null if no thumbnail can be made.
        val bitmap = ThumbnailUtils.createVideoThumbnail(mData[0].media!!.path, MediaStore.Images.Thumbnails.MINI_KIND)
                ?: return null
        val newBitmap = ThumbnailUtils.extractThumbnail(bitmap, 300, 300)
        val targetVideoImgUrl = TempFiles.getTempDirPath() + "videoimgtemp.jpg"
        ImageUtils.saveBitmap(newBitmap, targetVideoImgUrl)
        bitmap.recycle()
        newBitmap.recycle()
        return targetVideoImgUrl
    }

    //视频文件路径
    val videoPath: String?
        get() {
            // Returns the path of whatever entry is at index 0, which is the video only after
            // addVideos has run.
            return mData[0].media!!.path
        }


    /**
     * Mirrors addPhotos for video: it hides the photo button first, and with MAX_VIDEO_COUNT 1, a
     * list of three entries (one video plus two buttons) hides the video button.
     */
    fun addVideos(data: Intent) {

        val uris = Matisse.obtainResult(data)
        val paths = Matisse.obtainPathResult(data)

        //准备相册显示视频数据

        if (uris.isEmpty() || paths.isEmpty()) {
            return
        }


        var isDuplicate = false
        //添加视频时隐藏添加图片按钮
        setPhotoButtonVisible(false)
        for (i in uris.indices) {
            //逻辑去重
            val videoEntity = MediaSelectorEntity(MediaSelectorEntity.Media(uris[i],paths[i]),
                    ViewType.IMAGE_VIDEO.getValue())
            if (this.mData.contains(videoEntity)) {
                isDuplicate = true
            } else {
                this.addData(0, videoEntity)
            }
        }


        if (this.mData.size >= MAX_VIDEO_COUNT + 2) {
            setVideoButtonVisible(false)
        }

        if (isDuplicate) {
            ToastUtils.showShort("重复添加，自动过滤")
        }
    }

    /**
     * These ints are the view types registered in init and matched in bindItem.
     */
    enum class ViewType private constructor(private val value: Int) {
        BTN_ADD_PHOTO(1),
        BTN_ADD_VIDEO(2),
        IMAGE_PHOTO(3),
        IMAGE_VIDEO(4);

        fun getValue(): Int {
            return value
        }
    }

    companion object {
        /**
         * Limits count media entries only; the two buttons are added on top where they are
         * checked.
         */
        private val MAX_COUNT = 9
        //视频最多一个
        private val MAX_VIDEO_COUNT = 1
    }

}
