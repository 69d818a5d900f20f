/*
 * Presents a bottom sheet of share targets and passes the user's choice to ShareUtils. The dialog
 * is itself the click listener for the cancel button and the five target rows. onClick picks a
 * ShareUtils call by view id and then dismisses. show() adjusts the window after it appears, so
 * the sheet spans the full width at the bottom edge.
 */
package com.dalmelia.accompany.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.ShareUtils

class ShareDialog(context: Context) :AlertDialog(context,R.style.Dialog_FullScreen), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window!!.setWindowAnimations(R.style.ShareDialoogStyle)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_circle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_qq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_qzone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_sina).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The cancel button matches no branch and only reaches the dismiss below; the two WeChat
        // rows differ only in the number passed to shareToWeChat.
        when (v!!.id){
            R.id.lin_wx -> {
                ShareUtils.shareToWeChat(context,2)
            }
            R.id.lin_circle -> {
                ShareUtils.shareToWeChat(context,1)
            }
            R.id.lin_sina -> {
                ShareUtils.shareToWeibo(context)
            }
            R.id.lin_qq -> {
                ShareUtils.shareToQQ(context)
            }
            R.id.lin_qzone -> {
                ShareUtils.shareToQZone(context)
            }
        }
        dismiss()
    }

    override fun show() {
        super.show()
        //设置窗口大小及显示位置
        val window: Window = window!!

        // Zeroing the decor view's padding lets MATCH_PARENT reach the screen edges instead of
        // leaving the default padding around the sheet.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }
}
