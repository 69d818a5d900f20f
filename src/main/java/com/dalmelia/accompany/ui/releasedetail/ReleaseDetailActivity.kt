/*
 * Builds the screen where a user fills in and publishes a task: category or a custom category
 * name, title, description, location, online or offline mode, age and sex limits, validity term,
 * price unit and price, plus up to nine images or one video. Pressing release checks the form,
 * compresses and uploads any new media to OSS, then opens PayActivity. Its result sets mPayType
 * and asks the presenter to publish, and the presenter reads every form value back through the
 * getter overrides. When a non-zero taskId extra is present, the presenter loads an existing task
 * and showTaskDetail fills the form, keeping its already uploaded images and video in mOldImages
 * and mOldVideoPath. A successful payment arrives as an EventBus message, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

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
import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.dialog.ReleaseTaskWarningDialog
import com.dalmelia.accompany.entity.ReleaseDetailMediaSelectorEntity
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.notify.PayManager as PayHelper
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.util.CompressFileUtil
import com.dalmelia.accompany.util.MatisseImageEngine
import com.dalmelia.accompany.vo.Category
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.LocationActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.util.ArrayList
import java.util.UUID
import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_release_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Serves as the TextWatcher for text_price and as the click listener for the release button, the
 * location row and the three picker labels. As a Base_IRefreshListener it drops old media from the
 * state that is sent on publish.
 */
class ReleaseDetailActivity : BaseActivity(), TextWatcher, View.OnClickListener, ReleaseDetailContract.ReleaseDetailView, Base_IRefreshListener {
    /**
     * The request codes work out to 291 to 294 and keep apart the four results handled in
     * onActivityResult.
     */
    companion object ReleaseDetailConfig {
        /**
         * Extra holding a parcelable list of Category. Its presence alone switches the screen out
         * of custom-category mode and lets the taskId extra be read.
         */
        val INTENT_KEY_CATEGORY = "category intent key"
        /**
         * Extra whose string replaces the toolbar title and is also written into edit_category.
         */
        val INTENT_KEY_TITLE = "category intent title"
        private val REQUEST_CODE_LOCATION = 256 + 37
        // 选择图片
        val REQUEST_CODE_CHOOSE_IMAGE = 256 + 35
        // 选择视频
        val REQUEST_CODE_CHOOSE_VIDEO = 256 + 36
        // 支付
        val REQUEST_CODE_PAY = 256 + 38
    }

    /**
     * Set from the saved location, the location picker result or a loaded task. Release is refused
     * while it is null.
     */
    private var mLocation: MyLocation? = null

    /**
     * Rebuilt on each release. It first holds local image paths, then in uploadImages the uploaded
     * OSS URLs. getImagesPath appends mOldImages to it.
     */
    private var mImageList: ArrayList<String>? = null
    /**
     * URLs of a loaded task's images, which are already uploaded. onRefresh type 0 removes entries
     * from it.
     */
    private var mOldImages: ArrayList<String>? = null
    /**
     * Created once in initOss and shared by the image, cover and video uploads.
     */
    private var mOss: OSS? = null
    private var sweetAlertDialog: SweetAlertDialog? = null

    /**
     * Built in initOss from key and secret constants.
     */
    private var mCredentialProvider: OSSCredentialProvider? = null
    /**
     * True when no category extra was given. getCategoryIds then returns null and the typed
     * category name is used instead.
     */
    private var mIsCustomCategory = false
    /**
     * Local path of a newly picked video that will be uploaded on release. It stays null when
     * images are used or an old video is kept.
     */
    var mVideoUrl: String? = null
    /**
     * Pay type returned by PayActivity. startPayment acts on 1, 2 and 3 and does nothing for any
     * other value.
     */
    private var mPayType: Int = 0
    /**
     * Holds a local thumbnail path from the adapter until the cover upload succeeds and replaces
     * it with the cover's OSS URL.
     */
    private var mVideoCover: String? = null
    /**
     * Set from the cover upload callback once mVideoCover holds the uploaded URL.
     */
    var mIsCoverUploaded = false
    private lateinit var mAgeLimitPicker: OptionsPickerView<Int>
    /**
     * Cover name of a loaded task's video. getVideoCover prefers it over mVideoCover.
     */
    private var mVideoName: String? = null
    private lateinit var mUnitPicker: OptionsPickerView<String>

    private lateinit var mTermOfValidityPicker: OptionsPickerView<String>
    private var mUserId: Int = 0
    /**
     * Shown every time the screen is created.
     */
    private var mWarningDialog: ReleaseTaskWarningDialog? = null
    /**
     * Debounce timestamp shared by the location row and both media add tiles. A tap less than 1000
     * ms after the last recorded time is ignored.
     */
    private var mLastClickTime: Long = 0
    /**
     * Created with this activity as its view, so the presenter can call the getters and callbacks
     * below.
     */
    private var mPresenter: ReleaseDetailContract.ReleaseDetailPresenter = ReleaseDetailPresenter(this)
    private var mCategories: List<Category>? = null
    /**
     * Non-zero only when a taskId extra accompanies a category extra. In that case the form edits
     * an existing task.
     */
    private var mTaskId: Int = 0
    /**
     * initMediaSelector adds an add-photo tile and an add-video tile first. The code below counts
     * selected media as the item count minus two.
     */
    private val mAdapter = MediaSelectorAdapter(this)
    /**
     * Starts at -1 until a radio choice is made; 0 means online and 1 means offline. Release is
     * refused while it is -1.
     */
    private var mOfflineType: Int = -1
    /**
     * While this is non-null, release uploads no new video and getVideoPath returns this path.
     */
    private var mOldVideoPath: String? = null

    /**
     * Returns the same presenter instance as getPresenter.
     */
    fun createPresenter(): Any {
        return getPresenter()
    }

    override fun getPresenter(): ReleaseDetailContract.ReleaseDetailPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_detail)
        // Used as the toolbar title when neither the category extra nor the title extra is
        // present.
        var category_names: String = "自定义"
        if (intent.hasExtra(INTENT_KEY_CATEGORY)) {
            try {
                // taskId is read only in the preset-category branch. In custom mode mTaskId stays
                // 0 and no task detail is loaded.
                mTaskId = intent.getIntExtra("taskId", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mCategories = intent.getParcelableArrayListExtra(INTENT_KEY_CATEGORY)
            // Joins the category names and then deletes the trailing separator. For example,
            // categories A and B give A、B.
            mCategories?.let {
                val names = StringBuilder()
                it.forEach {
                    names.append(it.name + "、")
                }
                category_names = names.delete(names.length - 1, names.length).toString()
            }
            // With preset categories, the custom category field and its divider are hidden.
            edit_category.visibility = View.GONE
            divider.visibility = View.GONE
            mIsCustomCategory = false
        } else {
            edit_category.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            mIsCustomCategory = true
            // Typing a custom category copies the text into the title field, overwriting any title
            // typed earlier.
            edit_category.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    edit_title.setText(edit_category.text)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        // The title extra takes priority over the joined category names and also fills
        // edit_category.
        if (intent.hasExtra(INTENT_KEY_TITLE)) {
            category_names = intent.getStringExtra(INTENT_KEY_TITLE)
            edit_category.setText(category_names)
        }

        text_price.textAlignment = View.TEXT_ALIGNMENT_CENTER

        var context: Context = this
        toolbar.setText(category_names)
        toolbar.setBackVisible(true)

        // Four-column grid of media tiles. The decoration below assumes span indexes 0 to 3.
        recycler_view.layoutManager = GridLayoutManager(context, 4)
        recycler_view.adapter = mAdapter
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Gives 8 dp outer padding on columns 0 and 3 and 4 dp on each inner side. At
                // density 3, paddingSize is 24 px, column 0 gets left 24 and right 12, and column
                // 1 gets left 12, so neighbouring cells are 24 px apart.
                val paddingSize = (8 * view.resources.displayMetrics.density).toInt()
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                when (layoutParams.spanIndex) {
                    0 -> {
                        outRect.left = paddingSize
                        outRect.right = paddingSize / 2
                    }
                    3 -> {
                        outRect.right = paddingSize
                        outRect.left = paddingSize / 2
                    }
                    else -> {
                        outRect.left = paddingSize / 2
                        outRect.right = paddingSize / 2
                    }
                }
            }
        })

        initMediaSelector()
        initPickers()

        btn_release.setOnClickListener(this)
        layout_location.setOnClickListener(this)
        // Any checked id other than the online button counts as offline, so mOfflineType becomes
        // 1.
        radio_group.setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById<View>(checkedId) as RadioButton).isChecked = true
            if (checkedId == R.id.radio_button_online) {
                mOfflineType = 0
            } else {
                mOfflineType = 1
            }
        }

        mUserId = DataManager.userId
        initLoadingDialog()
        initOss()
        // The presenter reads the id back through getReleaseTaskId. showTaskDetail fills the form
        // when the task detail arrives.
        if (mTaskId != 0) {
            getPresenter().loadTaskDetail()
        }


        mWarningDialog = ReleaseTaskWarningDialog(context)
        mWarningDialog!!.show()

        // Needed for recive to get payment results. onDestroy undoes this registration.
        EventBus.getDefault().register(this)

        try {
            // offlineType 0 preselects online. 1 preselects offline and disables both buttons so
            // the mode cannot change. Any other value leaves the choice open. check() fires the
            // listener above, so mOfflineType is set as well.
            var offlineType = intent.getIntExtra("offlineType", -1)
            when (offlineType) {
                0 -> {
                    findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_button_online)
                }
                1 -> {
                    findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_button_offline)
                    radio_button_offline.isEnabled = false
                    radio_button_online.isEnabled = false
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Logger.e(e.message)
        }

        // Applies the saved location to the form. If showTaskDetail runs, it replaces mLocation.
        loadSavedLocation()

        // Attached last. onTextChanged then limits the price to one decimal digit.
        text_price.addTextChangedListener(this)
    }

    /**
     * Keeps at most one digit after the decimal point. A lone "." becomes "0.". For "12.34",
     * 5-1-2=2 digits follow the point, so the text is cut to subSequence(0, 4) = "12.3". Each
     * setText calls this watcher again, and the second pass finds nothing to trim.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().contains(".")) {
            if (s?.length == 1) {
                text_price.setText("0.")
                text_price.setSelection(s!!.length + 1)
            }
            if (s!!.length - 1 - s.toString().indexOf(".") > 1) {
                val str = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1)
                text_price.setText(str)
                text_price.setSelection(str.length)
            }
        }
    }

    private fun loadSavedLocation() {
        if (DataManager.address.isNotEmpty()
                && DataManager.province.isNotEmpty()
                && DataManager.city.isNotEmpty()
                && DataManager.longitude.isNotEmpty()
                && DataManager.latitude.isNotEmpty()) {
            mLocation = MyLocation(DataManager.address,
                    DataManager.city,
                    DataManager.province,
                    DataManager.latitude.toDouble(),
                    DataManager.longitude.toDouble())
            text_location.text = mLocation!!.address
            Logger.e("任务发布获取保存的定位信息：" + mLocation)
        }
    }

    /**
     * Builds the single OSS client that both upload paths use.
     */
    private fun initOss() {
        mCredentialProvider = OSSPlainTextAKSKCredentialProvider(Constants.API.OSS_ACCESS_KEY, Constants.API.OSS_ACCESS_SECRET)
        mOss = OSSClient(applicationContext, Constants.API.OSS_ENDPOINT, mCredentialProvider)
    }

    /**
     * Progress dialog that cannot be cancelled. Release shows it, and hideLoading or startPayment
     * dismiss it.
     */
    fun initLoadingDialog() {
        sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(baseContext.resources.getString(R.string.hint_loading))
        sweetAlertDialog!!.progressHelper.barColor = Color.parseColor("#A5DC86")
        sweetAlertDialog!!.setCancelable(false)
    }

    /**
     * Index 0 is 永久, followed by 1天 to 15天, so picker index i means i days. getTermOfValidity
     * turns these labels back into "0" or a day count.
     */
    private fun getTermOfValidityList(): List<String> {
        val list: MutableList<String> = ArrayList()
        list.add("永久")
        for (i in 1..15) {
            list.add(i.toString() + "天")
        }
        return list
    }

    /**
     * getPriceUnit keeps only the last character of the chosen label.
     */
    private fun getUnitList(): List<String> {
        val list: MutableList<String> = ArrayList()
        list.add("1小时")
        list.add("1天")
        list.add("1周")
        list.add("1个月")
        return list
    }

    private fun initPickers() {
        text_age_limit.setOnClickListener(this)
        text_term_of_validity.setOnClickListener(this)
        text_choice_unit.setOnClickListener(this)

        // Ages 16 to 100, so index i means age 16+i.
        val listA: MutableList<Int> = ArrayList()
        for (i in 16..100) {
            listA.add(i)
        }

        val ages: MutableList<Int> = listA
        var context: Context = this
        // 年龄限制
        mAgeLimitPicker = OptionsPickerView.Builder(context) { options1: Int, option2: Int, options3: Int, v: View? ->
            val tx = ages[options1].toString() + "~" + ages[option2].toString()
            text_age_limit.text = tx
        }.setLayoutRes(R.layout.layout_wheel_age_limit) { v ->
            val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
            val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
            val btnCancel = v.findViewById<Button>(R.id.btnCancel)
            tvTitle.text = "年龄限制"

            btnSubmit.setOnClickListener {
                mAgeLimitPicker.returnData()
                mAgeLimitPicker.dismiss()
            }

            //取消按钮监听
            btnCancel.setOnClickListener {
                mAgeLimitPicker.dismiss()
                text_age_limit.text = baseContext.resources.getString(R.string.hint_age_limit)
            }
        }.build() as OptionsPickerView<Int>

        // setNPicker sets up two independent wheels over the same ages list, with no third wheel.
        mAgeLimitPicker.setNPicker(ages, ages, null)

        // 有效期
        mTermOfValidityPicker = OptionsPickerView.Builder(context) { options1: Int, option2: Int, options3: Int, v: View? ->
            text_term_of_validity.text = getTermOfValidityList()[options1]
        }.setTitleText("有效期至").build() as OptionsPickerView<String>

        mTermOfValidityPicker.setNPicker(getTermOfValidityList(), null, null)

        // 计价单位
        mUnitPicker = OptionsPickerView.Builder(context) { options1: Int, option2: Int, options3: Int, v: View? ->
            var tx = getUnitList()[options1]
            text_choice_unit.text = tx

        }.setTitleText("任务单位").build() as OptionsPickerView<String>

        mUnitPicker.setNPicker(getUnitList(), null, null)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layout_location -> {
                // mLastClickTime is updated even when a tap is ignored, so rapid repeated taps
                // keep extending the wait.
                if (System.currentTimeMillis() - mLastClickTime > 1000) {
                    startActivityForResult(Intent(this, LocationActivity::class.java), REQUEST_CODE_LOCATION)
                }
                mLastClickTime = System.currentTimeMillis()
            }
            R.id.text_age_limit -> {
                mAgeLimitPicker.show()
            }
            R.id.text_term_of_validity -> {
                mTermOfValidityPicker.show()
            }
            R.id.text_choice_unit -> {
                mUnitPicker.show()
            }
            R.id.btn_release -> {
                // Checks run in order and stop at the first failure with a toast. Only the
                // custom-category case returns; the others just skip the final else.
                if (intent.hasExtra(INTENT_KEY_CATEGORY).not() && edit_category.text.isEmpty()) {
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_category_type_name))
                    return
                } else if (getLocation() == null) {
                    ToastUtils.showShort("请选择位置")
                } else if (getOfflineType() == -1) {
                    ToastUtils.showShort("请选线上或者线下")
                } else if (getTermOfValidity().isNullOrEmpty()) {
                    ToastUtils.showShort("请选择任务有效期")
                } else if (getPriceUnit().isNullOrEmpty()) {
                    ToastUtils.showShort("请选择任务单位")
                } else if (getPrice().isNullOrEmpty() || getPrice().toDouble() <= 0) {
                    ToastUtils.showShort("价格无效")
                } else {
                    if (sweetAlertDialog != null && !sweetAlertDialog!!.isShowing) {
                        sweetAlertDialog!!.show()
                    }

                    mImageList = ArrayList()

                    // Media state is reset before every attempt, so a retried release works out
                    // again what to upload.
                    mVideoUrl = null
                    mImageList = null
                    // More than two items means at least one media item exists. The type of the
                    // first item decides between images and video. A new video is uploaded only
                    // when no old video is kept.
                    if (mAdapter.itemCount > 2) {
                        if (mAdapter.getItem(0)!!.itemType == com.dalmelia.accompany.ui.publishdynamic.MediaSelectorAdapter.ViewType.IMAGE_PHOTO.getValue()) {
                            mImageList = mAdapter.getLocalPaths()
                        } else {
                            if (mOldVideoPath == null) {
                                mVideoUrl = mAdapter.getFirstMediaPath()
                                // saveVideoThumbnail supplies the local cover path that
                                // uploadVideo compresses and uploads.
                                mVideoCover = mAdapter.saveVideoThumbnail()
                            }
                        }
                    }
                    // With no new media, payment opens at once. Publishing then depends only on
                    // mOldImages, mOldVideoPath and the form fields.
                    if (mImageList != null && mImageList!!.isNotEmpty()) {
                        uploadImages(mImageList!!)
                    } else if (mVideoUrl != null && mVideoUrl!!.isNotEmpty()) {
                        uploadVideo(mVideoUrl!!, mVideoCover)
                    } else {
                        var intent = Intent(this@ReleaseDetailActivity, PayActivity::class.java)
                        intent.putExtra("money", getPrice())
                        intent.putExtra("type", "taskDetailInfo")
                        startActivityForResult(intent, REQUEST_CODE_PAY)
                    }
                }
            }
        }
    }

    /**
     * Compresses every path with Luban and waits until all compressed files are back. It then
     * starts one async OSS put per file. Whichever put completes the set opens PayActivity. The
     * uploaded URLs fill mImageList in the order the uploads finish, not the order they were
     * selected.
     */
    fun uploadImages(filepathlist: ArrayList<String>) {
        // Emptied here so it collects only uploaded URLs. getImagesPath later joins them with the
        // old images.
        mImageList = ArrayList()
        var filepath2: ArrayList<String> = ArrayList()
        compress(1, null, filepathlist, object : OnCompressListener {
            override fun onError(e: Throwable?) {
                // A compression error is only logged. The count check below then never matches, so
                // no upload starts.
                e!!.printStackTrace()
            }

            override fun onSuccess(file: File?) {
                filepath2.add(file!!.absolutePath)
                // Uploads start only once the compressed count equals the input count. For
                // example, three selected images wait for the third onSuccess.
                if (filepath2.size == filepathlist.size) {
                    filepath2.forEachIndexed { index, value ->
                        val objectKey: String = (Constants.API.OSS_TASK_IMG_PATH + DataManager.userName
                                + UUID.randomUUID() + ".jpg")
                        var put = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey, filepath2[index])
                        // 异步上传时可以设置进度回调
                        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                            Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        }

                        mOss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                                // Upload callbacks can overlap. Adding the URL and comparing the
                                // count under one lock means exactly one callback sees the size
                                // reach filepath2.size.
                                val allUploaded = synchronized(filepath2) {
                                    // The stored URL is the OSS base URL followed by the object
                                    // key.
                                    mImageList?.add(Constants.API.OSS_BASE_URL_PATH + request.objectKey)
                                    mImageList!!.size == filepath2.size
                                }
                                if (allUploaded) {
                                    // 当所有图片上传完毕
                                    CompressFileUtil.clearCompressDir()
                                    var intent = Intent(this@ReleaseDetailActivity, PayActivity::class.java)
                                    intent.putExtra("money", getPrice())
                                    intent.putExtra("type", "taskDetailInfo")
                                    startActivityForResult(intent, REQUEST_CODE_PAY)
                                }
                            }

                            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                                clientExcepion?.printStackTrace()
                                // runOnUiThread is used because this callback can run off the main
                                // thread, and the dialog must be dismissed on the UI thread.
                                runOnUiThread { hideLoading() }
                            }

                        })
                    }
                }
            }

            override fun onStart() {
            }

        })
    }


    /**
     * The cover and the video upload at the same time. Only the video's success callback
     * (VideoUploadCallback) opens payment, once mIsCoverUploaded is true. The cover key uses the
     * image prefix and ".jpg".
     */
    fun uploadVideo(videoPath: String?, imageCoverPath: String?) {
        compress(0, imageCoverPath, null, object : OnCompressListener {
            override fun onError(e: Throwable?) {
                e!!.printStackTrace()
            }

            override fun onSuccess(file: File?) {
                val objectKey: String = (Constants.API.OSS_TASK_IMG_PATH + DataManager.userName
                        + UUID.randomUUID() + ".jpg")
                var put = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey, file!!.absolutePath)
                // 异步上传时可以设置进度回调
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                }

                mOss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        // Uses the objectKey captured above, so mVideoCover switches from the
                        // local thumbnail path to the uploaded URL.
                        mVideoCover = Constants.API.OSS_BASE_URL_PATH + objectKey
                        mIsCoverUploaded = true
                    }

                    override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        // A failed cover upload leaves mIsCoverUploaded false.
                        clientExcepion?.printStackTrace()
                    }

                })
            }

            override fun onStart() {
            }

        })

        // 构造上传请求
        // 任务视频
        val objectKey2: String = (Constants.API.OSS_TASK_VIDEO_PATH + DataManager.userName
                + UUID.randomUUID() + ".mp4")
        var put2 = PutObjectRequest(Constants.API.OSS_BUCKET, objectKey2, videoPath)

        // 异步上传时可以设置进度回调
        put2.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
        }
        // The key is passed to VideoUploadCallback in a Ref.ObjectRef. The unchecked cast matches
        // that callback to the request's callback type.
        @Suppress("UNCHECKED_CAST")
        mOss?.asyncPutObject(put2, VideoUploadCallback(this, Ref.ObjectRef<String>().apply { element = objectKey2 })
                as OSSCompletedCallback<PutObjectRequest, PutObjectResult>)

    }


    /**
     * Type 0 compresses the single cover path and type 1 the list of paths. Any other type does
     * nothing, and the listener is never called. ignoreBy(300) leaves files under 300 KB
     * uncompressed. Output goes to the shared compress directory that uploadImages clears.
     */
    fun compress(type: Int, videoCoverPath: String?, paths: List<String>?, listener: OnCompressListener) {
        when (type) {
            // 视频封面压缩
            0 -> {
                Luban.with(this)
                        .ignoreBy(300)
                        .load(videoCoverPath)
                        .setTargetDir(CompressFileUtil.getCompressDir())
                        .setCompressListener(listener)
                        .launch()
            }
            // 多个图片压缩
            1 -> {
                Luban.with(this)
                        .ignoreBy(300)
                        .load(paths)
                        .setTargetDir(CompressFileUtil.getCompressDir())
                        .setCompressListener(listener)
                        .launch()
            }
        }
    }

    // 图片、视频选择
    private fun initMediaSelector() {
        // The two add tiles come first. The maximum count below assumes exactly these two
        // non-media items.
        mAdapter.addData(ReleaseDetailMediaSelectorEntity(ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value))
        mAdapter.addData(ReleaseDetailMediaSelectorEntity(ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val type = adapter.getItemViewType(position)
            if (type == ReleaseDetailMediaSelectorEntity.TYPE.ADD_PHOTO.value) {
                if (System.currentTimeMillis() - mLastClickTime > 1000) {
                    // At most nine images in total. For example, with 4 already chosen, data.size
                    // is 6, so 9-(6-2)=5 more may be picked.
                    val maxSelectable = 9 - (adapter.data.size - 2)
                    if (maxSelectable > 0) {
                        Matisse.from(this@ReleaseDetailActivity)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                //开启拍照
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))
                                //指定最大选择数
                                .maxSelectable(maxSelectable)
                                .thumbnailScale(0.5f)
                                .imageEngine(MatisseImageEngine())
                                .forResult(REQUEST_CODE_CHOOSE_IMAGE)
                    } else {
                        ToastUtils.showShort("最多只能添加 9 张图片")
                    }
                    mLastClickTime = System.currentTimeMillis()
                }
            } else {
                // A video pick allows exactly one item.
                if (type == ReleaseDetailMediaSelectorEntity.TYPE.ADD_VIDEO.value) {
                    if (System.currentTimeMillis() - mLastClickTime > 1000) {
                        Matisse.from(this@ReleaseDetailActivity)
                                .choose(MimeType.ofVideo())
                                .countable(false)
                                //指定最大选择数
                                .maxSelectable(1)
                                .thumbnailScale(0.5f)
                                .imageEngine(MatisseImageEngine())
                                .forResult(REQUEST_CODE_CHOOSE_VIDEO)


                        mLastClickTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image, video and pay results need RESULT_OK. Location returns its own
        // LocationActivity.resultCode. Any other pay result, such as a cancel, only hides the
        // loading dialog.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
                // Picked photos are added as new local items, which release later uploads.
                mAdapter.addPhotosFromIntent(data)
            } else {
                if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
                    mAdapter.addVideoFromIntent(data)
                } else {
                    if (requestCode == REQUEST_CODE_PAY) {
                        // The pay type chosen in PayActivity decides what startPayment does
                        // next.
                        mPayType = data.getIntExtra("type", 0)
                        // publishTask reads the form through this activity's getters, including
                        // getPayType, getImagesPath and getVideoPath.
                        getPresenter().publishTask()
                    }
                }
            }
        } else {
            if (resultCode == LocationActivity.resultCode && data != null) {
                if (requestCode == REQUEST_CODE_LOCATION) {
                    // Replaces any saved or loaded location with the picked one.
                    mLocation = data.getParcelableExtra(LocationActivity.locationKey)
                    text_location.text = mLocation!!.address
                }
            } else {
                if (requestCode == REQUEST_CODE_PAY) {
                    hideLoading()
                }
            }
        }
    }

    override val currentUserId: Int get() {
        return mUserId
    }

    /**
     * Returns null in custom mode. Otherwise it returns the category ids in the order of the
     * category extra.
     */
    override fun getCategoryIds(): Array<Int>? {
        if (mIsCustomCategory) {
            return null
        }
        var array: MutableList<Int> = ArrayList()
        mCategories!!.forEach {
            array.add(it.id)
        }
        return array.toTypedArray()
    }

    /**
     * Returns the field text even when the field is hidden, which can be the title extra.
     */
    override fun getCategoryName(): String? {
        return edit_category.text.toString()
    }

    override fun getTaskTitle(): String {
        return edit_title.text.toString()
    }

    override fun getTaskDescription(): String {
        return edit_description.text.toString()
    }

    override fun getLocation(): MyLocation? {
        return mLocation
    }

    /**
     * Read from the sex-limit group, which showTaskDetail can preset.
     */
    override fun getSexLimit(): Int {
        return radio_group_sex_limit.sexLimit
    }

    override fun getOfflineType(): Int {
        return mOfflineType
    }

    /**
     * Returns an empty string while the label still shows the hint, for example after a cancel.
     * Otherwise it returns the "lower~upper" text.
     */
    override fun getAgeLimit(): String {
        if (text_age_limit.getText() == baseContext.resources.getString(R.string.hint_age_limit)) {
            return ""
        }
        return text_age_limit.getText().toString()
    }

    /**
     * Maps the label to days. It returns "" when unset or still the hint, "0" for 永久, and
     * otherwise drops the trailing 天, so 7天 gives 7.
     */
    override fun getTermOfValidity(): String {
        if (text_term_of_validity.getText().isNullOrEmpty()) {
            return ""
        }
        if (text_term_of_validity.getText() == "永久") {
            return "0"
        }
        if (text_term_of_validity.getText() == baseContext.resources.getString(R.string.hint_term_of_validity)) {
            return ""
        }
        return text_term_of_validity.getText().subSequence(0, text_term_of_validity.getText().length - 1).toString()
    }

    /**
     * Returns the last character of the label. For example, 1个月 gives 月 and 1小时 gives 时.
     */
    override fun getPriceUnit(): String {
        if (text_choice_unit.getText().isNullOrEmpty()) {
            return ""
        }
        if (text_choice_unit.getText() == baseContext.resources.getString(R.string.hint_set_price_unit)) {
            return ""
        }
        return text_choice_unit.getText().substring(text_choice_unit.getText().length - 1, text_choice_unit.getText().length)
    }

    /**
     * Raw field text; onTextChanged has already limited it to one decimal digit.
     */
    override fun getPrice(): String {
        return text_price.text.toString()
    }

    /**
     * Joins the new uploaded URLs and then the old URLs with ";". For example, [a, b, c] gives
     * a;b;c. With no images at all it returns the literal string "null".
     */
    override fun getImagesPath(): String {
        if (mImageList == null) {
            mImageList = ArrayList()
        }
        mOldImages?.let {
            mImageList!!.addAll(it)
        }

        if (mImageList!!.size == 0) {
            return "null"
        }
        var videoImages = ""
        // The first item is written with no separator, and every later item, including the last,
        // is prefixed with ";".
        for (int in 0..mImageList!!.size - 1) {
            if (int == 0) {
                videoImages += mImageList!![int].toString()
                continue
            }
            if (int == mImageList!!.size - 1) {
                videoImages += ";" + mImageList!![int]
                continue
            }
            videoImages += ";" + mImageList!![int]
        }

        return videoImages
    }

    /**
     * The old video's name takes priority. Otherwise it returns mVideoCover as a string, which is
     * "null" when no cover was set.
     */
    override fun getVideoCover(): String {
        return mVideoName ?: mVideoCover.toString()
    }

    /**
     * A kept old video takes priority. Otherwise it returns the new video path as a string, which
     * is "null" when there is none.
     */
    override fun getVideoPath(): String {
        return mOldVideoPath ?: mVideoUrl.toString()
    }

    /**
     * Dismisses the loading dialog first. Pay type 1 passes payData to PayHelper.pay, 2 to
     * PayHelper.payAsync, and 3 closes the screen with a success toast and no payment step.
     */
    override fun startPayment(payData: String) {
        if (sweetAlertDialog!!.isShowing) {
            sweetAlertDialog!!.dismiss()
        }
        when (mPayType) {
            1 -> {
                PayHelper.pay(this, payData)
            }
            2 -> {
                PayHelper.payAsync(this, payData)
            }
            3 -> {
                finish()
                ToastUtils.showShort("发布成功")
            }
        }
    }

    override fun hideLoading() {
        if (sweetAlertDialog!!.isShowing) {
            sweetAlertDialog!!.dismiss()
        }
    }

    override fun getReleaseTaskId(): Int {
        return mTaskId
    }

    override fun showTaskDetail(data: TaskDetailInfo) {
        if (data.title != null) {
            edit_title.setText(data.title)
        }

        if (data.description != null) {
            edit_description.setText(data.description)
        }

        mLocation = MyLocation(data.location!!, data.location!!, "", data.latitude!!.toDouble(), data.longitude!!.toDouble())
        text_location.text = mLocation!!.city
        text_price.setText(data.price)

        if (data.agelimit != null) {
            text_age_limit.setText(data.agelimit!!)
        }

        // isonline 0 selects online and any other value selects offline. check() fires the radio
        // listener, so mOfflineType follows.
        if (data.isonline == 0) {
            findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_button_online)
        } else {
            findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_button_offline)
        }

        text_choice_unit.setText(data.unit!!)
        // A sexlimit of 0 leaves the sex group at its default.
        if (data.sexlimit != 0) {
            radio_group_sex_limit.setSex(data.sexlimit)
        }

        // -1 leaves the term unset. 0 shows 永久, and n shows n天, which getTermOfValidity turns back
        // into "0" or n.
        if (data.overPrice != -1) {
            val overPrice: String = data.overPrice.toString()
            if (overPrice == "0") {
                text_term_of_validity.setText("永久")
            } else {
                text_term_of_validity.setText(overPrice + "天")
            }
        }

        data.imagesPath?.let {
            //用split方法解析字符串形式 输出str
            if (!data.imagesPath.isNullOrEmpty()) {
                mOldImages = ArrayList()
                // Splits on the same ";" separator that getImagesPath joins with.
                val str = it.toString().split(";")
                for (int in str.indices) {
                    mOldImages!!.add(str.get(int))
                }

                if (mOldImages!!.size > 0) {
                    mAdapter.addPhotos(mOldImages!!)
                }
            }
        }


        // A non-empty old video is kept as is, so release skips uploading a new video and
        // getVideoCover returns mVideoName.
        data.videoPath?.let {
            if (it.isNotEmpty()) {
                mOldVideoPath = data.videoPath
                mVideoName = data.videoName
                mAdapter.addVideoCover(mVideoName.toString())
            }
        }
    }

    /**
     * Type 1 drops the old video, so release treats a picked video as new. Type 0 removes the
     * first old image equal to data's string, which leaves that URL out of getImagesPath.
     */
    override fun onRefresh(type: Int, data: Any?) {
        when (type) {
            1 -> {
                mOldVideoPath = null
                mVideoName = null
            }
            0 -> {
                if (mOldImages!!.size > 0) {
                    val size = mOldImages!!.size
                    for (index in 0 until size) {
                        if (mOldImages!![index] == data.toString()) {
                            mOldImages!!.removeAt(index)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun getPayType(): Int {
        return mPayType
    }

    /**
     * Delivered on the main thread. PAY_SUCESS shows a toast and tells the presenter to finish;
     * PAY_FAILED does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun recive(message: EventBusMessage) {
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value) {
            ToastUtils.showShort("发布成功!")
            getPresenter().onPaySucceeded()
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value) {
        }
    }

    /**
     * Called by the presenter once the task is submitted.
     */
    override fun onTaskSubmitted() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so no messages reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The remaining TextWatcher hooks do nothing; only onTextChanged changes the price text.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
