/*
 * Lets the user enter a new email address and send it to the server through ApiCall.changeEmail,
 * started by the send button or by the Enter or Done key. Every keystroke runs validateEmail,
 * which only sets or clears the error on the input layout. On success the trimmed address is
 * stored in preferences, marked unverified, and the screen goes back. An unauthorized response
 * refreshes the token through a lazily created AccountManager and then repeats the whole
 * submission. The lifecycle overrides at the end only call their super methods.
 */
package com.ta.ak.caltario.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.caltario.listeners.ChatActionListener;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityChangeEmail extends AppCompatActivity
    implements View.OnClickListener {
  private EditText emailInput;
  private TextInputLayout emailLayout;
  private Toolbar toolbar;
  private AppCompatButton sendLinkButton;
  /**
   * Created on the first unauthorized response and reused for any later token refresh.
   */
  private AccountManager reauthHelper;

  private void submitEmailChange() {
    // Only an empty field stops the request here; the format check in validateEmail marks the
    // layout but is not consulted before sending.
    if (emailInput.length() <= 0) {
      Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
      return;
    }
    if (NetworkUtils.isNetworkAvailable()) {
      new ApiCall(
              new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String melltooresponse, String error) {
                  // A null response means the change failed, and the second argument carries the
                  // message to show.
                  if (melltooresponse == null) {
                    // Failed to change...
                    Toast.makeText(ActivityChangeEmail.this, error, Toast.LENGTH_LONG).show();
                  } else {
                    // Successfully changed...
                    Prefs.putString2("email", emailInput.getText().toString().trim());
                    // The stored email is the trimmed field text, the same value sent in the
                    // request, and it starts out unverified.
                    Prefs.putBoolean2("IsEmailverified", false);
                    Toast.makeText(ActivityChangeEmail.this, error, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                  }
                }

                @Override
                public void onUnauthorizedAccess() {
                  if (reauthHelper == null) {
                    reauthHelper = new AccountManager();
                  }
                  // Once the token is refreshed the whole submission runs again, rereading the
                  // field, so the current text is what gets resent.
                  reauthHelper.refreshToken(
                      new WeakReference<>(ActivityChangeEmail.this),
                      new ChatActionListener() {
                        @Override
                        public void handleEvent(String... message) {
                          submitEmailChange();
                        }
                      });
                }
              })
          .changeEmail(emailInput.getText().toString().trim());
    } else {
      // Offline, no request is made; an alert with the app name as title is shown instead.
      AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
    }
  }

  private void setupToolbar() {
    try {
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      try {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle(getString(R.string.change_email));
      toolbar.setNavigationOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
          });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setupViews() {
    emailInput = (EditText) findViewById(R.id.etChangeEmail);
    emailLayout = (TextInputLayout) findViewById(R.id.tilChangeEmail);
    sendLinkButton = (AppCompatButton) findViewById(R.id.btnSendLink);

    sendLinkButton.setOnClickListener(this);

    // Enable little validation functionality
    emailInput.addTextChangedListener(new EmailTextWatcher(emailInput));

    // Handle Enter key.
    emailInput.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Either a hardware Enter key event or the IME Done action submits; returning false
            // leaves the editor's own handling of the action in place.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
              submitEmailChange();
            }
            return false;
          }
        });
  }

  /**
   * The soft keyboard is forced visible only when the view actually accepted focus.
   */
  private void focusInput(View view) {
    if (view.requestFocus()) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * Example: "a@" is not a valid email, so the layout shows the error and the field takes focus; a
   * valid address clears the error by setting null. The returned boolean is not used by the
   * watcher.
   */
  private boolean validateEmail() {
    String inputStr = emailInput.getText().toString().trim();

    if (inputStr.isEmpty() || !AppUtils.isValidEmail(inputStr)) {
      emailLayout.setError(getString(R.string.invalid_email));
      focusInput(emailInput);
      return false;
    } else {
      emailLayout.setError(null);
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    // After the default back handling, the keyboard is hidden, the "signedin" preference is set to
    // true and the activity finishes.
    super.onBackPressed();
    KeyboardUtils.hideKeyboard(emailInput);
    Prefs.putBoolean2("signedin", true);
    this.finish();
  }

  @Override
  public void onClick(View view) {
    // The send button is the only view registered with this listener.
    switch (view.getId()) {
      case R.id.btnSendLink:
        submitEmailChange();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarColor2(this);
    setContentView(R.layout.activity_change_email);

    setupToolbar();
    setupViews();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * The constructor argument is not kept; only onTextChanged acts, so the error shows while a
   * partial address such as "jo" is typed and clears once the text is a valid email.
   */
  public class EmailTextWatcher implements TextWatcher {

    public EmailTextWatcher(EditText email) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      validateEmail();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
  }
}
