package com.dalmelia.accompany

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.server.AccompanyServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the job tests share: the server replacement, waiting for answers, and a registered, logged-in user. */
object AppTests {
    /** The server replacement, started once per test sandbox; Constants reads its address. */
    val server: AccompanyServer get() = AccompanyServer.start()

    /** Runs the main looper until [done] holds: the app's requests are answered on other threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** The activity [from] started last, checked to be [cls]. */
    fun <T : Activity> startedFrom(from: Activity, cls: Class<T>): Intent {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from ${from.javaClass.simpleName}")
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}, not ${cls.name}" }
        return intent
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        signed()
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The app as installed: signed (its screens read the signing certificate's hash). */
    fun signed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b0c"))
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun post(path: String, json: String): String {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).post(body).build()).execute().use {
            return it.body()!!.string()
        }
    }

    /** Registers [phone] with [password] on the server, with the SMS code it sends, as a new user would. */
    fun registerUser(phone: String, password: String = "secret1") {
        post("message", "{\"phoneNumber\":\"$phone\"}")
        val code = server.lastSmsCode(phone)
        post("user", "{\"phoneNumber\":\"$phone\",\"code\":\"$code\",\"password\":\"$password\"}")
    }

    /** Registers [phone] and logs in through the login screen; returns the main screen the app opens. */
    fun login(phone: String, password: String = "secret1"): MainActivity {
        registerUser(phone, password)
        val login = start(LoginActivity::class.java)
        type(login, R.id.edit_phone_number, phone)
        type(login, R.id.edit_password, password)
        click(login, R.id.btn_login)
        var next: Intent? = null
        idleUntil { next = shadowOf(login).nextStartedActivity; next != null }
        check(next!!.component?.className == MainActivity::class.java.name) { "login opened ${next!!.component}" }
        return start(MainActivity::class.java, next!!)
    }
}
