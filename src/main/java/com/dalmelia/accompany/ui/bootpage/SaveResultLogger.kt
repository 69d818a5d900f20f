/*
 * Logs the location fields held in DataManager each time a save reports true; false results are
 * dropped silently.
 */
package com.dalmelia.accompany.ui.bootpage

import com.orhanobut.logger.Logger
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer

object SaveResultLogger : Consumer<Boolean> {
    override fun accept(success: Boolean) {
        if (success) {
            // Reads DataManager rather than the saved MyLocation.
            Logger.e("异步保存位置信息：${DataManager.address}")
            Logger.e("异步保存位置信息：${DataManager.city}")
            Logger.e("异步保存位置信息：${DataManager.province}")
            Logger.e("异步保存位置信息：${DataManager.latitude}")
            Logger.e("异步保存位置信息：${DataManager.longitude}")
        }
    }
}
