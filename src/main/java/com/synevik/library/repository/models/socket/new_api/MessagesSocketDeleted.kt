package com.synevik.library.repository.models.socket.new_api

/** A deletion of messages, as an update reports it (its listeners pass it on unread). */
class MessagesSocketDeleted
