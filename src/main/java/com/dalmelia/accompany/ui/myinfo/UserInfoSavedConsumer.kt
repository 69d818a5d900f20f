/*
 * Receives the Boolean emitted when DataManager.put caches fetched user info, and ignores it.
 */
package com.dalmelia.accompany.ui.myinfo

import io.reactivex.functions.Consumer

internal object UserInfoSavedConsumer : Consumer<Boolean> {

    override fun accept(aBoolean: Boolean) {

    }
}
