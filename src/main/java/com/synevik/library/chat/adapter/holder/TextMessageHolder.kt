package com.synevik.library.chat.adapter.holder

import android.view.View
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseMessageViewHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.common.android.copyToClipboard
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.views.messages.HCMessageView
import forms.sdk.core.data.api.model.FormInfo

class TextMessageHolder(view: View,
                        chatAreaTheme: HCChatAreaTheme,
                        listener: MessagesView)
    : BaseMessageViewHolder(view, chatAreaTheme, listener) {

    private val messageView: HCMessageView = view.findViewById(R.id.hc_text_group_chat_message)

    /**
     * A fresh listener per bind captures the bound message, so delivery data in click callbacks
     * always belongs to the message currently shown.
     */
    private fun createMessageListener(message: ChatMessage): HCMessageView.TextListener =
            object : HCMessageView.TextListener {
                override fun onLongClick() = onMessageLongClick()

                override fun onImageClick(imageUrl: String) {
                    listener.onImageClick(author?.displayName, imageUrl, message)
                }

                override fun onPhoneClick(phone: String) {
                    listener.onPhoneClick(phone,
                            message.delivery?.type,
                            message.delivery?.deliveryId)
                }

                override fun onLinkClick(link: String) {
                    listener.onLinkClick(link,
                            message.delivery?.type,
                            message.delivery?.deliveryId)
                }

                override fun onEmailClick(email: String) {
                    listener.onEmailClick(email,
                            message.delivery?.type,
                            message.delivery?.deliveryId)
                }

                // A null form is ignored without calling the listener.
                override fun onFormClick(form: FormInfo?) {
                    form ?: return
                    listener.onFormClick(
                            formId = form.formId,
                            subscriptionId = form.subscriptionId,
                            status = form.status,
                            url = form.url,
                            messageId = form.messageId,
                            typeId = message.delivery?.type,
                            deliveryId = message.delivery?.deliveryId
                    )
                }

                override fun requestForm(text: String?, completion: (FormInfo) -> Unit) {
                    listener.showFormDialog(formUrl = text, onFound = completion)
                }

            }

    override fun bind(message: ChatMessage, isLast: Boolean, position: MessagePosition) {
        super.bind(message, isLast, position)
        // A long press copies the message body to the clipboard when there is one and always
        // consumes the event.
        itemView.setOnLongClickListener {
            message.body?.let { itemView.context.copyToClipboard(it) }
            true
        }
        messageView.setTextListener(createMessageListener(message))
        messageView.setTypeface(messagesFont)
        // The message view's side is the inverse of isOutgoing.
        messageView.setSide(!isOutgoing)
        messageView.setTheme(theme)
        messageView.setOnlyEmoji(message.isPending)
        // A null recycler width is passed as 0; the bubble is also capped at 70 percent of the
        // width.
        messageView.setMaxWidth(recyclerMaxWidth ?: 0)
        messageView.setMaxWidthPercent(.7f)
        messageView.setParts(message.attachments)
    }

    override fun onMessageClick(message: ChatMessage?) {}
}
