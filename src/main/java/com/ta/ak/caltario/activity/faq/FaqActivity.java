/*
 * Shows an HTML page from TeamStatusViewModel in a WebView, next to a chat button whose state
 * follows whether the support team is online. onCreate binds the layout and creates the view
 * model. It then subscribes to three LiveData streams: the page HTML, the team-online flag and the
 * error text. Only after that does it ask the view model to load the page and check availability,
 * so the observers are already in place when values arrive. Pressing the enabled button logs a
 * screen view and opens customer chat for a signed-in user.
 */
package com.ta.ak.caltario.activity.faq;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.PrivacyPolicyBinding;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AppUtils;
import app.viewmodel.TeamStatusViewModel;

public class FaqActivity extends PushAwareActivity {


    PrivacyPolicyBinding binding;

    TeamStatusViewModel viewModel;

    private void openCustomerChat(View view) {


        AppUtils.sendScreenView("Customer Service", this);

        // The activity is wrapped in a WeakReference, which on its own does not keep it from being
        // collected. The shared preferences come from the application component.
        AppUtils.openChatIfSignedIn(new WeakReference(this), InjectingApplication.getComponent().getSharedPreferences());

    }

    private void loadHtml(String html) {


        // JavaScript is switched on before the load so scripts in the page can run. A null base
        // URL makes the WebView treat the page as about:blank.
        binding.privacyPolicyWebView.getSettings().setJavaScriptEnabled(true);
        binding.privacyPolicyWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    private void updateChatAvailability(Boolean available) {

        // The button is clickable only while the team is online. When online it turns green and
        // the title invites chat; otherwise it turns gray and the title says offline.
        binding.followButton.setEnabled(available);

        if (available) {
            binding.followButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.withdrawal_green));
            binding.toolbarTitle.setText(R.string.chat_with_customer_support);
        } else {
            binding.followButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
            binding.toolbarTitle.setText(R.string.currently_offline);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_faq);

        viewModel = new TeamStatusViewModel(getApplication());

        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can return null, so the up button is configured only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        viewModel.getResponseValue().observe(this, (String html) -> loadHtml(html));

        viewModel.teamOnline.observe(this, (Boolean available) -> updateChatAvailability(available));

        viewModel.getErrorMessage().observe(this, (String errorMessage) -> ViewUtils.showToast(errorMessage));

        viewModel.loadValue();
        viewModel.checkTeamOnline();

        binding.followButton.setOnClickListener((View view) -> openCustomerChat(view));

    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
