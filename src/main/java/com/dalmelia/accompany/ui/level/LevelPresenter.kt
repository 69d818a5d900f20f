/*
 * Requests the current user's level list by userId off the main thread and hands the first entry
 * to the view on the main thread.
 */
package com.dalmelia.accompany.ui.level

import android.annotation.SuppressLint
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
class LevelPresenter(val view: LevelContract.View) : LevelContract.Presenter
{

    override fun loadLevel()
    {
        val map = HashMap<String, Any?>()
        map["userId"] = DataManager.userId
        ApiClient.getApi().getLevels(map)
                .compose(RxSchedulers.ioAndIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val user = response.data!![0]
                    view.showLevel(user)
                }, Throwable::printStackTrace)

    }

}
