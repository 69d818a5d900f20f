/*
 * Alert dialog with the Corner_dialog style whose onCreate widens its window to the display width
 * minus 30 pixels.
 */
package com.dalmelia.accompany.base

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.dalmelia.accompany.R

open class BaseAlertDialog constructor(context: Context ) : AlertDialog(context, R.style.Corner_dialog){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window.attributes
        val d = window.windowManager.defaultDisplay // 获取屏幕宽、高用
        params.width = d.width - 30 // 设置dialog宽度为屏幕宽度减30
        window.attributes = params
    }
}
