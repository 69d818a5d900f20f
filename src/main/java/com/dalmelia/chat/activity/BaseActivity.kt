package com.dalmelia.chat.activity

import android.support.v7.app.AppCompatActivity

/**
 * Base of the chat module's screens (ReleaseActivity extends it too).
 */
open class BaseActivity : AppCompatActivity() {

    /** A screen that keeps a presenter hands it out here. */
    open fun getPresenterObject(): Any? = null
}
