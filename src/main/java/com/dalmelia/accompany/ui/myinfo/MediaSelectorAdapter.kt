/*
 * Backs a grid of picked photos or videos in which media items are always inserted at index 0, so
 * the single add button created in init stays last. Tapping the add button asks for storage
 * permission and then opens a Matisse picker sized to the room left. The picker's result comes
 * back through the activity under MyInfoActivity's request codes, and addPhotosFromResult or
 * addVideosFromResult turn that Intent into list items. Items already online can be added from
 * URLs, deleting an online item notifies the refresh listener, and getLocalPaths,
 * getFirstMediaPath and saveVideoThumbnail read the local items back out.
 */
package com.dalmelia.accompany.ui.myinfo

import android.Manifest
import android.content.Intent
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.permission.request.PermissionHelper
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.ReleaseDetailMediaSelectorEntity
import com.dalmelia.accompany.entity.ReleaseDetailMediaSelectorEntity.Media
import com.dalmelia.accompany.util.GlideImageEngine
import com.dalmelia.accompany.util.ImageUtils
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.Base_IRefreshListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

/**
 * The type argument only picks which add button is created; maxCount bounds the number of media
 * items, not counting the button.
 */
class MediaSelectorAdapter constructor(
        private val activity: AppCompatActivity,
        type: ReleaseDetailMediaSelectorEntity.TYPE,
        maxCount: Int
) : BaseMultiItemQuickAdapter<ReleaseDetailMediaSelectorEntity, BaseViewHolder>(ArrayList()) {

    private val maxCount: Int
    /**
     * Number of media items shown, used to size the picker; it drops by one on each delete and is
     * reset to mediaCount - 1 whenever a photo or video cell is bound.
     */
    private var selectedCount = 0
    private  var refreshListener: Base_IRefreshListener? = null
    private var rxPermissions: PermissionHelper? = null
    init {
        this.maxCount = maxCount

        // Each entity's type value selects one of these four layouts for its cell.
        addItemType(ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value, R.layout.item_media_selector_add_photo)
        addItemType(ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value, R.layout.item_media_selector_add_video)
        addItemType(ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value, R.layout.item_media_selector_show_photo)
        addItemType(ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value, R.layout.item_media_selector_show_video)

        rxPermissions=  PermissionHelper(activity)
        // Any type other than ADD_VIDEO falls through to a photo add button.
        when (type) {
            ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO -> addData(ReleaseDetailMediaSelectorEntity(ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value))
            else -> addData(ReleaseDetailMediaSelectorEntity(ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value))
        }
        // Only the two add buttons react to a cell click; the shown photo and video cells handle
        // taps on their own delete icon in bindItem.
        setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (getItemViewType(position)) {
                    ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value -> {
                        // The permission result is delivered on the main thread by ioToMain, so
                        // the picker opens there; a denial does nothing and an error only logs its
                        // message.
                        rxPermissions!!
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe({ aBoolean ->
                                    if (aBoolean) {
                                        openPhotoPicker()
                                    }
                                }, { throwable -> Log.e("aaa", throwable.message.toString()) })
                    }
                    ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value -> {
                        rxPermissions!!
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe({ aBoolean ->
                                    if (aBoolean) {
                                        openVideoPicker()
                                    }
                                }, { throwable -> Log.e("aaa", throwable.message.toString()) })
                    }
                }
            }
        })
    }

    private fun openPhotoPicker() {
        // With maxCount 9 and 9 selected, this check stops here, so the count passed below is at least 1.
        if (selectedCount >= maxCount) {
            ToastUtils.showShort("你已选了足够多图片")
            return
        }
        Matisse.from(activity)
                .choose(MimeType.ofImage())                                             // image selector

                .countable(true)                                                           //true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))    //拍照返回图片路径(provider)
                .maxSelectable(maxCount - selectedCount)                                       //最大选择数量
                .thumbnailScale(0.5f)                                                   //缩略图的比例
                .imageEngine(GlideImageEngine())                                        //图片加载引擎
                .forResult(MyInfoActivity.photoRequestCode)
    }

    /**
     * Same guard as openPhotoPicker; the video picker has no camera capture and marks picks with a
     * check instead of numbers.
     */
    private fun openVideoPicker() {
        if (selectedCount >= maxCount) {
            ToastUtils.showShort("你已选了足够多视频")
            return
        }
        Matisse.from(activity)
                .choose(MimeType.ofVideo())                                                 // video selector

                .countable(false)                                                           //true:选中后显示数字;false:选中后显示对号
                .maxSelectable(maxCount - selectedCount)                                       //最大选择数量
                .thumbnailScale(0.5f)                                                   //缩略图的比例
                .imageEngine(GlideImageEngine())                                        //图片加载引擎
                .forResult(MyInfoActivity.videoRequestCode)
    }

    override fun convert(helper: BaseViewHolder, item: ReleaseDetailMediaSelectorEntity) {
        bindItem(helper, item)
    }

    /**
     * The two add-button branches bind nothing because their layouts are static and their clicks
     * go through the item click listener set in init.
     */
    protected fun bindItem(helper: BaseViewHolder, item: ReleaseDetailMediaSelectorEntity) {
        val viewType = helper.itemViewType

        if (viewType == ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value) {

        } else if (viewType == ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value) {

        } else if (viewType == ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value) {
            // Removes the cell at its current adapter position rather than its position at bind
            // time, since earlier deletes shift the items.
            helper.getView<ImageView>(R.id.image_delete).setOnClickListener {
                selectedCount--
                remove(helper.adapterPosition)

                if(item.isOnline){
                    // Only online items tell the listener, passing 0 and the photo URL; local
                    // picks are just dropped from the list.
                    refreshListener?.onRefresh(0,item.url)
                }
            }

            val imageView = helper.getView<ImageView>(R.id.image_photo)
            if(item.isOnline){
                ImageLoader.loadImage(imageView,item.url)
            }else{
                // Local items are loaded from the picker's content URI rather than the file path.
                ImageLoader.loadImage(imageView,item.media!!.uri)
            }

           // mediaCount includes the add button, so with 3 photos and the button it is 4 and
           // selectedCount becomes 3.
           selectedCount= mediaCount-1
        } else if (viewType == ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value) {
            helper.getView<ImageView>(R.id.image_delete).setOnClickListener {
                selectedCount--
                remove(helper.adapterPosition)

                if(item.isOnline){
                    // Videos report 1 and no URL.
                    refreshListener?.onRefresh(1,null)
                }
            }

            val imageView = helper.getView<ImageView>(R.id.image_photo)
            if(item.isOnline){
                ImageLoader.loadImage(imageView,item.url)
            }else{
                ImageLoader.loadImage(imageView,item.media!!.uri)
            }
            selectedCount = mediaCount - 1
        }
    }

    fun setRefreshListener(listener:Base_IRefreshListener){
        refreshListener = listener
    }

    /**
     * Returns file paths of the local items only, in list order; online items add nothing.
     */
    fun getLocalPaths():ArrayList<String>{
        val paths = ArrayList<String>()
        for (index in mData.indices) {
            // the last item is the add button
            if(index == mData.size-1){
                break
            }
            try {
                if(!mData[index].isOnline){
                    paths.add(mData[index].media!!.path)
                }
            }catch (e:Exception){
                // An item whose media is null is skipped after its stack trace is printed.
                e.printStackTrace()
            }
        }

        return paths
    }
    /**
     * Index 0 is the item inserted last; it must be a local item with media set.
     */
    fun getFirstMediaPath():String?{
        val path = mData[0].media!!.path
        return path
    }
    /**
     * Builds a thumbnail for the local video at index 0 and returns the path where it was written,
     * or null when the platform cannot make a thumbnail.
     */
    fun saveVideoThumbnail():String?{
        val videoUrl = mData[0].media!!.path

        val videoThumb = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND) ?: return null
        // Scales and center-crops the mini thumbnail to 300 by 300 pixels.
        val videoThumbSmall = ThumbnailUtils.extractThumbnail(videoThumb, 300, 300)
        val path = Environment.getExternalStorageDirectory().toString() + "/dalmelia/temp/videoimgtemp.jpg"
        ImageUtils.saveBitmap(videoThumbSmall, path)
        // Both bitmaps are recycled once saved, so only the file outlives this call.
        videoThumb.recycle()
        videoThumbSmall.recycle()
        return path
    }

    /**
     * Adds each URL as an online photo with no duplicate or count check; inserting every one at
     * index 0 reverses the order, so [a, b, c] shows as c, b, a, then the button.
     */
    fun addPhotos(data:ArrayList<String>){
        val size = data.size
        for (i in 0..size-1) {
            addData(0,
                    ReleaseDetailMediaSelectorEntity(
                            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value
                            ,true,
                            data[i]))
        }
    }

    fun addVideoThumbnail(videoImgUrl:String){
        addData(0,
                ReleaseDetailMediaSelectorEntity(
                        ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value
                        ,true,
                        videoImgUrl))

    }

    /**
     * Pairs each picked content URI with its file path by index and adds them as local photos in
     * front of the existing items.
     */
    fun addPhotosFromResult(data: Intent){
        val mediaResults = Matisse.obtainResult(data)
        val paths = Matisse.obtainPathResult(data)

        var duplicates = false
        var countOverflow = false
        /**
         * 重复过滤
         * 大小限制
         */
        for (i in mediaResults.indices) {
            val media = Media(mediaResults[i], paths[i])
            val item = ReleaseDetailMediaSelectorEntity(
                     media,
                    ReleaseDetailMediaSelectorEntity.TYPE.SHOW_PHOTO.value)
            // Duplicate detection relies on the entity's equals; a duplicate is skipped but the
            // loop goes on.
            if (mData.contains(item)) {
                duplicates = true
                continue
            }
            // The +1 leaves room for the add button: with maxCount 9 an item is added while the
            // list holds at most 9 entries, so it ends at 9 media plus the button, and the first
            // item past that stops the loop.
            if (mData.size < maxCount + 1) {
                 addData(0, item)
            } else {
                countOverflow = true
                break
            }
        }
        // Each toast shows at most once per call, however many items were filtered.
        if (duplicates) {
            ToastUtils.showShort("重复添加，自动过滤")
        }
        if (countOverflow) {
            ToastUtils.showShort("最多只能添加 $maxCount 张图片")
        }
    }

    /**
     * Counts every list entry, the add button included.
     */
    val mediaCount: Int
        get() = this.mData.size

    /**
     * Same flow as addPhotosFromResult but creates video cells and words the overflow toast for
     * videos.
     */
    fun addVideosFromResult(data: Intent){
        val mediaResults = Matisse.obtainResult(data)
        val paths = Matisse.obtainPathResult(data)

        var duplicates = false
        var countOverflow = false
        /**
         * 重复过滤
         * 大小限制
         */
        for (i in mediaResults.indices) {
            val media = Media(mediaResults[i], paths[i])
            val item = ReleaseDetailMediaSelectorEntity(
                            media,
                            ReleaseDetailMediaSelectorEntity.TYPE.SHOW_VIDEO.value)
            if (mData.contains(item)) {
                duplicates = true
                continue
            }
            if (mData.size < maxCount + 1) {
                addData(0, item)
            } else {
                countOverflow = true
                break
            }
        }
        if (duplicates) {
            ToastUtils.showShort("重复添加，自动过滤")
        }
        if (countOverflow) {
            ToastUtils.showShort("最多只能添加 $maxCount 个视频")
        }
    }
}
