/*
 * Request outcomes for home browse: Progress while loading, then Error, Success or a typed
 * SuccessGeneric payload.
 */
package com.caltario.homebrowse

sealed class HomeBrowseResource {
    data class Progress(val loading: Boolean = true): HomeBrowseResource()
    data class Error(val error: String): HomeBrowseResource()
    data class Success(val data: String = ""): HomeBrowseResource()
    data class SuccessGeneric<T>(val data: T): HomeBrowseResource()
}
