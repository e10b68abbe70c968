/*
 * Collects an email address, first name and last name, checks them, and sends them to the
 * email-validity API so the user can go on to EmailVerificationCodeActivity. onCreate reads the
 * boolean "from" extra into fromCheckout, builds the toolbar, then binds views and puts a
 * ValidationTextWatcher on each field. The watchers keep the submit button enabled only while all
 * three fields are non-empty. A click runs validateInputs and then submitEmailVerification; its
 * callback either opens the code screen or shows a toast, and on unauthorized access it refreshes
 * the token and retries. fromCheckout also decides where back navigation leads.
 */
package com.ta.ak.caltario.activity.signup.emailverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.EmailValidityCheckRequest;
import com.ta.caltario.view.FontTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailVerification extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

  private ProgressBar progressBar;
  private AccountManager loginHelper;
  private Toolbar toolbar;
  private EditText emailInput;
  private AppCompatButton submitButton;
  private EditText firstNameInput;
  private EditText lastNameInput;
  private WeakReference<Activity> activityRef;
  private boolean fromCheckout = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loginHelper = new AccountManager();
    activityRef = new WeakReference<Activity>(this);

    AppUtils.setStatusBarColor2(this);
    setContentView(R.layout.activity_verify_email);
    // The extra is read only when present, so without it fromCheckout stays false and the normal
    // sign-up path is used.
    if (getIntent() != null && getIntent().hasExtra("from")) {
      fromCheckout = getIntent().getBooleanExtra("from", false);
    }
    setupToolbar();
    bindViews();
  }

  @Override
  public void onBackPressed() {
    // The default back handling runs before the branches below, and the toolbar's navigation
    // button reaches this same method.
    super.onBackPressed();
    if(fromCheckout)
    {
      // In checkout, the application sends a local GUEST_CHECKOUT broadcast whose map holds
      // GuestCheckoutstatus = "false", then the activity finishes.
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("GuestCheckoutstatus", "false");
      ((CaltaRioApplication) AppAccessor.getContext())
        .sendLocalBroadcast("GUEST_CHECKOUT", map);
      finish();
    }
    else {
// Outside checkout, a user with a saved location goes to the dashboard with
// FLAG_ACTIVITY_CLEAR_TOP; otherwise the location flow starts through the weak activity reference.
if (loginHelper.hasLocation()) {
      AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } else {
      loginHelper.openLocationWithIpFlag(activityRef);
    }
  }
  }

  /**
   * Enables the button only while every field has at least one character, using full alpha and
   * this activity as its click listener. Otherwise alpha 0.5 and a null listener make taps do
   * nothing. Only lengths are checked, so "x", "John", "Doe" enables it, and validateInputs
   * catches the bad email later.
   */
  private void updateSubmitButtonState() {
    if (emailInput.length() > 0 && firstNameInput.length() > 0 && lastNameInput.length() > 0) {
      submitButton.setAlpha(1f);
      submitButton.setOnClickListener(this);
    } else {
      submitButton.setAlpha(0.5f);
      submitButton.setOnClickListener(null);
    }
  }

  /**
   * Sets up the Toolbar.
   */
  private void setupToolbar() {
    // Every toolbar step sits inside an outer try, and the action bar calls have their own try
    // blocks, so any exception is only printed and the screen still opens.
    try {
      toolbar = findViewById(R.id.toolbar);

      FontTextView title = toolbar.findViewById(R.id.toolbar_title);
      title.setText(getString(R.string.add_email));
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      try {

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }catch (Exception e){

        e.printStackTrace();
      }
      setSupportActionBar(toolbar);
      try {

      getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar.setTitle("");
      }catch (Exception e){
        e.printStackTrace();
      }
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackPressed();
        }
      });
    }catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Binds the views and sets listeners.
   */
  private void bindViews() {
    emailInput = findViewById(R.id.etEmail);
    firstNameInput = findViewById(R.id.etFname);
    lastNameInput = findViewById(R.id.etLname);
    submitButton = findViewById(R.id.btnSubmit);
    progressBar = findViewById(R.id.progress_bar);
    // The progress bar starts hidden and is shown only while a request is in flight.
    progressBar.setVisibility(View.GONE);
    // setLetterSpacing exists from API 21 (Lollipop), so older devices keep the default spacing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      submitButton.setLetterSpacing(0.05f);
    }
    AppUtils.applyRegularFont(emailInput);
    AppUtils.applyRegularFont(firstNameInput);
    AppUtils.applyRegularFont(lastNameInput);
    AppUtils.applyMediumFont(submitButton);

    emailInput.addTextChangedListener(new ValidationTextWatcher(emailInput));
    firstNameInput.addTextChangedListener(new ValidationTextWatcher(firstNameInput));
    lastNameInput.addTextChangedListener(new ValidationTextWatcher(lastNameInput));
    // Runs once after the watchers are attached so the button starts in the right state, disabled
    // while the fields are empty.
    updateSubmitButtonState();

  }

  /**
   * Validates input fields
   * @return True if valid, otherwise false
   */
  private boolean validateInputs() {
    // Checks run in order: a non-empty email accepted by AppUtils.isValidEmail, then first name,
    // then last name. Only the first failure is toasted before false is returned. Names are not
    // trimmed, so a name of only spaces passes.
    if (emailInput.length() > 0 && AppUtils.isValidEmail(emailInput.getText().toString())) {
      if (!firstNameInput.getText().toString().isEmpty()) {
        if (!lastNameInput.getText().toString().isEmpty()) {
          return true;
        } else {
          Toast.makeText(this, getString(R.string.fragment_money_add_with_draw_select_enter_last_name), Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(this, getString(R.string.fragment_money_add_with_draw_select_enter_first_name), Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, getString(R.string.provide_email), Toast.LENGTH_LONG).show();
    }
    return false;
  }

  /**
   * Handles click events.
   * @param view Clicked view
   */
  @Override
  public void onClick(View view) {

    // Only the submit button is handled. Validation runs on every tap, since the button's listener
    // only guarantees the fields are non-empty.
    if (view.getId() == R.id.btnSubmit) {
      if (validateInputs()) {
        submitEmailVerification();
      }
    }
  }

  /**
   * Calls the API to verify email.
   */
  private void submitEmailVerification() {
    // Fields are read at call time, so a retry after a token refresh sends whatever the inputs
    // hold then. The phone number is sent empty, and the user id comes from the "userid"
    // preference, defaulting to an empty string.
    progressBar.setVisibility(View.VISIBLE);
    EmailValidityCheckRequest request = new EmailValidityCheckRequest();
    request.setEmail(emailInput.getText().toString());
    request.setFirstName(firstNameInput.getText().toString());
    request.setLastName(lastNameInput.getText().toString());
    request.setPhoneNumber("");
    request.setUserId(Prefs.getString2("userid", ""));
    request.setDeviceType(1);
    new ApiCall(new ApiCall.ResultCallback2<String>() {
      @Override
      public void onResult(String successResult, String errorResult) {

        progressBar.setVisibility(View.GONE);
        // A null success result means failure: the error text is toasted and, in checkout,
        // RESULT_CANCELED is set while the screen stays open.
        if(successResult == null)
        {
          Toast.makeText(EmailVerification.this, errorResult, Toast.LENGTH_LONG).show();
          if(fromCheckout)
            setResult(RESULT_CANCELED);
        }

        else {
          try {
            // optString gives "" and optBoolean gives false for missing keys, so a response
            // without "status" is treated as a failure and its message, possibly empty, is
            // toasted.
            JSONObject obj = new JSONObject(successResult);
            String userId = obj.optString("UserID");
            String userName = obj.optString("UserName");
            boolean status = obj.optBoolean("status");
            String message = obj.optString("message");
            if (status) {
              // Both branches pass the returned user name and id, the trimmed inputs and the
              // checkout flag to the code screen, then finish. Only the non-checkout launch adds
              // FLAG_ACTIVITY_CLEAR_TOP.
              if (fromCheckout) {
                startActivity(new Intent(EmailVerification.this, EmailVerificationCodeActivity.class)
                        .putExtra("username", userName)
                        .putExtra("userid", userId)
                        .putExtra("fname", firstNameInput.getText().toString().trim())
                        .putExtra("lname", lastNameInput.getText().toString().trim())
                        .putExtra("email", emailInput.getText().toString().trim()).putExtra("from", fromCheckout)
                );

                finish();
              } else {
                startActivity(new Intent(EmailVerification.this, EmailVerificationCodeActivity.class)
                        .putExtra("username", userName)
                        .putExtra("userid", userId)
                        .putExtra("fname", firstNameInput.getText().toString().trim())
                        .putExtra("lname", lastNameInput.getText().toString().trim())
                        .putExtra("email", emailInput.getText().toString().trim()).putExtra("from", fromCheckout).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                finish();
              }
            } else
              Toast.makeText(EmailVerification.this, message, Toast.LENGTH_SHORT).show();
          } catch (JSONException e) {
            // Malformed JSON is only printed; the progress bar is already hidden and no toast is
            // shown.
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onUnauthorizedAccess() {
        // A token refresh is requested, and when its handler fires the whole submission is rebuilt
        // and sent again, showing the progress bar once more.
        if (loginHelper == null) {
          loginHelper = new AccountManager();
        }
        loginHelper.refreshToken(new WeakReference<>(EmailVerification.this), new EventHandler() {
          @Override
          public void handleEvent(String... eventData) {
            submitEmailVerification();
          }
        });
      }
    }).checkEmailValidity(request);
  }

  /**
   * Re-evaluates the submit button state whenever one of the input fields changes.
   */
  private class ValidationTextWatcher implements TextWatcher {

    private View view;

    private ValidationTextWatcher(View view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      s.toString();
      // All three ids lead to the same button update; a view with any other id changes nothing.
      switch (view.getId()) {
        case R.id.etEmail:
          updateSubmitButtonState();
          break;
        case R.id.etFname:
          updateSubmitButtonState();
          break;
        case R.id.etLname:
          updateSubmitButtonState();
          break;

      }
    }
  }
}
