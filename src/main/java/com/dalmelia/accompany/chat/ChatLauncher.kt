/*
 * Opens a one-to-one chat screen for a user name. It first fetches that user's profile
 * asynchronously, then starts ChatActivity from the callback, so nothing opens until the lookup
 * returns.
 */
package com.dalmelia.accompany.chat

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import com.dalmelia.chat.activity.ChatActivity
import com.dalmelia.chat.utils.ToastUtil

object ChatLauncher {
    fun openChat(mContext: Context, username: String){
        JMessageClient.getUserInfo(username, object: GetUserInfoCallback(){
            override fun gotResult(responseCode: Int, description: String?, info: UserInfo?) {
                // A response code of 0 is the only success case; any other code shows the
                // description returned with it.
                if(responseCode == 0){
                    val intent = Intent(mContext, ChatActivity::class.java)
                    // title falls back from note name to nickname to user name
                    var title = info!!.getNotename()
                    if(TextUtils.isEmpty(title)){
                        title = info.getNickname()
                        if(TextUtils.isEmpty(title)){
                            title = info.getUserName()
                        }
                    }
                    // ChatActivity reads these extra keys, so renaming any of them here must be
                    // matched there.
                    intent.putExtra("conv_title", title)
                    intent.putExtra("targetId", info.getUserName())
                    intent.putExtra("targetAppKey", info.getAppKey())
                    mContext.startActivity(intent)
                } else {
                    // On failure no screen opens, and only this toast tells the user.
                    ToastUtil.shortToast(mContext, description)
                }
            }

        })
    }

}
