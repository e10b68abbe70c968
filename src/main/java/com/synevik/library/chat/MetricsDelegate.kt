/*
 * Reports broadcast delivery events to the repository in fire-and-forget coroutines. Each of the
 * three report methods picks a repository call by delivery type: one call for proactive or
 * targeted deliveries, another for manual chat or e-mail ones, and none for other types. Failures
 * are printed and never rethrown. Only the reply report notifies the Listener, after its request
 * succeeds or is skipped.
 */
package com.synevik.library.chat

import com.synevik.library.repository.Repository
import com.synevik.library.chat.menu.ChatMessage.Delivery
import com.synevik.library.chat.menu.ChatMessage.Delivery.DeliveryType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MetricsDelegate(
            private val repository: Repository,
            private val broadcastData: Delivery,
            private val listener: Listener
    ) : CoroutineScope {

        /**
         * The scope has no Job, so launched work cannot be cancelled through it; it runs on the
         * default background pool, which means listener callbacks arrive off the main thread.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Default

        fun setBroadcastMessageReplied() {
            launch {
                try {
                    // For a type other than an auto (proactive, targeted) or manual (chat, e-mail)
                    // broadcast, no request is sent, but the listener is still called.
                    when (broadcastData.type) {
                        DeliveryType.PROACTIVE, DeliveryType.TARGETED -> repository.sendTyping(broadcastData.deliveryId)
                        DeliveryType.MANUAL_CHAT, DeliveryType.MANUAL_EMAIL -> repository.clearChat(broadcastData.deliveryId)
                        else -> Unit
                    }

                    // The listener is only told when the metric was sent without an error.
                    listener.onAction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * Unlike setBroadcastMessageReplied, this never calls the listener.
         */
        fun setBroadcastChatOpened() {
            launch {
                try {
                    when (broadcastData.type) {
                        DeliveryType.PROACTIVE, DeliveryType.TARGETED -> repository.markMessagesSeen(broadcastData.deliveryId)
                        DeliveryType.MANUAL_CHAT, DeliveryType.MANUAL_EMAIL -> repository.deleteChat(broadcastData.deliveryId)
                        else -> Unit
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Does nothing unless both the type and the id are non-null; unlike the other methods, it
         * uses the passed type and id rather than the stored delivery's.
         */
        fun setBroadcastMessageClicked(type: DeliveryType?, id: Int?) {
            id?.let { deliveryId ->
                type?.let {
                    launch {
                        try {
                            when (type) {
                                DeliveryType.PROACTIVE, DeliveryType.TARGETED -> repository.archiveChat(deliveryId)
                                DeliveryType.MANUAL_CHAT, DeliveryType.MANUAL_EMAIL -> repository.removeChat(deliveryId)
                                else -> Unit
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        interface Listener {
            fun onAction()
        }
    }
