package com.dalmelia.accompany.ui.pay

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.widget.RadioGroup
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the mine, wallet and verification tests share: logging in, waiting, and paying. */
object PayTests {
    /** Logs in as AppTests does, with the permissions the login screen asks for granted, so no permission screen comes between. */
    fun login(phone: String): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        return AppTests.login(phone)
    }

    /** Waits for the app's answers while letting time pass, as the double-tap guards and delayed posts need. */
    fun waitFor(done: () -> Boolean) = AppTests.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); done() }

    /** Opens the pay screen [from] started for a result, checks its amount, picks [method] and hands the choice back. */
    fun pay(from: Activity, money: String, method: Int): PayActivity {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, started.intent.component!!.className)
        val pay = Robolectric.buildActivity(PayActivity::class.java, started.intent).setup().get()
        assertEquals(money, pay.findViewById<android.widget.TextView>(R.id.tv_money).text.toString())
        pay.findViewById<RadioGroup>(R.id.radio_group).check(method)
        AppTests.click(pay, R.id.btn_submit)
        shadowOf(from).receiveResult(started.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        return pay
    }
}
