package com.synevik.library.repository.models.local

/**
 * Initialization parameters: [organization], [id] and [secret].
 */
data class InitModel(
    val organization: String,
    val id: Int,
    val secret: String
)
