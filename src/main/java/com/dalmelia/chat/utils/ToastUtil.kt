package com.dalmelia.chat.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    /** Shows msg briefly; nothing when there is no context (e.g. a fragment already detached). */
    fun shortToast(context: Context?, msg: String?) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
