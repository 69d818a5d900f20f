/*
 * Lets the user write text, attach up to nine images or one video, pick a location and publish a
 * post. Picked media goes into MediaSelectorAdapter. On publish, images are compressed with Luban
 * and each one is uploaded to OSS. A video is uploaded at the same time as its compressed
 * thumbnail. The remote URLs are stored in selectedPaths, content and videoPath, which the
 * presenter reads back through getImagesPath, getVideoPath and getVideoName when publish() runs.
 * isClickPublishBtn blocks a second publish until showUploadFailed or onPublishSuccess clears it.
 */
package com.dalmelia.accompany.ui.publishdynamic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.MediaSelectorEntity
import com.dalmelia.accompany.util.GlideImageEngine
import com.dalmelia.accompany.util.MainHandler
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.LocationActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_publish_dynamic.*
import java.io.File
import java.util.UUID
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 发布动态
 */
class PublishDynamicActivity : BaseActivity(), View.OnClickListener, PublishContract.PublishView {

    /**
     * Starts as the local thumbnail path returned by saveVideoThumbnail. It is replaced by the
     * remote thumbnail URL once that upload succeeds, and getVideoName hands it to the presenter.
     */
    private var videoPath: String? = null

    /**
     * onActivityResult tells the pickers apart by these three distinct request codes; the image
     * and video codes can be read from outside but only set here.
     */
    companion object {
        var imageRequestCode: Int = 291
            private set
        var videoRequestCode: Int = 292
            private set
        private var locationRequestCode: Int = 293
    }

    // 进度对话框
    private var progressDialog: SweetAlertDialog? = null
    /**
     * Holds local image paths when publish is tapped. uploadImages then swaps in an empty list
     * that fills with remote URLs, and the field is null when no images are attached.
     */
    private var selectedPaths: ArrayList<String>? = null


    private var userId: Int = 0

    private var isRefresh = false
    /**
     * One timestamp is shared by every debounce in this class, so a tap on the add buttons also
     * delays a following location or publish tap, and the reverse.
     */
    private var clickTime: Long = 0
    private var location: MyLocation? = null

    /**
     * Volatile because OSS callback threads write these flags while the polling thread in
     * uploadVideo reads them.
     */
    @Volatile
    private var isUploadViedo = false
    @Volatile
    private var isThumbFailed = false
    private var oss: OSS? = null
    /**
     * Set when a publish starts and cleared only by showUploadFailed or onPublishSuccess, so taps
     * made during an upload just show a wait hint.
     */
    private var isClickPublishBtn = false
    /**
     * Holds the local video path before upload and the remote video URL afterwards; getVideoPath
     * returns it.
     */
    private var content: String? = null

    private var credentialProvider: OSSCredentialProvider? = null

    /**
     * Exposes the same presenter instance, typed as Any?.
     */
    public val presenterProxy: Any?
        get() = presenter

    /**
     * Built when the activity is constructed, with this activity as its view.
     */
    private var presenter: PublishContract.Presenter = PublishPresenter(this)

    private val adapter: MediaSelectorAdapter = MediaSelectorAdapter()
    override fun getPresenter(): PublishContract.Presenter {
        return presenter
    }


    /**
     * Sent by finishWithResult both after a publish and when the user leaves with back; only the
     * isRefresh extra tells the two apart.
     */
    private val publishResultCode = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_dynamic)
        setSupportActionBar(toolbar.toolbar)

        toolbar.imageBack!!.setOnClickListener {
            finishWithResult()
        }

        userId = DataManager.userId

        initOss()
        initProgressDialog()

        // Four thumbnails per row.
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.adapter = adapter
        // Adds a 4dp gap above each cell except those in the first row: position / spanCount is 0
        // for positions 0–3, and position 5 gives row 1, which gets the gap.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = SizeUtils.dp2px(4f)
                val position = parent.getChildAdapterPosition(view)
                val layoutManager = parent.layoutManager as GridLayoutManager
                if (position / layoutManager.spanCount == 0) {
                    outRect.top = 0
                }
            }
        })

        // A failure reading the stored address is logged and leaves the label unchanged instead of
        // crashing the screen.
        try {
            text_location.text = DataManager.address
        } catch (e: Exception) {
            e.printStackTrace()
        }

        lin_location.setOnClickListener(this)
        btn_publish.setOnClickListener(this)

        setupAdapterListener()
    }


    /**
     * The dialog cannot be cancelled, so it stays up until showUploadFailed or onPublishSuccess
     * dismisses it.
     */
    fun initProgressDialog() {
        progressDialog = SweetAlertDialog(this, 5)
                .setTitleText(resources.getString(R.string.hint_loading))
        progressDialog!!.progressHelper
                .setBarColor(Color.parseColor("#A5DC86"))
        progressDialog!!.setCancelable(false)
    }

    // 初始化OSS
    private fun initOss() {
        // This must run before any upload, because the later oss?. calls silently do nothing while
        // oss is null.
        credentialProvider = OSSPlainTextAKSKCredentialProvider(Constants.API.OSS_ACCESS_KEY,
                Constants.API.OSS_ACCESS_SECRET)
        oss = OSSClient(applicationContext, Constants.API.OSS_ENDPOINT, credentialProvider)
    }

    // 新增图片或视频点击监听
    private fun setupAdapterListener() {
        // The item's view type decides which picker opens; taps on media items fall through and do
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val viewType = adapter.getItemViewType(position)
            if (viewType == MediaSelectorAdapter.ViewType.BTN_ADD_PHOTO.getValue()) {
                // Debounces with a 2000 ms window: taps at t and t+1500 open one picker, and a tap
                // at t+2500 opens another.
                if (System.currentTimeMillis() - clickTime > 2000) {
                    // Images allow multi-select up to nine and in-picker camera capture, with the
                    // photo stored through the app's file provider.
                    Matisse.from(this@PublishDynamicActivity)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))
                            .maxSelectable(9)
                            .thumbnailScale(0.5f)
                            .imageEngine(GlideImageEngine())
                            .forResult(imageRequestCode)

                    clickTime = System.currentTimeMillis()
                }

            } else if (viewType == MediaSelectorAdapter.ViewType.BTN_ADD_VIDEO.getValue()) {
                if (System.currentTimeMillis() - clickTime > 2000) {
                    // Videos allow a single selection and no camera capture.
                    Matisse.from(this@PublishDynamicActivity)
                            .choose(MimeType.ofVideo())
                            .countable(false)
                            .maxSelectable(1)// 默认选择数
                            .thumbnailScale(0.5f)// 缩略图的比例
                            .imageEngine(GlideImageEngine())
                            .forResult(videoRequestCode)

                    clickTime = System.currentTimeMillis()
                }
            }
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Media pickers answer with RESULT_OK, while LocationActivity answers with its own result
        // code, so each branch also checks the request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == imageRequestCode) {
                adapter.addPhotos(data)
            } else if (requestCode == videoRequestCode) {
                adapter.addVideos(data)
            }
        } else if (resultCode == LocationActivity.resultCode && data != null) {
            if (requestCode == locationRequestCode) {
                location = data.getParcelableExtra<MyLocation>(LocationActivity.locationKey)
                val textLocation = text_location
                // Assumes the location result always carries a MyLocation under locationKey; only
                // the city is displayed.
                textLocation.text = location!!.city
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.lin_location -> {
                // clickTime is updated even when the tap is ignored, so repeated taps less than
                // 1000 ms apart keep pushing the next allowed tap back.
                if (System.currentTimeMillis() - clickTime > 1000) {
                    startActivityForResult(Intent(this, LocationActivity::class.java), locationRequestCode)
                }
                clickTime = System.currentTimeMillis()
            }

            R.id.btn_publish -> {
                // Same 1000 ms debounce as the location row: an ignored tap still restarts the
                // window.
                if (System.currentTimeMillis() - clickTime < 1000) {
                    clickTime = System.currentTimeMillis()
                    return
                }
                clickTime = System.currentTimeMillis()
                if (isClickPublishBtn) {
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_up_loading_wait))
                    return
                }
                isClickPublishBtn = true
                // Fields from an earlier attempt are cleared here so a retry cannot republish
                // stale URLs.
                selectedPaths = ArrayList()
                content = null
                selectedPaths = null
                // Media is read only when the adapter holds more than two items, and the type of
                // item 0 decides whether the post is images or video.
                if (adapter.itemCount > 2) {
                    val mediaSelectorEntity = adapter.getItem(0) as MediaSelectorEntity?

                    if (mediaSelectorEntity!!.itemType == MediaSelectorAdapter.ViewType.IMAGE_PHOTO.getValue()) {
                        // 图片
                        selectedPaths = adapter.imagePaths
                    } else {
                        // 视频
                        content = adapter.videoPath
                        videoPath = adapter.saveVideoThumbnail()

                    }
                }

                // Refuses to publish when there is no text and no media, and releases the publish
                // guard again.
                if (getContent().isEmpty() && selectedPaths == null && content == null) {
                    isClickPublishBtn = false
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_speak_some_thing))
                    return
                }

                if (!progressDialog!!.isShowing()) {
                    progressDialog!!.show()
                }

                // Images take priority over video; with neither, the text is published directly
                // through the presenter.
                if (selectedPaths != null && selectedPaths!!.size > 0) {
                    uploadImages(selectedPaths!!)
                } else if (content != null && content!!.isNotEmpty()) {
                    uploadVideo(content, videoPath)
                } else {
                    presenter!!.publish()
                }
            }
        }
    }


    /**
     * Compresses every image first and uploads only after all have been compressed. Uploads finish
     * in any order, so the joined URL list may not follow the selection order. publish() is called
     * once the number of URLs equals the number of compressed files.
     */
    fun uploadImages(filePathList: ArrayList<String>) {
        Logger.e("上传图片：" + filePathList.toString())

        // The same field now collects remote URLs, and getImagesPath reads them.
        selectedPaths = ArrayList()

        val compressedFilePathList = ArrayList<String>()

        // Type 1 is the list branch of compressFiles.
        compressFiles(1, null, filePathList, object : OnCompressListener {
            override fun onStart() {}

            override fun onError(e: Throwable?) {
                Logger.e("压缩图片错误：" + e?.message)
                showUploadFailed(R.string.hint_up_load_image_fail)
            }

            override fun onSuccess(file: File?) {
                compressedFilePathList.add(file!!.absolutePath)
                // Luban calls onSuccess once per file; with three images selected, uploading
                // begins on the third call.
                if (compressedFilePathList.size == filePathList.size) {
                    (0..compressedFilePathList.size - 1)
                            .map {
                                // 构造上传请求
                                val objectKey = Constants.API.OSS_CIRCLE_IMG_PATH + DataManager.userName + UUID.randomUUID() + ".jpg"
                                val put = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey, compressedFilePathList[it])

                                // 异步上传时可以设置进度回调
                                put.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }

                                // Every compressed file is uploaded at once; the map result is
                                // unused.
                                oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                                        // Adding the URL on the main handler means all additions
                                        // and size checks run on one thread, so the final check
                                        // sees each upload exactly once.
                                        MainHandler.getInstance()!!.postDelayed({
                                            selectedPaths?.add(Constants.API.OSS_BASE_URL_PATH + request.objectKey)
                                            Logger.e("图片上传成功 objectKey：" + request.objectKey)
                                            Logger.e("上传成功后数据：" + selectedPaths)
                                            if (selectedPaths!!.size == compressedFilePathList.size) {
                                                Logger.e("上传成功")
                                                TempFiles.clearTempFiles()
                                                presenter!!.publish()
                                            }
                                        }, 100)
                                    }

                                    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                                        // One failed upload resets the publish state. The other
                                        // uploads keep running, but selectedPaths can then never
                                        // reach the full count, so publish() is not called.
                                        showUploadFailed(R.string.hint_up_load_image_fail)
                                        clientException?.printStackTrace()
                                        if (serviceException != null) {
                                            Logger.e("上传失败：" + serviceException.message)
                                        }
                                        Logger.e("上传失败：" + clientException?.message)
                                    }
                                })
                            }
                }
            }
        })
    }

    /**
     * 上传视频及其缩略图
     */
    fun uploadVideo(videoFilePath: String?, imageFilePath: String?) {
        // Copies of the parameters are reassigned later by the callbacks.
        var imageFilePath = imageFilePath
        var videoFilePath = videoFilePath
        // Both flags are cleared so a previous attempt's thumbnail outcome cannot release or block
        // this one.
        isUploadViedo = false
        isThumbFailed = false

        // The thumbnail is compressed and uploaded while the video upload below runs in parallel;
        // the two meet in the polling thread.
        compressFiles(0, imageFilePath, null, object : OnCompressListener {
            override fun onStart() {

            }

            override fun onError(e: Throwable?) {
                isThumbFailed = true
                showUploadFailed(R.string.hint_up_load_image_fail)
            }

            override fun onSuccess(file: File?) {
                imageFilePath = file!!.absolutePath
                // 构造上传请求
                val objectKey = Constants.API.OSS_CIRCLE_IMG_PATH + DataManager.userName + UUID.randomUUID() + ".jpg"
                val put = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey, imageFilePath)

                // 异步上传时可以设置进度回调
                put.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }

                oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        // Replaces the local thumbnail path with its remote URL before raising the
                        // flag the poller waits on.
                        videoPath = Constants.API.OSS_BASE_URL_PATH + objectKey
                        isUploadViedo = true
                    }

                    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                        isThumbFailed = true
                        runOnUiThread {
                            showUploadFailed(R.string.hint_up_load_image_fail)
                        }
                        clientException?.printStackTrace()
                    }
                })
            }
        })

        // The video file is uploaded as it is, without compression.
        val objectKey = Constants.API.OSS_CIRCLE_VIDEO_PATH + DataManager.userName + UUID.randomUUID() + ".mp4"

        val put = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey, videoFilePath)

        // 异步上传时可以设置进度回调
        put.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }

        oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                content = Constants.API.OSS_BASE_URL_PATH + objectKey
                // 等待缩略图上传完成后再发布
                Thread {
                    while (isUploadViedo == false && !isThumbFailed) {
                        Thread.sleep(200)
                    }
                    if (!isThumbFailed) {
                        TempFiles.clearTempFiles()
                        presenter!!.publish()
                    }
                }.start()
            }

            // A video failure does not stop the thumbnail upload; it only resets the publish state
            // and shows the video hint.
            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                showUploadFailed(R.string.hint_up_load_video_fail)
                clientException?.printStackTrace()
            }
        })
    }


    /**
     * 压缩文件
     */
    fun compressFiles(type: Int, filePath: String?, filePathList: List<String>?, listener: OnCompressListener) {
        // Type 0 compresses one path and type 1 a list; any other value starts nothing, and the
        // listener is never called. Output goes to the temp directory that clearTempFiles empties
        // after a successful upload.
        when (type) {
        // 压缩图片
            0 -> Luban.with(this)
                    .ignoreBy(300)
                    .load(filePath)
                    .setTargetDir(TempFiles.tempDirPath)
                    .setCompressListener(listener)
                    .launch()
        // 压缩图片组
            1 -> Luban.with(this)
                    .ignoreBy(300)
                    .load(filePathList)
                    .setTargetDir(TempFiles.tempDirPath)
                    .setCompressListener(listener)
                    .launch()
        }
    }

    /**
     * Joins the URLs with ';', so [a, b, c] becomes "a;b;c" and an empty list becomes "". A null
     * list returns the literal text "null", and both append branches produce the same separator.
     */
    override fun getImagesPath(): String {
        val imagePath = StringBuilder()
        if (selectedPaths == null) {
            return "null"
        }
        for (i in selectedPaths!!.indices) {
            if (i == 0) {
                imagePath.append(selectedPaths!![i])
            } else {
                if (i == selectedPaths!!.size - 1) {
                    imagePath.append(';').append(selectedPaths!![i])
                } else {
                    imagePath.append(";").append(selectedPaths!![i])
                }
            }
        }
        return imagePath.toString()
    }

    override fun getVideoName(): String {
        // A null videoPath becomes the text "null".
        return videoPath.toString()
    }

    override fun getVideoPath(): String {
        return content.toString()
    }

    /** Closes the progress dialog, lets the publish button be pressed again and names the failed upload. */
    private fun showUploadFailed(hint: Int) {
        if (progressDialog!!.isShowing()) {
            progressDialog!!.dismiss()
        }
        isClickPublishBtn = false
        ToastUtils.showShort(baseContext.resources.getString(hint))
    }

    /**
     * Marks the result as needing a refresh before finishing, so the caller can reload its list.
     */
    override fun onPublishSuccess() {
        isClickPublishBtn = false
        if (progressDialog!!.isShowing()) {
            progressDialog!!.dismiss()
        }
        isRefresh = true
        finishWithResult()
    }


    /**
     * Used for both the back arrow and a successful publish; isRefresh is true only in the second
     * case.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("isRefresh", isRefresh)
        setResult(publishResultCode, intent)
        finish()
    }


    /**
     * The id is read once from DataManager in onCreate.
     */
    override fun getAppUserId(): Int {
        return userId
    }

    /**
     * Read from the edit field on each call, so the presenter gets the text as it is when
     * publish() runs.
     */
    override fun getContent(): String {
        return edit_content.text.toString()
    }
}
