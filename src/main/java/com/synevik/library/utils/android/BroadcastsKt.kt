package com.synevik.library.utils.android

import android.content.Context
import android.content.Intent
import com.synevik.library.core.SyneVik
import java.io.Serializable

/** The customer's stored data: the files of the user storage and the chat read policy. */
private val CUSTOMER_PREFS = arrayOf("hc.sdk.client", "hc.sdk.settings.a")

fun Context.clearStorage() {
    CUSTOMER_PREFS.forEach { getSharedPreferences(it, Context.MODE_PRIVATE).edit().clear().apply() }
}

/** Tells the host app of an SDK event ("HC_EVENTS"), with the screen it concerns and its data. */
fun Context?.sendEvent(event: SyneVik.Event, screen: SyneVik.Screen? = null, data: Map<String, Any?>? = null) {
    this ?: return
    if (screen != null && event == SyneVik.Event.SCREEN_OPENED) openScreens.add(screen)
    if (screen != null && event == SyneVik.Event.SCREEN_CLOSED) openScreens.remove(screen)
    val intent = Intent(SyneVik.EVENTS).putExtra(SyneVik.EVENT_TYPE, event)
    screen?.let { intent.putExtra(SyneVik.SCREEN_TYPE, it) }
    data?.let { intent.putExtra(SyneVik.EVENT_DATA, HashMap(it) as Serializable) }
    sendBroadcast(intent)
}

/** Tells the host app and the SDK's screens the SDK's new state ("HC_STATE"). */
fun Context.sendStateChanged(state: SyneVik.State) {
    sendBroadcast(Intent(SyneVik.STATE).putExtra(SyneVik.STATE_TYPE, state))
}

/** The SDK screens now open, as their SCREEN_OPENED / SCREEN_CLOSED events tell. */
internal val openScreens: MutableSet<SyneVik.Screen> = java.util.Collections.synchronizedSet(HashSet())
