/*
 * Decides whether GDPR consent applies for the current team state.
 */
package com.synevik.library.repository.models.remote.application.prechat

class GdprModel(private val isEnabled: Boolean, private val isEnabledOffline: Boolean, val url: String?) {
    /**
     * Uses the flag that matches the team state, and needs a non-blank URL in both cases.
     */
    fun isEnabledFor(isTeamOnline: Boolean): Boolean =
        ((isTeamOnline && isEnabled) || (!isTeamOnline && isEnabledOffline)) && !url.isNullOrBlank()
}
