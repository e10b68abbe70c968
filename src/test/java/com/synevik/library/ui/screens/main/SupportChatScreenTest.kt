package com.synevik.library.ui.screens.main

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.synevik.library.dialog.MessageDialog
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity
import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import com.synevik.library.utils.views.rating.RatingView
import com.synevik.library.utils.views.toolbar.HCToolbarView
import com.synevik.library.chat.ChatFragment
import com.synevik.library.core.SyneVik
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.caltario.network.ApiCallTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.SupportChatApi
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import com.synevik.library.R as SdkR

/**
 * The support link on the sign-in screen opens the SDK's chat screen; the chat jobs on it. The SDK
 * keeps its state for the whole process (this class's JVM), as in one run of the app: one server
 * for the class, one customer, and the tests in name order (the first one finds no chat yet).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SupportChatScreenTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn: ExternalResource = StandInServer.rule()
    }

    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The app's start, then its sign-in and the SDK user the app makes of it. */
    private fun signedIn(): Application {
        val app = RuntimeEnvironment.getApplication()
        waitFor { SyneVik.getState().takeIf { it == SyneVik.State.READY } }
        ApiCallTest.signIn("971500002201")
        AppUtils.updateSyneVikUser(app)
        waitFor { SyneVik.getUser()?.takeIf { it.serverId > 0 } }
        return app
    }

    /**
     * The SDK screen as SyneVik.showChatScreen starts it. The SDK starts it through the context of the
     * process's first application (a0 goes through the app's own link), so later tests build it here.
     */
    private fun openSupportChat(app: Application): SyneVikMainActivity {
        val open = Intent().setClassName(app, SyneVikMainActivity::class.java.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        return Robolectric.buildActivity(SyneVikMainActivity::class.java, open).setup().get()
    }

    /** A new chat the customer opened through the SDK, answered by the agent on the agent side. */
    private fun chatAnswered(question: String, answer: String): Int {
        val before = SyneVik.getChatUrl()
        SyneVik.sendMessage(question, true)
        val chatUrl = waitFor { SyneVik.getChatUrl()?.takeIf { it != before } }
        val chatId = chatUrl.substringAfterLast('/').toInt()
        val agent = URL(System.getProperty(StandInServer.HOST_PROPERTY) + "/caltario/agent-api/chats/$chatId/messages")
            .openConnection() as HttpURLConnection
        agent.requestMethod = "POST"
        agent.doOutput = true
        agent.outputStream.write("{\"agent\":1,\"text\":\"$answer\"}".toByteArray())
        assertEquals(200, agent.responseCode)
        return chatId
    }

    private data class OpenChat(val chatId: Int, val screen: SyneVikMainActivity, val chat: ChatFragment)

    /** A signed-in customer's chat answered by the agent, opened from the support link, both messages shown. */
    private fun openAnsweredChat(question: String, answer: String): OpenChat {
        val app = signedIn()
        val chatId = chatAnswered(question, answer)
        val screen = openSupportChat(app)
        val chat = waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        val list = chat.requireView().findViewById<RecyclerView>(SdkR.id.messages_list)
        try {
            waitFor { texts(list).takeIf { question in it && answer in it } }
        } catch (e: AssertionError) {
            throw AssertionError("chat ${chat.requireArguments().get("chat_id")} of $chatId: ${list.adapter?.itemCount} items, ${list.childCount} shown ${list.width}x${list.height}: ${texts(list)}")
        }
        return OpenChat(chatId, screen, chat)
    }

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View): List<String> = descendants(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun serverTexts(chatId: Int) = SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages")
        .map { it.asJsonObject }.filter { it.has("text") && !it.get("text").isJsonNull }.map { it.get("text").asString }

    @Test
    fun a0_supportLinkOpensTheChat() {
        val app = RuntimeEnvironment.getApplication() // the app's start initialises the SDK
        waitFor { SyneVik.getState().takeIf { it == SyneVik.State.READY } }
        val signIn = Robolectric.buildActivity(ActivityMobileVerification::class.java).setup().get()
        signIn.findViewById<View>(R.id.ll_customer_chat).performClick()
        val open: Intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(SyneVikMainActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(SyneVikMainActivity::class.java, open).setup().get()
        waitFor { chat.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
    }

    @Test
    fun a2_conversationShowsMessagesSendsTextAndMarksRead() {
        val (chatId, _, chat) = openAnsweredChat("Where is my order?", "It ships today.")
        val list = chat.requireView().findViewById<RecyclerView>(SdkR.id.messages_list)

        val input = chat.requireView().findViewById<TextView>(SdkR.id.edtMsg)
        val send = chat.requireView().findViewById<View>(SdkR.id.btnSendText)
        input.text = "   "
        send.performClick() // an empty message is not sent
        input.text = "Thanks, and the tracking number?"
        send.performClick()
        waitFor { serverTexts(chatId).takeIf { "Thanks, and the tracking number?" in it } }
        assertEquals(listOf("Where is my order?", "It ships today.", "Thanks, and the tracking number?"), serverTexts(chatId))
        waitFor { texts(list).takeIf { "Thanks, and the tracking number?" in it } }
        assertEquals("", input.text.toString())
        // the agent's answer is marked read on the server once the customer has seen the chat
        waitFor {
            SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages").map { it.asJsonObject }
                .filter { it.get("from").asString == "agent" }.all { it.get("read").asBoolean }.takeIf { it }
        }
    }

    @Test
    fun a3_chatsListShowsTheChatWithLastMessageAndUnreadCountAndOpensIt() {
        val (chatId, screen, _) = openAnsweredChat("Can I change the address?", "Yes, until it ships.")
        screen.onBackPressed() // the chat goes, the list under it stays
        val list = waitFor { screen.supportFragmentManager.findFragmentByTag("HCChatsListFragment")?.view }
            .findViewById<RecyclerView>(SdkR.id.chats_list)
        val row = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Yes, until it ships." in texts(it) } }
        assertEquals("1", row.findViewById<TextView>(SdkR.id.hc_chat_unread).text.toString())
        waitFor { (screen.supportFragmentManager.findFragmentByTag("HcChatFragment") == null).takeIf { it } }
        row.performClick()
        val chat = waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        assertEquals(chatId, chat.requireArguments().get("chat_id"))
        waitFor { chat.view?.findViewById<RecyclerView>(SdkR.id.messages_list)?.let { texts(it) }?.takeIf { "Can I change the address?" in it } }
    }

    @Test
    fun a4_endingTheChatClosesItAndTakesARating() {
        val (chatId, _, chat) = openAnsweredChat("Please cancel order 12", "Done, it is cancelled.")
        chat.requireView().findViewById<HCToolbarView>(SdkR.id.toolbar_view).let { toolbar ->
            descendants(toolbar).filterIsInstance<ImageButton>().last { it.visibility == View.VISIBLE }.performClick() // more
        }
        val menu = waitFor { ShadowDialog.getLatestDialog() as? BottomSheetDialog }
        descendants(menu.window!!.decorView).filterIsInstance<TextView>().single { it.text == "End chat" }.performClick()
        val confirm = waitFor { ShadowDialog.getLatestDialog() as? MessageDialog }
        confirm.findViewById<View>(SdkR.id.ok_btn).performClick()
        waitFor { SupportChatApi.chat("caltario", chatId).get("status").asInt.takeIf { it == 5 } }
        waitFor { chat.requireView().findViewById<View>(SdkR.id.closed_chat_placeholder_view) }
        assertTrue(!chat.requireView().findViewById<View>(SdkR.id.edtMsg).isShown)

        val rating = waitFor { descendants(chat.requireView().findViewById(SdkR.id.hc_additional_widgets_container)).filterIsInstance<RatingView>().firstOrNull() }
        rate(rating, 2)
        waitFor { SupportChatApi.chat("caltario", chatId).get("rating")?.asInt?.takeIf { it == 3 } }
    }

    /** Lifts a finger on one face (0 sad, 1 indifferent, 2 happy) of a rating row. */
    private fun rate(rating: RatingView, face: Int) {
        val faces = descendants(rating).filterIsInstance<LinearLayout>().first { it.childCount == 3 }
        faces.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        faces.layout(0, 0, 300, 100)
        val x = (faces.getChildAt(face).left + faces.getChildAt(face).right) / 2f
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50f, 0))
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50f, 0))
    }
}
