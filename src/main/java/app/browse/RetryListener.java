/*
 * Once the token refresh fires its event, resends the stored rating and feedback through the
 * fragment, ignoring the event data.
 */
package app.browse;

import com.ta.caltario.listeners.EventHandler;

class RetryListener implements EventHandler {
    final FeedbackCallback feedbackCallback;

    RetryListener(final FeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    @Override
    public void handleEvent(String... data) {
        feedbackCallback.fragment.sendFeedback(feedbackCallback.rating, feedbackCallback.feedback);
    }
}
