/*
 * Defines reporting: the view gives the target id, report type and text; the presenter submits
 * reports and adds users to the blacklist.
 */
package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView

interface ReportContract {
    interface View2 : BaseView<Presenter> {
        fun getTargetId(): String

        fun getReportType(): Int

        fun getContent(): String
    }

    interface Presenter {
        fun submitReport()

        fun addToBlacklist(blackUserId: String, phoneNumber: String)
    }
}
