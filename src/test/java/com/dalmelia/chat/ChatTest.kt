/*
 * Exercises chat between two users. The other user's messages are injected with sendTextMessageAs,
 * and the main looper is idled so the conversation list and the open chat update. Sent messages
 * are read back from the other user's side through conversationOf. Location sending is also
 * covered: a picked map place is sent as a LocationContent and shown by its street. ChatLauncher
 * is checked for both a known and an unknown user.
 */
package com.dalmelia.chat

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.LocationContent
import cn.jpush.im.android.api.content.TextContent
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.HostGeocoder
import com.dalmelia.accompany.chat.ChatLauncher
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.chat.activity.ChatActivity
import com.dalmelia.chat.activity.fragment.ConversationListFragment
import com.dalmelia.map.ChatLocationActivity
import com.dalmelia.map.ChatNavigationLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Chat: conversations of the logged-in user through the JMessage stand-in, the chat screen, and ChatLauncher. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * Reads one text view from every row; each row must contain a view with that id.
     */
    private fun texts(list: RecyclerView, id: Int) = AppTests.rows(list).map { it.findViewById<TextView>(id).text.toString() }

    private fun conversations(main: MainActivity): RecyclerView {
        // single() fails unless the main screen holds exactly one conversation list fragment.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().single()
        return fragment.view!!.findViewById(R.id.recycler_view)
    }

    @Test
    fun aConversationAnotherUserStartedOpensAndATextReachesBothSides() {
        val me = "13850000001"
        val other = "13850000002"
        val main = AppTests.login(me)
        assertEquals(me, JMessageClient.getMyInfo()!!.userName)

        // Another user starts the conversation, so its row must appear in this user's list.
        JMessageClient.sendTextMessageAs(other, me, "are you free tonight?")
        shadowOf(Looper.getMainLooper()).idle()
        val list = conversations(main)
        val row = AppTests.rows(list).single { it.findViewById<TextView>(R.id.text_name).text == other }
        assertEquals("are you free tonight?", row.findViewById<TextView>(R.id.text_view).text.toString())

        row.performClick()
        val chat = AppTests.start(ChatActivity::class.java, AppTests.startedFrom(main, ChatActivity::class.java))
        val messages = chat.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("are you free tonight?"), texts(messages, R.id.text_view))
        AppTests.type(chat, R.id.edit_message, "yes, at eight")
        AppTests.click(chat, R.id.btn_send)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("are you free tonight?", "yes, at eight"), texts(messages, R.id.text_view))
        // The sender name of each message, in order: the other user's, then this user's reply.
        assertEquals(listOf(other, me), texts(messages, R.id.text_name))
        // The other user's side of the conversation got it too.
        assertEquals("yes, at eight", (JMessageClient.conversationOf(other, me, false).latestMessage.content as TextContent).text)
        JMessageClient.sendTextMessageAs(other, me, "see you")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("see you", texts(messages, R.id.text_view).last())

        // ChatLauncher uses the other user's name both as the chat target and as the title.
        ChatLauncher.openChat(main, other)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = AppTests.startedFrom(main, ChatActivity::class.java)
        assertEquals(other, opened.getStringExtra("targetId"))
        assertEquals(other, opened.getStringExtra("conv_title"))
    }

    @Test
    fun chatWithAnUnknownUserOpensNothing() {
        val main = AppTests.login("13850000003")
        ChatLauncher.openChat(main, "13850000999")
        shadowOf(Looper.getMainLooper()).idle()
        // Takes every recorded start until none is left, so no ChatActivity start can be missed.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == ChatActivity::class.java.name })
        assertEquals("user not exist", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPlacePickedOnTheMapIsSentAsALocationAndItsTapOpensTheNavigation() {
        val me = "13850000004"
        val other = "13850000005"
        AppTests.login(me)
        JMessageClient.sendTextMessageAs(other, me, "where are you?")
        AppTests.placeDevice()
        // Registers a geocoder answer for the place: its address, districts and coordinates.
        HostGeocoder.place("外滩", "上海市黄浦区中山东一路", "黄浦区", "上海市", "上海市", 31.2304, 121.4737)
        val chat = AppTests.start(ChatActivity::class.java, Intent().putExtra("targetId", other))
        AppTests.click(chat, R.id.btn_location)
        // The location button starts the map picker for a result, and the picker is built from
        // that intent.
        val pick = shadowOf(chat).nextStartedActivityForResult
        val picker = AppTests.start(ChatLocationActivity::class.java, pick.intent)
        shadowOf(Looper.getMainLooper()).idle()
        // The check image confirms the place, and the picker's result carries the street.
        AppTests.click(picker, R.id.image_check)
        shadowOf(Looper.getMainLooper()).idle()
        val street = "上海市黄浦区中山东一路"
        assertEquals(street, shadowOf(picker).resultIntent.getStringExtra("street"))
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // The sent message on the other user's side holds the picked coordinates as a location.
        val sent = JMessageClient.conversationOf(other, me, false).latestMessage.content as LocationContent
        assertEquals(31.2304, sent.latitude, 1e-9)
        assertEquals(121.4737, sent.longitude, 1e-9)
        val messages = chat.findViewById<RecyclerView>(R.id.recycler_view)
        // A location message shows its street in the chat list.
        assertEquals(listOf("where are you?", street), texts(messages, R.id.text_view))
        // The messages tab, shown again, has it as the conversation's last message.
        assertEquals(street, texts(conversations(AppTests.start(MainActivity::class.java)), R.id.text_view).last())

        // Tapping the location message opens navigation with its latitude, longitude and street as
        // the address.
        AppTests.row(messages, 1).findViewById<TextView>(R.id.text_view).performClick()
        val navigation = AppTests.startedFrom(chat, ChatNavigationLocationActivity::class.java)
        assertEquals(31.2304, navigation.getDoubleExtra("LATITUDE", 0.0), 1e-9)
        assertEquals(121.4737, navigation.getDoubleExtra("LONGITUDE", 0.0), 1e-9)
        assertEquals(street, navigation.getStringExtra("ADDRESS"))
    }
}
