package com.dalmelia.accompany

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dalmelia.accompany.ui.bootpage.BootPageActivity
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.base_module.utils.DataManager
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

    /** What the server replacement keeps (lock it to read or change). */
    val store: com.dalmelia.server.Store get() = server.store()

    /** Runs the main looper until [done] holds: the app's requests are answered on other threads. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** The next screen started (from [from]'s task), passing over the system's permission prompts (intents without a component). */
    fun nextScreen(from: Activity): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }

    /** Waits (running the main looper) for the next screen [from] starts, checked to be [cls]. */
    fun <T : Activity> awaitScreen(from: Activity, cls: Class<T>): Intent {
        var next: Intent? = null
        idleUntil { next = nextScreen(from); next != null }
        check(next!!.component!!.className == cls.name) { "started ${next!!.component!!.className}, not ${cls.name}" }
        return next!!
    }

    /** The activity [from] started last, checked to be [cls]. */
    fun <T : Activity> startedFrom(from: Activity, cls: Class<T>): Intent {
        val intent = nextScreen(from) ?: error("nothing started from ${from.javaClass.simpleName}")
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

    /** The rows [list] shows, after a layout pass at a phone's width (tests don't draw, so nothing lays it out). */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        list.itemAnimator?.endAnimations() // rows removed or replaced stay attached until their animation ends
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row at [position], scrolled into a laid-out list. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        rows(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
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
        while (nextScreen(login) != null) Unit  // screens the earlier steps of a test started
        type(login, R.id.edit_phone_number, phone)
        type(login, R.id.edit_password, password)
        click(login, R.id.btn_login)
        return start(MainActivity::class.java, awaitScreen(login, MainActivity::class.java))
    }

    /** Grants the runtime permissions the start screens ask for and gives the device a GPS fix. */
    fun placeDevice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304
            longitude = 121.4737
            time = System.currentTimeMillis()
        })
    }

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(launch.component!!.className) as Class<Activity>, launch)
    }

    /** Starts the app from the launcher (welcome pages already seen) and returns the splash screen. */
    fun boot(): BootPageActivity {
        DataManager.welcomeIsShowed(true)
        val first = launch()
        return first as? BootPageActivity ?: start(BootPageActivity::class.java, startedFrom(first, BootPageActivity::class.java))
    }

    /** Starts the app on a placed device as a signed-out user and returns the login screen the splash opens. */
    fun bootToLogin(): LoginActivity {
        placeDevice()
        DataManager.setIsLogin(false)
        DataManager.setCodeLogin(false)
        val boot = boot()
        return start(LoginActivity::class.java, awaitScreen(boot, LoginActivity::class.java))
    }

    /** Logs [phone] in by SMS code on the first login screen of a fresh start; returns the intent of the main screen it opens. */
    fun codeLogin(phone: String): Intent {
        DataManager.fastLoginIsShowed(false)
        val login = bootToLogin()
        idleUntil { login.supportFragmentManager.fragments.isNotEmpty() }
        val form = login.findViewById<View>(R.id.login_container)
        form.findViewById<EditText>(R.id.edit_phone_number).setText(phone)
        form.findViewById<View>(R.id.btn_code).performClick()
        idleUntil { server.lastSmsCode(phone) != null }
        form.findViewById<EditText>(R.id.edit_code).setText(server.lastSmsCode(phone))
        form.findViewById<View>(R.id.btn_login).performClick()
        return awaitScreen(login, MainActivity::class.java)
    }

    /** The server's record of [phone] (registered first when it isn't yet). */
    fun serverUser(phone: String): com.dalmelia.server.Store.User {
        if (synchronized(store) { store.users.values.none { it.phoneNumber == phone } }) registerUser(phone)
        return synchronized(store) { store.users.values.first { it.phoneNumber == phone } }
    }

    private var taskIds = 13_810_000

    /** Stores a published and paid task of [publisher] in category [categoryId] near the placed device, as the server keeps one. */
    fun releasedTask(publisher: String, title: String, categoryId: Int, more: com.dalmelia.server.Store.Task.() -> Unit = {}): com.dalmelia.server.Store.Task {
        val boss = serverUser(publisher)
        return synchronized(store) {
            com.dalmelia.server.Store.Task().apply {
                id = ++taskIds
                userId = boss.id
                this.title = title
                hgIds.add(categoryId)
                price = "50"
                unit = "小时"
                latitude = "31.2305"
                longitude = "121.474"
                satate = 1
                releaseTime = System.currentTimeMillis()
                more()
                store.tasks[id] = this
            }
        }
    }
}
