/*
 * Backs a media picker grid whose last two items are the add-photo and add-video buttons; chosen
 * photos or a single video are inserted ahead of them at index 0. Items come either from URLs
 * already online or from picker results read out of an Intent. Every add or delete flips the
 * buttons' isVisible flags through setItemVisible. Photos hide the video button, a video hides
 * both buttons, and the photo button hides once maxCount photos are shown. Deleting an online item
 * is reported to the listener.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.ReleaseDetailMediaSelectorEntity
import com.dalmelia.accompany.util.ImageUtils
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.Base_IRefreshListener
import com.zhihu.matisse.Matisse

class MediaSelectorAdapter(val listener: Base_IRefreshListener) :
    BaseMultiItemQuickAdapter<ReleaseDetailMediaSelectorEntity, BaseViewHolder>(mutableListOf()) {

    /**
     * Maps each item type to its layout; the base adapter inflates the layout that matches each
     * entity's type value.
     */
    init {
        addItemType(
            ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value,
            R.layout.item_media_selector_add_photo
        )
        addItemType(
            ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value,
            R.layout.item_media_selector_add_video
        )
        addItemType(
            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value,
            R.layout.item_media_selector_show_photo
        )
        addItemType(
            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value,
            R.layout.item_media_selector_show_video
        )
    }

    override fun convert(helper: BaseViewHolder, item: ReleaseDetailMediaSelectorEntity) {
        // Hidden buttons use GONE so they take no space, but they keep their positions at the end
        // of the list.
        if (item.isVisible) {
            helper.itemView.visibility = View.VISIBLE
        } else {
            helper.itemView.visibility = View.GONE
        }
        when (helper.itemViewType) {
            // The two buttons only need their visibility set, and nothing else is bound.
            ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value -> return
            ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value -> return

            //加载图片
            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value -> {
                helper.getView<ImageView>(R.id.image_delete).setOnClickListener {
                    // adapterPosition is read at click time, so the item is removed from its
                    // current position even if items were inserted before it after binding.
                    remove(helper.adapterPosition)
                    setAddPhotoVisible(true)
                    if (item.isOnline && listener != null) {
                        // Code 0 with the URL reports an online photo removal; a locally picked
                        // photo is not reported.
                        listener.onRefresh(0, item.url)
                    }
                    // After the removal, a count of 2 means only the two buttons remain, so a
                    // video may be chosen again.
                    if (itemCount == 2) {
                        setAddVideoVisible(true)
                    }
                }
                // Online items load from their URL; picked items load from the content URI the
                // picker returned.
                if (item.isOnline) {
                    val imageview = helper.getView<ImageView>(R.id.image)
                    ImageLoader.loadImage(
                        imageview,
                        item.url
                    )
                } else {////加载元数据
                    val imageview = helper.getView<ImageView>(R.id.image)
                    ImageLoader.loadImage(
                        imageview,
                        item.media!!.uri
                    )
                }
            }
            //加载视频
            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value -> {
                helper.getView<ImageView>(R.id.image_delete).setOnClickListener {
                    remove(helper.adapterPosition)
                    if (item.isOnline && listener != null) {
                        // Code 1 reports removal of the online video; no URL is passed.
                        listener.onRefresh(1, null)
                    }
                    // With the only video gone, either kind of media may be added again.
                    setAddPhotoVisible(true)
                    setAddVideoVisible(true)
                }
                if (item.isOnline) {
                    val imageview = helper.getView<ImageView>(R.id.image)
                    ImageLoader.loadImage(
                        imageview,
                        item.url
                    )
                } else {////加载元数据
                    val imageview = helper.getView<ImageView>(R.id.image)
                    ImageLoader.loadImage(
                        imageview,
                        item.media!!.uri
                    )
                }
            }

        }

    }

    companion object {
        /**
         * Photo limit, checked against mData.size - 2, the item count without the two buttons.
         */
        private var maxCount = 9

    }

    /**
     * 网络图片转化成data
     *
     * @param urlList
     */
    fun addPhotos(urlList: ArrayList<String>) {
        val size = urlList.size
        for (i in 0 until size) {
            // Each URL is inserted at index 0, so the list ends up reversed: ["a","b"] shows b
            // before a. No limit check or button change happens here.
            addData(
                0,
                ReleaseDetailMediaSelectorEntity(
                    ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value,
                    true,
                    urlList[i]
                )
            )
        }

    }

    /**
     * 多图的情况下回调
     *
     * @param data
     */
    fun addPhotosFromIntent(data: Intent) {
        // Results are paired by index: the i-th URI goes with the i-th file path.
        val uris = Matisse.obtainResult(data)
        val pathList = Matisse.obtainPathResult(data)
        if (uris.isEmpty() || pathList.isEmpty())
            return
        var isStop = false
        var isRepeat = false
        // Once photos are chosen, a video can't be added alongside them.
        setAddVideoVisible(false)
        var i = 0
        val size = uris.size
        while (i < size) {
            val uri = uris[i]
            val path = pathList[i]
            val media =
                ReleaseDetailMediaSelectorEntity.Media(uri, path)
            val newData =
                ReleaseDetailMediaSelectorEntity(media, ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value)
            // Duplicates are detected through the entity's equals; a repeat is skipped and only
            // reported in a toast.
            if (mData.contains(newData)) {
                isRepeat = true
            } else {
                // Checked before each insert. With 7 photos shown and 3 new picks, two are added,
                // and the third finds 9 >= 9 and ends the loop.
                if (mData.size - 2 >= maxCount) {
                    isStop = true
                    break
                }
                addData(0, newData)
            }
            i++
        }

        // Also covers the case where the last pick reached the limit exactly without breaking the
        // loop, so the add-photo button still hides.
        if (mData.size - 2 >= maxCount) {
            isStop = true
        }

        if (isRepeat) {
            ToastUtils.showShort("重复添加，自动过滤")
        }

        if (isStop) {
            setAddPhotoVisible(false)
            ToastUtils.showShort("最多只能添加 $maxCount 张图片")
        } else {
            setAddPhotoVisible(true)
        }
    }

    /**
     * 增加网路或者元数据视频封面
     */
    fun addVideoCover(videoImgUrl: String) {
        setAddVideoVisible(false)
        setAddPhotoVisible(false)
        addData(
            0,
            ReleaseDetailMediaSelectorEntity(
                ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value,
                true,
                videoImgUrl
            )
        )
    }

    /**
     * 获取全部本地图片地址
     * @return
     */
    fun getLocalPaths(): ArrayList<String> {
        val paths = ArrayList<String>()
        val size = mData.size
        for (i in 0 until size) {
            // Stops before the two button items at the end.
            if (i == mData.size - 2) {
                return paths
            }
            try {
                if (!mData[i].isOnline) {
                    paths.add(mData[i].media!!.path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return paths
    }

    /**
     * 保存视频第一帧到本地
     * @return 视频第一帧的本地路径
     */
    fun saveVideoThumbnail(): String? {
        // Expects item 0 to be the picked local video, which is where addVideoFromIntent places
        // it.
        val path = mData[0].media!!.path
        val bitmap: Bitmap = ThumbnailUtils.createVideoThumbnail(
            path, MediaStore.Images.Thumbnails.MINI_KIND
        ) ?: return null
        // extractThumbnail center-crops and scales the frame to 300 by 300.
        val imgRoundBitmap: Bitmap = ThumbnailUtils.extractThumbnail(bitmap, 300, 300)
        // The file name is fixed, so each call overwrites the previous thumbnail.
        val outputFile = TempFiles.getTempDirPath() + "videoimgtemp.jpg"
        ImageUtils.saveBitmap(imgRoundBitmap, outputFile)
        // Both bitmaps are recycled only after the file has been written.
        bitmap.recycle()
        imgRoundBitmap.recycle()
        return outputFile
    }

    fun getFirstMediaPath(): String? {
        // Throws if item 0 has no local media, as with an online item.
        return mData[0].media!!.path
    }

    fun addVideoFromIntent(data: Intent) {
        val mSelected = Matisse.obtainResult(data)
        val mSelectedPath = Matisse.obtainPathResult(data)
        if (mSelected.isEmpty() || mSelectedPath.isEmpty())
            return
        // Only the first selection is used, so at most one video is added.
        val uri = mSelected[0]
        val path = mSelectedPath[0]
        val newData =
            ReleaseDetailMediaSelectorEntity(
                ReleaseDetailMediaSelectorEntity.Media(uri, path),
                ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value
            )
        // A video rules out further photos and a second video.
        setAddVideoVisible(false)
        setAddPhotoVisible(false)
        addData(0, newData)
    }


    /**
     * 设置添加图片按钮是否显示
     * @param isVisible
     */
    private fun setAddPhotoVisible(isVisible: Boolean) {
        // The position comes from itemCount, so the add-photo button must be the second-last item
        // in the adapter.
        setItemVisible(itemCount - 2, isVisible)
    }

    /**
     * 设置添加视频按钮是否显示
     * @param isVisible
     */
    private fun setAddVideoVisible(isVisible: Boolean) {
        setItemVisible(itemCount - 1, isVisible)
    }

    private fun setItemVisible(pos: Int, isVisible: Boolean) {
        val item = mData[pos]
        // Notifies only on an actual change, so repeated calls trigger no rebind.
        if (item.isVisible != isVisible) {
            item.isVisible = isVisible
            notifyItemChanged(pos)
        }

    }

}
