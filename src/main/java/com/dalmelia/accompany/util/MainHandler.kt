/*
 * Gives one lazily created Handler tied to the main looper, so code on any thread can post work to
 * the UI thread.
 */
package com.dalmelia.accompany.util

import android.os.Handler
import android.os.Looper

class MainHandler private constructor() : Handler(Looper.getMainLooper()) {


    companion object {

        private var instance: MainHandler? = null

        fun getInstance(): MainHandler? {
            // The check is repeated inside the lock, so only the first callers ever synchronize.
            if (instance == null) {
                synchronized(MainHandler::class.java) {
                    if (instance == null)
                        instance =
                            MainHandler()
                }
            }

            return instance
        }
    }

}
