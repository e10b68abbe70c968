/*
 * Drives the support-chat SDK end to end under Robolectric against one server from
 * StandInServer.rule(). Each test signs in or reuses the SDK's user, opens chats through the app's
 * entry points or directly, acts on views, and checks both the screen and the server's record,
 * read through SupportChatApi or written through agent-side POSTs. Every asynchronous step is
 * awaited with waitFor, which lets main-thread work and network threads progress in turn. Chats
 * made by earlier tests stay on the server for later ones. The Gallery provider and the top-level
 * photo field feed one picture to the file picker in a5.
 */
package com.synevik.library.ui.screens.main

import android.Manifest
import android.app.ActivityThread
import android.app.Application
import android.app.DownloadManager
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
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.synevik.library.dialog.MessageDialog
import com.synevik.library.prechat.viewmodel.PreChatFormFragment
import com.synevik.library.model.message.attachment.MessageAttachment
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity
import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import com.synevik.library.utils.views.rating.RatingView
import com.synevik.library.utils.views.toolbar.HCToolbarView
import com.synevik.library.chat.ChatFragment
import com.synevik.library.core.SyneVik
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.faq.FaqActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast
import standin.AccountApi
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
    /**
     * A class rule, so one server lives for all tests and keeps every chat they create.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn: ExternalResource = StandInServer.rule()
    }

    /**
     * Polls up to 300 rounds. Each round idles the main looper for 50 ms of virtual time and then
     * sleeps 50 ms of real time, about 15 s of wall time in all. The first non-null probe value is
     * returned, so a probe whose answer is "not yet" must map it to null, which is what the takeIf
     * calls do.
     */
    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The probe runs after the looper is idled, so it sees whatever the main thread posted
            // in that round.
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The app's start, then its sign-in and the SDK user the app makes of it. */
    private fun signedIn(): Application {
        val app = RuntimeEnvironment.getApplication()
        // Sign-in and the user update need the SDK to be in the READY state first.
        waitFor { SyneVik.getState().takeIf { it == SyneVik.State.READY } }
        ApiCallTest.signIn("971500002201")
        AppUtils.updateSyneVikUser(app)
        // Waits until the SDK's user has a server id above zero, which the chat calls after it
        // rely on.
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
        // setup() runs the activity through create, start, post-create, resume and visible, so the
        // chat fragment can attach while the caller waits for it.
        return Robolectric.buildActivity(SyneVikMainActivity::class.java, open).setup().get()
    }

    /** A new chat the customer opened through the SDK, answered by the agent on the agent side. */
    private fun chatAnswered(question: String, answer: String): Int {
        // The previous URL is kept so the wait below accepts only the URL of the chat this call
        // creates, not one left by an earlier test.
        val before = SyneVik.getChatUrl()
        SyneVik.sendMessage(question, true)
        val chatUrl = waitFor { SyneVik.getChatUrl()?.takeIf { it != before } }
        // The chat id is the URL's last path segment; for example, a URL ending in "/17" gives 17.
        // A tail that isn't a number throws.
        val chatId = chatUrl.substringAfterLast('/').toInt()
        // The answer is placed into the JSON text unescaped, so it must contain no quotes or
        // backslashes.
        agent("chats/$chatId/messages", "{\"agent\":1,\"text\":\"$answer\"}")
        return chatId
    }

    /** The agent side of the support-chat server: POST agent-api/PATH, answering the "data" it returns. */
    private fun agent(path: String, json: String): JsonObject {
        // The base address is read from the system property named by StandInServer.HOST_PROPERTY.
        val agent = URL(System.getProperty(StandInServer.HOST_PROPERTY) + "/caltario/agent-api/$path").openConnection() as HttpURLConnection
        agent.requestMethod = "POST"
        agent.doOutput = true
        agent.outputStream.write(json.toByteArray())
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, agent.responseCode)
        // Returns only the object under "data"; a7 takes the new broadcast's id from it.
        return JsonParser.parseString(agent.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }

    /**
     * The screen the SDK started last. The SDK starts screens through the context of the process's
     * first application, so they are recorded by that application's instrumentation.
     */
    private fun startedBySdk(): Intent {
        // Follows the SDK's static router field to its context, then to that context's
        // mMainThread. The shadow of that thread's instrumentation records the intents the SDK
        // starts.
        val facade = ReflectionHelpers.getStaticField<Any>(SyneVik::class.java, "router")
        val context = ReflectionHelpers.getField<Application>(facade, "context")
        val thread = ReflectionHelpers.getField<ActivityThread>(context.baseContext, "mMainThread")
        // getNextStartedActivity is called by reflection and takes the intent out of the record,
        // so each launch is read once. Null keeps the wait going.
        return waitFor { ReflectionHelpers.callInstanceMethod<Intent>(shadowOf(thread.instrumentation), "getNextStartedActivity") }
    }

    /**
     * Returns only the rows the list currently has attached, so rows outside the laid-out area are
     * missed; callers wait until the row they need is attached.
     */
    private fun messageViews(chat: ChatFragment): List<View> =
        chat.requireView().findViewById<RecyclerView>(SdkR.id.messages_list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private data class OpenChat(val chatId: Int, val screen: SyneVikMainActivity, val chat: ChatFragment)

    /** A signed-in customer's chat answered by the agent, opened from the support link, both messages shown. */
    private fun openAnsweredChat(question: String, answer: String): OpenChat {
        val app = signedIn()
        val chatId = chatAnswered(question, answer)
        val screen = openSupportChat(app)
        /**
         * The safe cast yields null while no fragment has that tag, which keeps the wait going.
         */
        val chat = waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        val list = chat.requireView().findViewById<RecyclerView>(SdkR.id.messages_list)
        /**
         * On timeout, the error reports the chat id the fragment holds against the expected one,
         * the adapter's item count, the attached child count, the list size and every text seen.
         * This tells an empty list apart from one that was never laid out.
         */
        try {
            waitFor { texts(list).takeIf { question in it && answer in it } }
        } catch (e: AssertionError) {
            throw AssertionError("chat ${chat.requireArguments().get("chat_id")} of $chatId: ${list.adapter?.itemCount} items, ${list.childCount} shown ${list.width}x${list.height}: ${texts(list)}")
        }
        return OpenChat(chatId, screen, chat)
    }

    /**
     * Depth-first, each parent before its children, starting with the view itself. A view that is
     * not a ViewGroup yields only itself.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    /**
     * EditText and Button are TextViews too, so their texts are included.
     */
    private fun texts(view: View): List<String> = descendants(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Reads the server's record of the chat and keeps only messages with a non-null text, so file
     * messages drop out, in the server's order.
     */
    private fun serverTexts(chatId: Int) = SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages")
        .map { it.asJsonObject }.filter { it.has("text") && !it.get("text").isJsonNull }.map { it.get("text").asString }

    @Test
    fun a0_supportLinkOpensTheChat() {
        val app = RuntimeEnvironment.getApplication() // the app's start initialises the SDK
        waitFor { SyneVik.getState().takeIf { it == SyneVik.State.READY } }
        // Built without an intent. The click on the chat link then goes through the app's own
        // code.
        val signIn = Robolectric.buildActivity(ActivityMobileVerification::class.java).setup().get()
        signIn.findViewById<View>(R.id.ll_customer_chat).performClick()
        // This first launch is recorded on the test application's shadow, not through the SDK's
        // context.
        val open: Intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(SyneVikMainActivity::class.java.name, open.component!!.className)
        // The recorded intent is only recorded, not run, so the test builds the activity from it
        // to complete the launch.
        val chat = Robolectric.buildActivity(SyneVikMainActivity::class.java, open).setup().get()
        waitFor { chat.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
    }

    @Test
    fun a2_conversationShowsMessagesSendsTextAndMarksRead() {
        // The screen is not needed here; the chat id is used to read the server's record.
        val (chatId, _, chat) = openAnsweredChat("Where is my order?", "It ships today.")
        val list = chat.requireView().findViewById<RecyclerView>(SdkR.id.messages_list)

        val input = chat.requireView().findViewById<TextView>(SdkR.id.edtMsg)
        val send = chat.requireView().findViewById<View>(SdkR.id.btnSendText)
        // Whitespace only. The exact three-item list checked below proves it was not sent.
        input.text = "   "
        send.performClick() // an empty message is not sent
        input.text = "Thanks, and the tracking number?"
        send.performClick()
        waitFor { serverTexts(chatId).takeIf { "Thanks, and the tracking number?" in it } }
        // The order proves that the blank attempt added nothing and that the new text came after
        // the two messages already there.
        assertEquals(listOf("Where is my order?", "It ships today.", "Thanks, and the tracking number?"), serverTexts(chatId))
        waitFor { texts(list).takeIf { "Thanks, and the tracking number?" in it } }
        // The placeholder must be hidden once the chat has messages.
        assertTrue(!chat.requireView().findViewById<View>(SdkR.id.placeholders_text).isShown)
        // A successful send clears the input.
        assertEquals("", input.text.toString())
        // a video link shows its own row: the underlined link, then its preview (the "404" image for a page it can't load)
        input.text = "https://youtu.be/abc123"
        send.performClick()
        // Retries until the row holding the link has a visible site-name view and a visible image
        // with a drawable. Height above zero means layout has actually run, not just that the view
        // is marked visible.
        waitFor { messageViews(chat).firstOrNull { "https://youtu.be/abc123" in texts(it) }?.takeIf { row ->
            row.findViewById<TextView>(SdkR.id.hc_text_url_preview_site_name).let { it.isShown && it.height > 0 } &&
                row.findViewById<ImageView>(SdkR.id.hc_image).let { it.isShown && it.height > 0 && it.drawable != null }
        } }
        // the agent's answer is marked read on the server once the customer has seen the chat
        waitForAgentMessagesRead(chatId)
    }

    /**
     * Every message sent by the agent must have read set to true. all() on an empty list is true,
     * so a chat with no agent message passes at once.
     */
    private fun waitForAgentMessagesRead(chatId: Int) = waitFor {
        SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages").map { it.asJsonObject }
            .filter { it.get("from").asString == "agent" }.all { it.get("read").asBoolean }.takeIf { it }
    }

    @Test
    fun a3_chatsListShowsTheChatWithLastMessageAndUnreadCountAndOpensIt() {
        val (chatId, screen, _) = openAnsweredChat("Can I change the address?", "Yes, until it ships.")
        waitForAgentMessagesRead(chatId) // opening the chat reads the answer
        screen.onBackPressed() // the chat goes, the list under it stays
        // The list fragment is found by its tag once it has a view.
        val list = waitFor { screen.supportFragmentManager.findFragmentByTag("HCChatsListFragment")?.view }
            .findViewById<RecyclerView>(SdkR.id.chats_list)
        val row = waitFor { // no unread badge once the poll learns it was read
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Yes, until it ships." in texts(it) && !it.findViewById<View>(SdkR.id.hc_chat_unread).isShown }
        }
        // Waits until the old chat fragment is gone, so the lookup after the click finds the newly
        // opened chat rather than the one being removed.
        waitFor { (screen.supportFragmentManager.findFragmentByTag("HcChatFragment") == null).takeIf { it } }
        row.performClick()
        val chat = waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        // The reopened fragment's chat_id argument must be the chat created above.
        assertEquals(chatId, chat.requireArguments().get("chat_id"))
        waitFor { chat.view?.findViewById<RecyclerView>(SdkR.id.messages_list)?.let { texts(it) }?.takeIf { "Can I change the address?" in it } }
    }

    @Test
    fun a4_endingTheChatClosesItAndTakesARating() {
        AccountApi.agentOnline(1, false) // the app's start loads the team offline: the chat shows the offline card
        // finally puts the agent back online even if the body fails, so later tests do not find
        // the team offline.
        try { endAndRateWhileTheTeamIsOffline() } finally { AccountApi.agentOnline(1, true) }
    }

    private fun endAndRateWhileTheTeamIsOffline() {
        val (chatId, _, chat) = openAnsweredChat("Please cancel order 12", "Done, it is cancelled.")
        val widgets = chat.requireView().findViewById<ViewGroup>(SdkR.id.hc_additional_widgets_container)
        // The offline card's text must be in the widgets container before the test acts.
        waitFor { texts(widgets).takeIf { "The team is offline. We will answer your message later." in it } }
        chat.requireView().findViewById<HCToolbarView>(SdkR.id.toolbar_view).let { toolbar ->
            descendants(toolbar).filterIsInstance<ImageButton>().last { it.visibility == View.VISIBLE }.performClick() // more
        }
        // The cast keeps the wait going until the latest dialog shown is the bottom sheet.
        val menu = waitFor { ShadowDialog.getLatestDialog() as? BottomSheetDialog }
        // single() fails if no entry, or more than one entry, reads "End chat".
        descendants(menu.window!!.decorView).filterIsInstance<TextView>().single { it.text == "End chat" }.performClick()
        val confirm = waitFor { ShadowDialog.getLatestDialog() as? MessageDialog }
        confirm.findViewById<View>(SdkR.id.ok_btn).performClick()
        waitFor { SupportChatApi.chat("caltario", chatId).get("status").asInt.takeIf { it == 5 } }
        // findViewById returns null until the placeholder exists, which waitFor treats as not yet.
        waitFor { chat.requireView().findViewById<View>(SdkR.id.closed_chat_placeholder_view) }
        assertTrue(!chat.requireView().findViewById<View>(SdkR.id.edtMsg).isShown)

        // The container is searched again for a rating view, since its content changes after the
        // chat ends.
        val rating = waitFor { descendants(chat.requireView().findViewById(SdkR.id.hc_additional_widgets_container)).filterIsInstance<RatingView>().firstOrNull() }
        rate(rating, 2) // HideRating inflates the offline card again
        // The test expects face index 2 to be stored as rating 3 on the server.
        waitFor { SupportChatApi.chat("caltario", chatId).get("rating")?.asInt?.takeIf { it == 3 } }
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough for the whole form
    fun a1_preChatFormRefusesAnEmptyRequiredFieldThenOpensTheChat() {
        // In name order this runs second, before any test sends a message, which the check that
        // the chat URL is null relies on.
        val app = signedIn()
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get() // the app's support entry
        // Waits until the follow button is enabled before clicking. The chat screen itself is then
        // built by openSupportChat, not from a recorded intent.
        waitFor { faq.findViewById<View>(R.id.btn_follow).takeIf { it.isEnabled } }.performClick()
        val chat = waitFor { openSupportChat(app).supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        chat.requireView().findViewById<TextView>(SdkR.id.edtMsg).text = "My parcel arrived damaged"
        chat.requireView().findViewById<View>(SdkR.id.btnSendText).performClick()

        // The form lives in the chat fragment's child fragment manager and is awaited until its
        // view is shown.
        val form = waitFor { chat.childFragmentManager.fragments.filterIsInstance<PreChatFormFragment>().firstOrNull()?.view?.takeIf { it.isShown } }
        // At least two fields are needed: all but the last are filled, and the last is left empty
        // to trigger the required-field check.
        val fields = waitFor { descendants(form).filterIsInstance<EditText>().takeIf { it.size > 1 } }
        fields.dropLast(1).forEach { it.setText("Caltario buyer") }
        val submit = descendants(form).filterIsInstance<Button>().single()
        submit.performClick()
        val hint = fields.last().hint.toString()
        // The toast must be the SDK's required-field string, formatted with the empty field's
        // hint.
        assertEquals(app.getString(SdkR.string.hc_pre_chat_error_required, hint), ShadowToast.getTextOfLatestToast())
        assertEquals(null, SyneVik.getChatUrl()) // no chat yet

        fields.last().setText("Order 1042")
        submit.performClick()
        // With the last field filled, a second submit creates the chat, and its id comes from the
        // URL's tail.
        val chatId = waitFor { SyneVik.getChatUrl() }.substringAfterLast('/').toInt()
        // The server must hold exactly one text: the message typed before the form appeared.
        waitFor { serverTexts(chatId).takeIf { it == listOf("My parcel arrived damaged") } }
        waitFor { texts(chat.requireView().findViewById(SdkR.id.messages_list)).takeIf { "My parcel arrived damaged" in it } }
    }

    @Test
    fun a5_photoIsUploadedShownPreviewedAndDownloaded() {
        val (chatId, screen, chat) = openAnsweredChat("The screen is cracked", "Please send a photo.")
        // Writes a 4×4 PNG into the cache and keeps it in the top-level photo field that Gallery
        // reads.
        photo = File(screen.cacheDir, "crack.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Registers Gallery under the authority "media", the one MediaStore content URIs use, so
        // the picker's query reaches it.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        // Granted up front so that no permission request interrupts the picker.
        shadowOf(screen.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        // WorkManager (made once, with the process's first application) runs its jobs only in the app's named main process
        (WorkManager.getInstance(screen) as WorkManagerImpl).applicationContext.applicationInfo.processName = screen.packageName
        // Robolectric's process name is set to the package as well, so both sides of that check
        // agree.
        ShadowApplication.setProcessName(screen.packageName)

        chat.requireView().findViewById<View>(SdkR.id.buttonAttachments).performClick()
        val menu = waitFor { ShadowDialog.getLatestDialog() as? BottomSheetDialog }
        descendants(menu.window!!.decorView).filterIsInstance<TextView>().single { it.text == "Photo" }.performClick()
        // The picker is started for a result. Its request is read from the screen's shadow, and
        // the picker is built from that intent.
        val pick = waitFor { shadowOf(screen).nextStartedActivityForResult }
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, pick.intent).setup().get()
        val grid = waitFor { (picker.supportFragmentManager.findFragmentByTag("HCMediaPickerFragment")?.view as? RecyclerView)?.takeIf { it.childCount == 1 && (it.getChildAt(0) as ImageView).drawable != null } }
        grid.getChildAt(0).performClick() // the photo, once it shows
        // The tap both picks the photo and finishes the picker.
        assertTrue(picker.isFinishing)
        // Passes the picker's result code and intent back to the chat screen as if the picker had
        // returned; the server record is then polled for a file message.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // uploaded to the server, then sent as a file message that the server serves back
        val file = waitFor { SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages").map { it.asJsonObject }.firstOrNull { it.has("file") } }
            .getAsJsonObject("file")
        assertEquals("crack.png", file.get("original_filename").asString)
        val url = file.get("cdn_name").asString
        // The bytes served at cdn_name must equal the file written above.
        assertTrue(photo!!.readBytes().contentEquals(URL(url).readBytes()))

        // a tap on the photo opens the previewer on the sender's local copy
        lateinit var card: View
        val open = waitFor {
            val image = messageViews(chat).firstNotNullOfOrNull { it.findViewById<View>(SdkR.id.hc_image) } ?: return@waitFor null
            // Walks up from the image through its parents to the message card, which is what takes
            // the click. first() throws if no parent has that id.
            card = generateSequence(image) { it.parent as? View }.first { it.id == SdkR.id.hc_card_group_chat_message }
            card.performClick()
            // Only an intent whose attachment URL is the local file path counts, which shows that
            // the previewer opens the sender's own copy.
            shadowOf(screen).nextStartedActivity?.takeIf { it.getParcelableExtra<MessageAttachment>("model")?.url == photo!!.path }
        }
        val preview = Robolectric.buildActivity(HCImagePreviewerActivity::class.java, open).setup().get()
        // For the customer's own message, the sender name is the SDK's hc_you string.
        assertEquals(screen.getString(SdkR.string.hc_you), preview.findViewById<TextView>(SdkR.id.sender_name).text.toString())

        val downloads = shadowOf(screen.getSystemService(DownloadManager::class.java))
        waitFor { // the message menu's Share downloads the photo first (retried until the sent message is shown)
            // Takes the last attached row with an image and walks up to its card. Null retries
            // until such a row is attached.
            val photoCard = messageViews(chat).mapNotNull { it.findViewById<View>(SdkR.id.hc_image) }.lastOrNull()?.let { image -> generateSequence(image) { it.parent as? View }.first { it.id == SdkR.id.hc_card_group_chat_message } } ?: return@waitFor null
            photoCard.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Only a showing bottom sheet that is not the attachment menu counts as the message's
            // action menu.
            val actions = (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it != menu && it.isShowing } ?: return@waitFor null
            descendants(actions.window!!.decorView).filterIsInstance<TextView>().single { it.text == "Share" }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The newest download request is at index requestCount - 1 and must point at the URL
            // the server gave for the file.
            downloads.getRequest(downloads.requestCount - 1L)?.let { shadowOf(it).uri }?.takeIf { it == Uri.parse(url) }
        }
    }

    @Test
    fun a6_articleFromTheChatOpensAndTakesARating() {
        val app = signedIn()
        val chatId = chatAnswered("How do returns work?", "This article explains it.")
        // A second agent message sends article 501 as a card. 501 is also the article id the
        // ratings lookup below uses.
        agent("chats/$chatId/messages", "{\"agent\":1,\"article\":501}")
        val chat = waitFor { openSupportChat(app).supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        val card = waitFor { messageViews(chat).firstNotNullOfOrNull { it.findViewById<View>(SdkR.id.hc_article_button) } }
        // The title is read from the article button's parent view.
        assertEquals("How do I return an item?", (card.parent as View).findViewById<TextView>(SdkR.id.hc_article_title).text.toString())
        card.performClick()

        // The SDK starts the article screen, so its intent is read through startedBySdk rather
        // than from the test application.
        val article = Robolectric.buildActivity(HcKbArticleActivity::class.java, startedBySdk()).setup().get()
        waitFor { article.findViewById<TextView>(SdkR.id.articleTitle)?.text?.toString()?.takeIf { it == "How do I return an item?" } }
        assertTrue(!article.findViewById<View>(SdkR.id.placeholders_text).isShown)
        rate(waitFor { descendants(article.findViewById(SdkR.id.ratingView)).filterIsInstance<RatingView>().firstOrNull() }, 2)
        // Exactly one rating must exist for article 501, with type 3 after tapping face 2.
        waitFor { SupportChatApi.ratings("caltario", 501).singleOrNull()?.get("type")?.asInt?.takeIf { it == 3 } }
    }

    @Test
    fun a7_broadcastIsOpenedReadAndRepliedTo() {
        val app = signedIn()
        // The customer's server id is the value the broadcast's opened and replied lists hold.
        val customer = SyneVik.getUser()!!.serverId
        // The broadcast is created on the agent side, and only its returned id is kept.
        val broadcast = agent("broadcasts", "{\"agent\":1,\"text\":\"Spring sale: 20% off\",\"type\":1,\"sendingType\":2}").get("id").asInt
        chatAnswered("Any offers soon?", "Look at our broadcast.")
        val screen = openSupportChat(app)
        waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") }
        screen.onBackPressed() // to the chats list
        val list = waitFor { screen.supportFragmentManager.findFragmentByTag("HCChatsListFragment")?.view }.findViewById<RecyclerView>(SdkR.id.chats_list)
        waitFor { (screen.supportFragmentManager.findFragmentByTag("HcChatFragment") == null).takeIf { it } }
        // The broadcast appears as its own row in the chats list, and clicking that row opens it
        // as a chat.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Spring sale: 20% off" in texts(it) } }.performClick()

        val chat = waitFor { screen.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
        // This chat id comes from the opened fragment; the test did not create this chat.
        val chatId = chat.requireArguments().getInt("chat_id")
        waitFor { texts(chat.requireView().findViewById(SdkR.id.messages_list)).takeIf { "Spring sale: 20% off" in it } }
        waitFor { SupportChatApi.broadcast("caltario", broadcast).getAsJsonArray("opened").takeIf { it.contains(JsonPrimitive(customer)) } }

        chat.requireView().findViewById<TextView>(SdkR.id.edtMsg).text = "Count me in"
        chat.requireView().findViewById<View>(SdkR.id.btnSendText).performClick()
        // The broadcast text must be the chat's first message, followed by the reply.
        waitFor { serverTexts(chatId).takeIf { it == listOf("Spring sale: 20% off", "Count me in") } }
        // The first message, the broadcast, must be marked read on the server.
        waitFor { SupportChatApi.chat("caltario", chatId).getAsJsonArray("messages")[0].asJsonObject.get("read").asBoolean.takeIf { it } }
        waitFor { SupportChatApi.broadcast("caltario", broadcast).getAsJsonArray("replied").takeIf { it.contains(JsonPrimitive(customer)) } }
    }

    @Test
    fun a8_whatTheTeamSendsShowsWhileTheChatIsOpen() {
        val (chatId, screen, chat) = openAnsweredChat("Is my refund on its way?", "Let me check.")
        val replies = listOf("It left our bank today.", "Expect it within 3 days.")
        replies.forEach { agent("chats/$chatId/messages", "{\"agent\":1,\"text\":\"$it\"}") }
        // Both replies must be attached rows. A missing one makes the whole probe return null, so
        // the wait retries.
        val (first, second) = waitFor { replies.map { reply -> messageViews(chat).firstOrNull { reply in texts(it) } ?: return@waitFor null } }
        assertTrue(first.top < second.top) // the later one below
        waitForAgentMessagesRead(chatId)

        screen.onBackPressed() // to the chats list, open when the broadcast comes
        val list = waitFor { screen.supportFragmentManager.findFragmentByTag("HCChatsListFragment")?.view }.findViewById<RecyclerView>(SdkR.id.chats_list)
        agent("broadcasts", "{\"agent\":1,\"text\":\"Free delivery this weekend\",\"type\":1,\"sendingType\":2}")
        val row = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Free delivery this weekend" in texts(it) } }
        // The new broadcast's row shows an unread count of "1" while the list is open.
        assertEquals("1", row.findViewById<TextView>(SdkR.id.hc_chat_unread).text.toString())
    }

    /** Lifts a finger on one face (0 sad, 1 indifferent, 2 happy) of a rating row. */
    private fun rate(rating: RatingView, face: Int) {
        // The faces row is taken to be the first LinearLayout with exactly three children.
        val faces = descendants(rating).filterIsInstance<LinearLayout>().first { it.childCount == 3 }
        faces.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        // Measured and laid out by hand at 300×100 px, so the children have bounds without a
        // window.
        faces.layout(0, 0, 300, 100)
        // The touch point is the horizontal centre of the chosen face, at y 50, the middle of the
        // 100 px height.
        val x = (faces.getChildAt(face).left + faces.getChildAt(face).right) / 2f
        // A down and then an up at the same point; the lift is what picks the face.
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50f, 0))
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50f, 0))
    }
}

/** The device's gallery (MediaStore) as the file picker queries it: the one photo a test took. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the uri, projection, selection and order: every query gets the same columns and at
     * most one row.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "title", "media_type", "date_added")).apply {
            // No row is added while no photo is set. date_added is in seconds, so the file's
            // modified time in milliseconds is divided by 1000.
            photo?.let { addRow(arrayOf(1, "1", "Camera", it.path, it.name, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, it.lastModified() / 1000)) }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/**
 * Top-level so the test and the Gallery instance that Robolectric creates share the picture. It
 * stays set for the rest of the run once a5 assigns it.
 */
private var photo: File? = null
