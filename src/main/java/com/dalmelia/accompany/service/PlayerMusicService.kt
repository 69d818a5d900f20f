package com.dalmelia.accompany.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 后台播音服务: started and stopped with the main screen; it plays nothing of its own.
 */
class PlayerMusicService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}
