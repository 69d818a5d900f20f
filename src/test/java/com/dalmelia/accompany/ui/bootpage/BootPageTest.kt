/*
 * Drives BootPageActivity through its start-up paths. A logged-out user reaches login once the
 * device location is stored, and a logged-in user goes on through login to the main screen. The
 * system permission prompt is tried with both refusal and grant. DataManager login flags are set
 * before each boot so the routing choice is fixed. The permission tests build the activity
 * directly with Robolectric so they can read the request it makes during setup and feed answers
 * back through onRequestPermissionsResult.
 */
package com.dalmelia.accompany.ui.bootpage

import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BootPageTest {
    @Test
    fun aNewUserStartsThroughTheSplashToTheLoginScreen() {
        AppTests.placeDevice()
        DataManager.setIsLogin(false)
        DataManager.setCodeLogin(false)
        val boot = AppTests.boot()
        // Polls the stored MyLocation until its latitude is 31.2304, the position this test
        // expects from placeDevice. firstOrNull keeps an empty store from throwing while polling.
        AppTests.idleUntil { DataManager.get(MyLocation.CREATOR).toList().blockingGet().firstOrNull()?.latitude == 31.2304 }
        assertEquals("121.4737", DataManager.getLongitude())
        // No screen has been started yet, so moving on to login is not immediate; awaitScreen then
        // waits for it to happen.
        assertNull(AppTests.nextScreen(boot))
        AppTests.awaitScreen(boot, LoginActivity::class.java)
        assertTrue(boot.isFinishing)
    }

    @Test
    fun aLoggedInUserGoesStraightOnToTheMainScreen() {
        DataManager.setCodeLogin(false)
        AppTests.login("13800000001")
        AppTests.placeDevice()
        val boot = AppTests.boot()
        // Starts LoginActivity from the intent that the boot screen started, so the logged-in path
        // goes on from the login screen.
        val login = AppTests.start(LoginActivity::class.java, AppTests.startedFrom(boot, LoginActivity::class.java))
        // Advances the main looper clock by one second, so work posted with up to that delay runs
        // before MainActivity is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppTests.awaitScreen(login, MainActivity::class.java)
    }

    @Test
    fun permissionsAreAskedAtTheSystemPromptAndARefusalLeadsToTheSettingsDialog() {
        DataManager.setIsLogin(false)
        DataManager.setCodeLogin(false)
        // Each call builds a fresh boot screen. setup takes it through create, start and resume,
        // and it must have asked for eight permissions with request code 1 by then.
        fun prompted(): Pair<BootPageActivity, Array<String>> {
            val boot = Robolectric.buildActivity(BootPageActivity::class.java).setup().get()
            val asked = shadowOf(boot).lastRequestedPermission
            assertEquals(1, asked.requestCode)
            assertEquals(8, asked.requestedPermissions.size)
            return boot to asked.requestedPermissions
        }
        val (refused, permissions) = prompted()
        // Every permission is answered as denied, which must show an AlertDialog whose message
        // contains 权限.
        refused.onRequestPermissionsResult(1, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("权限"))

        val (granted, _) = prompted()
        // The device is placed before the grant so the granted screen can continue to
        // LoginActivity.
        AppTests.placeDevice()
        granted.onRequestPermissionsResult(1, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        AppTests.awaitScreen(granted, LoginActivity::class.java)
    }

    @Test
    fun permissionsGivenInTheSettingsScreenAreCheckedAgainOnReturn() {
        DataManager.setIsLogin(false)
        DataManager.setCodeLogin(false)
        val controller = Robolectric.buildActivity(BootPageActivity::class.java).setup()
        val boot = controller.get()
        val permissions = shadowOf(boot).lastRequestedPermission.requestedPermissions
        boot.onRequestPermissionsResult(1, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        AppTests.placeDevice()
        // Cycling pause, stop, restart and resume stands in for coming back from the settings
        // screen. No new permission result is delivered, so the screen must check again by itself
        // on return to reach login.
        controller.pause().stop().restart().resume()
        AppTests.awaitScreen(boot, LoginActivity::class.java)
    }
}
