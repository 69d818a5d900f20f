/*
 * Edits the signed-in user's profile and sends it through the presenter. On start it shows the
 * cached User, asks the presenter to load the profile, and showUserInfo fills the form and the
 * photo and video adapters. A picked avatar is compressed with Luban, uploaded to OSS and passed
 * to updateAvatar straight away. Photos and the video are uploaded only when the toolbar's right
 * text is tapped. Their OSS callbacks set shared flags and URL fields, and waitAndUpload polls
 * those flags on a worker thread before calling saveUserInfo, which reads the results back through
 * the get* overrides.
 */
package com.dalmelia.accompany.ui.myinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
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
import com.blankj.utilcode.util.CacheUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.dialog.UserinfoTipsDialog
import com.dalmelia.accompany.entity.ReleaseDetailMediaSelectorEntity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.util.GlideImageEngine
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.LocationActivity
import com.permission.request.PermissionHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import kotlinx.android.synthetic.main.activity_my_info.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File
import java.util.ArrayList
import java.util.UUID

import kotlin.concurrent.thread

class MyInfoActivity : BaseActivity(), View.OnClickListener, MyInfoContract.View2, Base_IRefreshListener {
    /**
     * The presenter is built with this activity as its view, so it reads the form values through
     * the get* overrides below.
     */
    private var presenter: MyInfoContract.Presenter = UserInfoPresenter(this)
    override fun getPresenter() = presenter

    /**
     * Returns the same presenter, typed as Any.
     */
    val presenterRaw: Any
        get() = presenter

    /**
     * Used only to ask for storage permission before the avatar picker opens.
     */
    private var rxPermissions: PermissionHelper? = null
    /**
     * The photo adapter is built with 3 and the video adapter with 1. Both report removals back to
     * onRefresh.
     */
    private var photoAdapter: MediaSelectorAdapter? = null
    private var videoAdapter: MediaSelectorAdapter? = null

    private var loadingDialog: SweetAlertDialog? = null
    private var tipsDialog: UserinfoTipsDialog? = null

    /**
     * Stays apart from the 290–293 codes in the companion object, so onActivityResult can tell the
     * nickname reply apart from the others.
     */
    private val nicknameRequestCode = 1
    /**
     * The nickname reply is matched on this result code, not on Activity.RESULT_OK (-1), so it
     * never enters the RESULT_OK branch of onActivityResult.
     */
    private val nicknameResultOk = 1

    /**
     * Time in milliseconds of the last tap on the location text, used for the 2000 ms guard in
     * onClick.
     */
    private var lastLocationClickTime: Long = 0

    private var user: User? = null
    /**
     * Set only from LocationActivity's reply. getLocation returns null until a place is picked.
     */
    private var location: MyLocation? = null

    // 图片列表
    private var photoList: ArrayList<String>? = null
    /**
     * OSS URLs of the photos uploaded during the current save. uploadPhotos replaces it with a
     * fresh list each time.
     */
    private var userImgUrlList: ArrayList<String>? = null
    private var firstPhotoPath: String? = null
    /**
     * Filled with the server avatar in showUserInfo and replaced after a successful avatar upload.
     */
    private var portraitUrl: String? = null
    /**
     * Holds the stored or uploaded video URL. While it is null, a save uploads the video held by
     * the adapter.
     */
    private var videoPath: String? = null
    private var videoName: String? = null

    /**
     * True means nothing is pending. The save tap clears a flag for each upload it starts, and
     * only that upload's success callback sets it again. Any failure sets uploadFailed, which
     * waitAndUpload clears.
     */
    private var photosUploaded = true
    private var videoUploaded = true
    private var videoCoverUploaded = true
    private var uploadFailed = false
    private var photoUploadDone = false
    // oss相关
    private var credentialProvider: OSSCredentialProvider? = null
    /**
     * Built in onCreate before any upload can start. Every put is made through it with
     * asyncPutObject, whose callbacks run off the main thread.
     */
    private var ossClient: OSS? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_info)

        // Done first, so ossClient exists before an avatar pick or a save can call asyncPutObject.
        initOssClient()

        rxPermissions = PermissionHelper(this)
        // The tips dialog appears only when the caller passes isCertification = true.
        if (intent.getBooleanExtra("isCertification", false)) {
            tipsDialog = UserinfoTipsDialog(this)
            tipsDialog!!.show()
        }
        initLoadingDialog()
        toolbar_my_info.setBackVisible(true)
        toolbar_my_info.setText("编辑资料")
        toolbar_my_info.setRightText("完成")
        // The right-hand toolbar text ("完成") starts the save.
        val textView = toolbar_my_info.textRight!!

        textView.setOnClickListener {
            // A second tap while the dialog is up does not show it again.
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.setTitleText(baseContext.resources.getString(R.string.hint_loading)).show()
            }

            val photoCount = photoAdapter!!.mediaCount
            val videoCount = videoAdapter!!.mediaCount
            // Only the adapter's local paths are uploaded. Stored photos stay in photoList and are
            // sent as they are by getImagePaths.
            if (photoCount > 1) {
                if (photoAdapter!!.getLocalPaths().size > 0) {
                    // Cleared before the upload starts, so the waitAndUpload loop started below
                    // cannot pass before the callbacks have run.
                    photosUploaded = false
                    photoUploadDone = true
                    uploadPhotos(photoAdapter!!.getLocalPaths())
                }
            }

            // The upload runs only while videoPath is null. After a successful upload videoPath
            // holds the URL, so a second save does not upload the same video again.
            if (videoCount > 1 && videoPath == null) {
                if (videoPath.isNullOrEmpty()) {
                    videoCoverUploaded = false
                    videoUploaded = false
                    val videoFirstMediaPath = videoAdapter!!.getFirstMediaPath()
                    // The adapter's saved thumbnail becomes the cover image that uploadVideo
                    // compresses and uploads.
                    val videoThumbnailFile = videoAdapter!!.saveVideoThumbnail()
                    uploadVideo(videoFirstMediaPath, videoThumbnailFile)
                }
            }

            // Called on every tap. If no upload was started, all flags are still true and
            // saveUserInfo runs at once.
            waitAndUpload()
        }

        // Both lists scroll horizontally.
        photo_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        video_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        photoAdapter = MediaSelectorAdapter(this, ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO, 3)
        videoAdapter = MediaSelectorAdapter(this, ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO, 1)
        // Removals in either list come back through onRefresh with what = 0 for a photo and what =
        // 1 for the video.
        photoAdapter!!.setRefreshListener(this)
        videoAdapter!!.setRefreshListener(this)

        photo_recycler.adapter = photoAdapter
        video_recycler.adapter = videoAdapter

        // The cache is read on an IO thread, and an empty User is used when nothing is cached. On
        // the main thread the nickname is shown first, then presenter.loadUserInfo is called.
        Observable.create(ObservableOnSubscribe<User> {
            val user = CacheUtils.getInstance().getParcelable(MainActivity.userCacheKey,
                    User.CREATOR) ?: User()
            it.onNext(user)
            it.onComplete()
        }).compose(RxSchedulers.ioToMain())
                .subscribe {
                    this.user = it
                    text_nickname_my_info.text = it.nickname
                    presenter.loadUserInfo()
                }

        image_portrait.setOnClickListener(this)
        layout_nickname.setOnClickListener(this)
        text_location_my_info.setOnClickListener(this)
    }

    /**
     * The dialog is not cancelable, so the back key cannot dismiss it while a save is waiting on
     * uploads.
     */
    fun initLoadingDialog() {
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(baseContext.resources.getString(R.string.hint_loading))
        loadingDialog!!.progressHelper.setBarColor(Color.parseColor("#A5DC86"))
        loadingDialog!!.setCancelable(false)
    }

    /**
     * Wrapped in runOnUiThread because waitAndUpload calls it from its worker thread.
     */
    override fun hideLoading() {
        runOnUiThread { if (loadingDialog != null) loadingDialog!!.dismiss() }
    }

    // 在后台线程等待图片和视频全部上传完成后再提交
    fun waitAndUpload() {
        // Runs on a worker thread because it blocks. It polls every 200 ms until all three upload
        // flags are true. The flags start true and are cleared only when an upload is started, so
        // a save with nothing new to upload goes straight on. Each flag is set back to true only
        // in an upload's success callback; a failed upload or compression ends the wait instead.
        thread {

            while (!(videoCoverUploaded && videoUploaded && photosUploaded)) {
                if (uploadFailed) {
                    // The flags are set back so that the next save starts its uploads over.
                    uploadFailed = false
                    photosUploaded = true
                    videoUploaded = true
                    videoCoverUploaded = true
                    ToastUtils.showShort("修改失败！")
                    hideLoading()
                    return@thread
                }
                Thread.sleep(200)
                System.out.print("wait upload>>>\n")
            }

            // Runs only once every pending upload has succeeded. saveUserInfo is then called on
            // this worker thread and reads the URL fields set by the callbacks.
            TempFiles.clearTempFiles()
            presenter.saveUserInfo()
        }
    }

    /**
     * The credential provider takes the access key pair from Constants.API, and the client points
     * at Constants.API.OSS_ENDPOINT.
     */
    private fun initOssClient() {
        credentialProvider = OSSPlainTextAKSKCredentialProvider(
                Constants.API.OSS_ACCESS_KEY, Constants.API.OSS_ACCESS_SECRET)
        ossClient = OSSClient(applicationContext, Constants.API.OSS_ENDPOINT, credentialProvider)
    }

    /**
     * Opens the picker for a single image, with camera capture through the FileProvider authority
     * shown. The result comes back with portraitRequestCode.
     */
    private fun launchMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(GlideImageEngine()) // 应用图片加载器
                .forResult(portraitRequestCode)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_nickname -> {
                // The keyboard is hidden before the nickname editor opens over this screen.
                KeyboardUtils2.hideSoftInput(baseContext, edit_job_my_info)
                val intent = Intent(this, EditNickNameActivity::class.java)
                // The current nickname is passed as "nick", and the editor replies with "newNick".
                intent.putExtra("nick", text_nickname_my_info.text.toString())
                startActivityForResult(intent, nicknameRequestCode)
            }

            R.id.text_location_my_info -> {
                // lastLocationClickTime is updated on every tap, even an ignored one. Taps at t,
                // t+1500 and t+3000 open the picker only at t, because each gap is under 2000 ms.
                if (System.currentTimeMillis() - lastLocationClickTime > 2000)
                    startActivityForResult(Intent(this, LocationActivity::class.java),
                            locationRequestCode)
                lastLocationClickTime = System.currentTimeMillis()
            }

            R.id.image_portrait -> {
                // A denial (false) does nothing, and an error is only logged. The picker opens
                // only after permission is granted.
                rxPermissions!!.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({
                            if (!it!!) return@subscribe
                            launchMatisse()
                        }, {
                            Log.e("aaa", it.message.toString())
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The location reply is taken whatever its result code, as long as data is present.
        if (requestCode == locationRequestCode && data != null) {
            val location = data.getParcelableExtra<MyLocation?>(LocationActivity.locationKey)
            this.location = location
            text_location_my_info.setText(location!!.address)
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                portraitRequestCode -> {
                    val pathList = Matisse.obtainResult(data)
                    // The picked image is shown at once from its Uri, before its upload has
                    // finished.
                    ImageLoader.loadImage(image_portrait, pathList!![0]!!)
                    val imagePathList = Matisse.obtainPathResult(data)
                    firstPhotoPath = imagePathList!![0]!!
                    // The avatar upload starts right away, not on save, and does not touch the
                    // save flags.
                    uploadPortrait(imagePathList[0]!!)

                }
                photoRequestCode -> {
                    // Picked photos go into the adapter and are uploaded only on the next save.
                    photoAdapter!!.addPhotosFromResult(data)
                }
                videoRequestCode -> {
                    videoAdapter!!.addVideosFromResult(data)
                }
            }
        }

        // The new nickname is shown only if the editor returned a non-empty "newNick" with
        // nicknameResultOk.
        if (requestCode == nicknameRequestCode && resultCode == nicknameResultOk && data != null &&
                !data.getStringExtra("newNick").isNullOrEmpty()) {
            // 显示编辑昵称Activity传过来的昵称
            text_nickname_my_info.text = data.getStringExtra("newNick")
        }
    }

    /**
     * Compresses all the given paths, then uploads each compressed file to OSS under a random
     * name. photosUploaded is set once every upload has succeeded.
     */
    fun uploadPhotos(filepathlist: ArrayList<String>) {
        userImgUrlList = ArrayList<String>()
        val listPath = ArrayList<String>()
        compressWith(1, null, filepathlist, object : OnCompressListener {
            override fun onStart() {

            }

            // Luban calls onSuccess once for each file. Puts start only when the count matches the
            // input, so 3 paths give 3 compressions, then 3 puts.
            override fun onSuccess(file: File?) {
                listPath.add(file!!.absolutePath)
                if (listPath.size == filepathlist.size) {
                    for (i in listPath.indices) {
                        // The object key is OSS_USER_IMG_PATH + userName + a random UUID + ".jpg".
                        // The stored URL is OSS_BASE_URL_PATH + that key.
                        var userImgPath = Constants.API.OSS_USER_IMG_PATH + DataManager.userName +
                                UUID.randomUUID() + ".jpg"
                        var imgPutObject = PutObjectRequest(Constants.API.OSS_BUCKET, userImgPath,
                                listPath[i])

                        //设置进度回调
                        imgPutObject.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }
                        //设置异步回调
                        ossClient?.asyncPutObject(imgPutObject, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                                // URLs are added in the order the uploads finish, not the order
                                // the photos were picked.
                                userImgUrlList?.add(Constants.API.OSS_BASE_URL_PATH + request.objectKey)
                                // The list size is compared with the number of compressed files,
                                // so the flag is set only after the last success.
                                if (userImgUrlList!!.size == listPath.size)
                                    photosUploaded = true
                            }

                            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                                // 请求异常
                                clientException?.printStackTrace()
                                // Any failed put ends the wait in waitAndUpload with the failure
                                // toast.
                                uploadFailed = true
                            }
                        })
                    }
                }
            }

            // A compression error ends the wait too, because no put is started for these photos.
            override fun onError(e: Throwable?) {
                uploadFailed = true
            }
        })
    }

    /**
     * Compresses and uploads the avatar on its own. A failure is only logged, and portraitUrl
     * keeps its previous value.
     */
    fun uploadPortrait(filepath: String) {
        compressWith(0, filepath, null, object : OnCompressListener {
            override fun onSuccess(file: File?) {
                var userImgPath = Constants.API.OSS_USER_IMG_PATH + DataManager.userName +
                        UUID.randomUUID() + ".jpg"
                var imgPutObject = PutObjectRequest(Constants.API.OSS_BUCKET, userImgPath,
                        file!!.absolutePath)
                //设置进度回调
                imgPutObject.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }
                //设置异步回调
                ossClient?.asyncPutObject(imgPutObject, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        // 请求成功
                        Logger.e("PutObjectUploadSuccess")
                        Logger.e("ETag" + result.eTag)
                        Logger.e("RequestId" + result.requestId)
                        // portraitUrl changes only after a successful upload. Until then getAvatarUrl
                        // returns the previous avatar, or the text "null" if there was none.
                        portraitUrl = Constants.API.OSS_BASE_URL_PATH + userImgPath
                        // portraitUrl is set first, so updateAvatar reads the new URL through
                        // getAvatarUrl.
                        presenter.updateAvatar()
                    }

                    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                        // 请求异常
                        clientException?.printStackTrace()
                        if (serviceException != null) {
                            // 服务异常
                            Logger.e("ErrorCode" + serviceException.errorCode)
                            Logger.e("RequestId" + serviceException.requestId)
                            Logger.e("HostId" + serviceException.hostId)
                            Logger.e("RawMessage" + serviceException.rawMessage)
                        }
                    }
                })
            }

            override fun onError(e: Throwable?) {
                // A compression error is only printed, and no upload follows.
                e!!.printStackTrace()
            }

            override fun onStart() {

            }

        })

    }

    /**
     * The cover is compressed and uploaded while the video file is uploaded uncompressed at the
     * same time. Each success sets its own flag, and either failure sets uploadFailed.
     */
    fun uploadVideo(videoPath: String?, coverImgPath: String?) {
        compressWith(0, coverImgPath, null, object : OnCompressListener {
            override fun onSuccess(file: File?) {
                // This local coverImgPath shadows the parameter and holds the OSS object key, not
                // a file path.
                var coverImgPath = Constants.API.OSS_USER_IMG_PATH + DataManager.userName +
                        UUID.randomUUID() + ".jpg"
                var coverImgRequest = PutObjectRequest(Constants.API.OSS_BUCKET, coverImgPath,
                        file!!.absolutePath)
                coverImgRequest.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }
                ossClient?.asyncPutObject(coverImgRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        // videoName holds the cover image URL, not a file name. getVideoName returns
                        // it.
                        videoName = Constants.API.OSS_BASE_URL_PATH + coverImgPath
                        videoCoverUploaded = true
                    }

                    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                        // 请求异常
                        clientException?.printStackTrace()
                        uploadFailed = true
                    }
                })
            }

            override fun onError(e: Throwable?) {
                uploadFailed = true
            }

            override fun onStart() {

            }

        })

        // The video put starts at once and does not wait for the cover.
        var videoObjectKey = Constants.API.OSS_USER_VIDEO_PATH + DataManager.userName +
                UUID.randomUUID() + ".mp4"
        var videoRequest = PutObjectRequest(Constants.API.OSS_BUCKET, videoObjectKey, videoPath)
        videoRequest.progressCallback = OSSProgressCallback { request, currentSize, totalSize -> Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize") }

        ossClient?.asyncPutObject(videoRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // The qualifier is needed because the parameter videoPath shadows the field.
                this@MyInfoActivity.videoPath = Constants.API.OSS_BASE_URL_PATH + videoObjectKey
                videoUploaded = true
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                clientException?.printStackTrace()
                uploadFailed = true
            }
        })
    }

    /**
     * Server text "null" is treated as empty. Nickname and site skip only "null", while the other
     * fields also skip a single space.
     */
    override fun showUserInfo(userinfo: User) {
        portraitUrl = userinfo.avatar
        ImageLoader.loadImage(image_portrait, portraitUrl)

        if (!userinfo.nickname.equals("null")) {
            text_nickname_my_info.text = userinfo.nickname.toString()
        }

        if (!userinfo.site.equals("null")) {
            text_location_my_info.setText(userinfo.site.toString())
        }

        if (!userinfo.occupation.equals("null") && !userinfo.occupation.equals(" ")) {
            edit_job_my_info.setText(userinfo.occupation.toString())
        }

        if (!userinfo.height.equals("null") && !userinfo.height.equals(" ")) {
            edit_height.setText(userinfo.height.toString())
        }

        if (!userinfo.weight.equals("null") && !userinfo.weight.equals(" ")) {
            edit_weight.setText(userinfo.weight.toString())
        }

        if (!userinfo.qqnumber.equals("null") && !userinfo.qqnumber.equals(" ")) {
            edit_QQ.setText(userinfo.qqnumber.toString())
        }

        if (!userinfo.remark.equals("null") && !userinfo.remark.equals(" ")) {
            edit_introduction.setText(userinfo.remark.toString())
        }

        if (!userinfo.email.equals("null") && !userinfo.email.equals(" ")) {
            edit_mail.setText(userinfo.email.toString())
        }

        if (userinfo.imagePath != null && !userinfo.imagePath.isNullOrEmpty()) {
            photoList = ArrayList()
            // The stored image paths are ";"-separated, the same format getImagePaths produces.
            val split = userinfo.imagePath.toString().split(";")
            for (i in split) {
                photoList!!.add(i)
            }

            if (photoList!!.size > 0) {
                photoAdapter!!.addPhotos(photoList!!)
            }
        }

        if (userinfo.videoPath != null && !userinfo.videoPath.isNullOrEmpty()) {
            // videoPath and videoName are filled together, so the save click sees a non-null
            // videoPath and skips the video upload.
            videoPath = userinfo.videoPath
            videoName = userinfo.videoName
            // videoName holds the cover URL, so the thumbnail is loaded from it.
            videoAdapter!!.addVideoThumbnail(videoName.toString())
        }
    }

    /**
     * Newly uploaded URLs come first, then the already-stored photos from photoList. Both are
     * joined with ";". For example, ["u1"] plus ["p1","p2"] gives "u1;p1;p2". Each call joins
     * them afresh, so a second save sends each path once. When no images exist, the literal "null"
     * is returned.
     */
    override fun getImagePaths(): String {
        // 图片地址，以 ; 分隔
        val imageUrls = userImgUrlList.orEmpty() + photoList.orEmpty()

        if (imageUrls.size == 0) {
            return "null"
        }

        Logger.e("获取图片 userImgUrlList ： $imageUrls")

        var liststr: String = ""
        // The first URL is written without a separator, and each later one is preceded by ";".
        for (i in imageUrls.indices) {
            if (i == 0) {
                liststr = liststr + imageUrls[i]?.toString()
            } else if (i == imageUrls.size - 1) {
                liststr = liststr + ";" + imageUrls[i]?.toString()
            } else {
                liststr = liststr + ";" + imageUrls[i]?.toString()
            }
        }

        Logger.e("获取图片 liststr ： $liststr")

        return liststr
    }


    override fun getVideoName(): String {
        // 视频封面地址
        return videoName.toString()
    }

    override fun getCurrentUserId(): Int {
        // 用户 id
        return DataManager.userId
    }

    override fun getAvatarUrl(): String {
        // 头像地址
        return portraitUrl.toString()
    }

    override fun getOccupation(): String {
        // 职业
        if (edit_job_my_info.text.toString() == "null") {
            return ""
        }
        return edit_job_my_info.text.toString()
    }

    override fun getHeight(): String {
        // 身高
        if (edit_height.text.toString() == "null") {
            return ""
        }
        return edit_height.text.toString()

    }

    override fun getWeight(): String {
        // 体重
        if (edit_weight.text.toString() == "null") {
            return ""
        }
        return edit_weight.text.toString()
    }

    override fun getEmail(): String {
        // 邮箱
        if (edit_mail.text.toString() == "null") {
            return ""
        }
        return edit_mail.text.toString()
    }

    override fun getQqNumber(): String {
        // QQ
        if (edit_QQ.text.toString() == "null") {
            return ""
        }
        return edit_QQ.text.toString()
    }

    override fun getIntroduction(): String {
        // 个人介绍
        if (edit_introduction.text.toString() == "null") {
            return ""
        }
        return edit_introduction.text.toString()
    }

    override fun getVideoPath(): String {
        // 视频地址
        return videoPath.toString()
    }

    override fun getLocation(): MyLocation? {
        // Only a place picked in LocationActivity is returned, never the site text loaded from the
        // server.
        return location
    }

    /**
     * Type 0 compresses the single filepath, and type 1 compresses the filelistpath list. Any
     * other type does nothing, and the listener is never called. Output goes to dalmelia/temp/ under
     * external storage.
     */
    fun compressWith(type: Int, filepath: String?, filelistpath: MutableList<String>?, listener: OnCompressListener) {
        // Both branches write to dalmelia/temp/ under external storage. The listener gets
        // onSuccess once for each file or onError.
        when (type) {
            0 -> {
                Luban.with(this)
                        .ignoreBy(300)
                        .load(filepath)
                        .setTargetDir(Environment.getExternalStorageDirectory().toString() + "/dalmelia/temp/")
                        .setCompressListener(listener)
                        .launch()
            }
            1 -> {
                Luban.with(this)
                        .ignoreBy(300)
                        .load(filelistpath)
                        .setTargetDir(Environment.getExternalStorageDirectory().toString() + "/dalmelia/temp/")
                        .setCompressListener(listener)
                        .launch()
            }
        }
    }

    /**
     * what = 0 removes the first stored photo whose path equals obj.toString() and asks the
     * presenter to delete it. Paths not in photoList are left alone here. what = 1 clears the
     * video.
     */
    override fun onRefresh(what: Int, obj: Any?) {
        when (what) {
            0 -> {
                if (photoList!!.size > 0) {
                    for (i in photoList!!.indices) {
                        if (photoList!![i] == obj.toString()) {
                            photoList!!.removeAt(i)
                            presenter.deleteImage(obj.toString())
                            break
                        }
                    }
                }
            }
            1 -> {
                // Clearing videoPath makes the next save upload whatever video the adapter then
                // holds, if its count is over 1.
                videoPath = null
                videoName = null
                presenter.deleteVideo()
            }
        }
    }

    override fun onPause() {
        // The keyboard is hidden whenever the screen loses focus, including when the nickname
        // editor opens.
        KeyboardUtils2.hideSoftInput(baseContext, edit_job_my_info)
        super.onPause()

    }

    /**
     * photoRequestCode and videoRequestCode are not private. In onActivityResult they send results
     * to the photo and video adapters.
     */
    companion object {
        private var portraitRequestCode = 290
        var photoRequestCode = 291
        var videoRequestCode = 292
        private var locationRequestCode = 293
    }
}
