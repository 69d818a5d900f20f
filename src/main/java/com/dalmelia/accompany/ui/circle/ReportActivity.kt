/*
 * Shows a report screen for one user, where a reason is picked from a radio group and submitted,
 * and the toolbar's right text blocks that user. Intent extras fill the header views and the ids.
 * The radio listener stores the checked button's label in reason. On submit, the text typed into
 * editText_report_ex can replace that label before presenter.submitReport runs. getReportType,
 * getTargetId and getContent hand these fields to the View2 contract.
 */
package com.dalmelia.accompany.ui.circle

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.util.ImageUtils2
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseActivity(), ReportContract.View2 {

    // Built during field initialisation, with this activity passed in as the view.
    private val presenter: ReportContract.Presenter = ReportPresenter(this)
    override fun getPresenter() = presenter
    fun getPresenterObject(): Any = presenter
    /**
     * 举报类型
     */
    private var reportType: Int = 0
    /**
     * 举报内容
     */
    private var reason: String? = null
    private var userId: String? = null
    private var bossId: String? = null
    private var phoneNumber: String? = null

    override fun getReportType(): Int = reportType

    // Throws if the "id" extra was missing, because userId is only ever set from the intent.
    override fun getTargetId(): String = userId!!

    // Throws if no reason was chosen; the submit handler only calls the presenter after reason
    // passes a non-empty check.
    override fun getContent(): String = reason!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        initViews()
    }

    fun initViews() {
        // Listeners are attached before the intent is read, but the blacklist click handler is
        // attached inside loadIntentData.
        setupListeners()
        loadIntentData()
    }

    fun setupListeners() {
        toolbar_report.setText("举报")
        toolbar_report.setRightText("拉黑")
        // Every branch hides lin_report_ex except radioBtn_report_ex, which shows it, and each
        // branch stores the checked button's label as reason.
        radiogroup_report.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBtn_report_abuse -> {
                    if (lin_report_ex.visibility == View.VISIBLE) lin_report_ex.visibility = View.GONE
                    reason = radioBtn_report_abuse.text.toString()
                }
                R.id.radioBtn_report_politics -> {
                    if (lin_report_ex.visibility == View.VISIBLE)
                        lin_report_ex.visibility = View.GONE
                    reason = radioBtn_report_politics.text.toString()
                }
                R.id.radioBtn_report_violence -> {
                    if (lin_report_ex.visibility == View.VISIBLE)
                        lin_report_ex.visibility = View.GONE
                    reason = radioBtn_report_violence.text.toString()
                }
                R.id.radioBtn_report_ex -> {
                    if (lin_report_ex.visibility == View.GONE)
                        lin_report_ex.visibility = View.VISIBLE
                    reason = radioBtn_report_ex.text.toString()
                }
                R.id.radioBtn_report_ad -> {
                    if (lin_report_ex.visibility == View.VISIBLE)
                        lin_report_ex.visibility = View.GONE
                    reason = radioBtn_report_ad.text.toString()
                }
            }
        })

        btn_report_submit.setOnClickListener {
            // Tapping submit does nothing until some radio button has been checked.
            if (reason != null) {
                // For radioBtn_report_ex the typed text becomes the reason. If the field is empty,
                // reason falls back to the label, and the check below then stops the submit.
                if (reason == radioBtn_report_ex.text.toString()) {
                    reason = editText_report_ex.text.toString()
                    if (reason.isNullOrEmpty())
                        reason = radioBtn_report_ex.text.toString()
                }
                // For example, with radioBtn_report_ex checked and an empty field, reason equals
                // the label, so nothing is sent and the screen stays open. Typed text that matches
                // the label exactly is refused in the same way.
                if (!reason.isNullOrEmpty() && reason != radioBtn_report_ex.text.toString()) {
                    presenter.submitReport()
                    // Closes the screen straight after the submit call, without waiting for any
                    // result.
                    finish()
                }
            }
        }
    }

    fun loadIntentData() {
        // Falls back to 0 when the "type" extra is absent.
        this.reportType = intent.getIntExtra("type", 0)
        ImageUtils2.loadImage(imageView_report_head, intent.getStringExtra("avatar"))
        textView_report_name.text = intent.getStringExtra("nickname")
        textView_report_content.text = intent.getStringExtra("contetnt")
        userId = intent.getStringExtra("id")
        bossId = intent.getStringExtra("bossId")
        phoneNumber = intent.getStringExtra("phoneNumber")
        // setupListeners has already set the right text. The click is ignored unless both the
        // "bossId" and "phoneNumber" extras were present.
        toolbar_report.getTextRight()!!.setOnClickListener {
            if (bossId != null && phoneNumber != null) {
                Logger.e("taskUserId: $bossId")
                presenter.addToBlacklist(bossId!!, phoneNumber!!)
            }
        }
    }
}
