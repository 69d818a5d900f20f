/*
 * Shows an update or logout prompt in a dialog fragment, driven by an int "code" and an optional
 * VersionInfo taken from its arguments. onViewCreated stores both in fields, sets the hint text
 * and hides the cancel button as the code requires, then wires the buttons, which read the same
 * fields when tapped. Code 10000 compares versions and opens the download link on confirm; code
 * 10002 logs out.
 */
package com.dalmelia.accompany.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.VersionInfo
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.VersionUtils
import java.util.HashMap

class ConfirmUpDateDialog : DialogFragment() {

    /**
     * Stays 0 when there are no arguments; with 0 or any unhandled value neither button does
     * anything.
     */
    private var code = 0

    private var versionInfo:VersionInfo ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return LayoutInflater.from(context).inflate(R.layout.popwindow_confirm,container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val extras = arguments
        if (extras != null){
            code = extras.getInt("code")
            versionInfo = extras.get("data") as VersionInfo?

            when (code){
                10000 -> {
                    versionInfo?.let {
                        // Both versions become integers by dropping the dots, e.g. "1.2.3" gives
                        // 123; edition must be non-null and numeric after that, or this throws.
                        val infoCode = it.edition!!.replace(".","").toBigInteger()
                        val localCode = VersionUtils.getVersionName(context).replace(".","").toBigInteger()
                        if (localCode<infoCode){//更新
                            showHint(context!!.resources.getString(R.string.hint_whether_to_install_a_new_version))
                        }
                        // Checked even when no newer version was found, and its hint replaces the
                        // earlier one because showHint writes to the same text view.
                        if (it.uptype == 0){//强制更新
                            findCachedView<TextView>(R.id.cancel_btn)!!.visibility = View.GONE
                            showHint(context!!.resources.getString(R.string.hint_forced_install_a_new_version))
                        }
                    }
                }
                10002 -> {
                    findCachedView<TextView>(R.id.cancel_btn)!!.visibility = View.GONE
                    showHint(context!!.resources.getString(R.string.hint_app_not_complete))
                }
            }
        }

        findCachedView<TextView>(R.id.cancel_btn)!!.setOnClickListener {
            if (code==10000){
                dismiss()
            }
        }

        findCachedView<TextView>(R.id.confirm_btn)!!.setOnClickListener {
            when (code){
                10000 -> {
                    versionInfo?.let {
                        try {
                            // Hands the link to any app that can view it; a failure such as no
                            // matching app is caught and only logged.
                            val uri: Uri = Uri.parse(it.download)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
                10002 -> {
                    LogoutHelper.logout()
                }
            }

        }

    }

    private fun showHint(msg:String?){
        // A null or empty message leaves the text from the layout in place.
        if (!msg.isNullOrEmpty()){
            findCachedView<TextView>(R.id.confirm_hint_text)!!.text = msg
        }
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from getting references into the destroyed layout.
        clearCachedViews()
    }

    /**
     * Looks up the id in the cache first, falling back to findViewById and storing the result; a
     * null result is looked up again next time, and the cast to T is unchecked.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cachedView: T? = viewCache!![id] as T?
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearCachedViews() = viewCache?.clear()
}
