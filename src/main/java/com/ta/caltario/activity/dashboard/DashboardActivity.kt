/*
 * Sets up the home screen: onCreate resolves DashboardViewModel through the injected factory,
 * then, unless location setup is still needed, starts an in-app update check, places
 * DashboardFragment in the main container, registers the Facebook login and share callbacks and
 * asks the server for the user's block status. onResume writes a user record to Firebase, shows a
 * one-time upload notice, clears a push flag and runs a pending refresh. State is shared through
 * static AppConfig flags and Prefs keys that other screens set and this activity reads and resets.
 * The Facebook objects and update manager are only created in onCreate, so later calls rely on it
 * having run fully.
 */
package com.ta.caltario.activity.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.AppConfig
import app.util.AccountManager
import app.util.AppUtils
import app.util.Prefs
import app.util.PushKeys
import chat.base.NotificationActivity
import k.o.a.a.util.showToast
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.database.FirebaseDatabase
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.addpost.ActivitySelectImage
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.chat.User
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.view.utils.ViewUtils
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import java.lang.ref.WeakReference
import javax.inject.Inject

class DashboardActivity : NotificationActivity(), HasSupportFragmentInjector, FacebookCallback<LoginResult> {
    /**
     * Filled by Dagger injection and returned from supportFragmentInjector, so fragments hosted
     * here take their dependencies from it.
     */
    @Inject
    internal lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Used once in onCreate to build the DashboardViewModel; being lateinit, it must be injected
     * before that call or the access throws.
     */
    @Inject
    internal lateinit var factory: ViewModelProvider.Factory

    private lateinit var viewModel: DashboardViewModel
    /**
     * Created in setupFacebook and shared by the login and share callbacks; stays null if onCreate
     * returned early for location setup.
     */
    private var callbackManager: CallbackManager? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Set only in checkForAppUpdate; onActivityResult and showUpdateDownloadedMessage dereference
     * it with !!, and both are reached only after that method has run.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Request code passed to startUpdateFlowForResult and matched in onActivityResult to tell the
     * update result apart from other activity results.
     */
    private val MY_REQUEST_CODE = 608
    /**
     * Assigned in onCreate; other classes can read it but only this class sets it.
     */
    var activityRef: WeakReference<DashboardActivity>? = null
        private set

    private val session: AccountManager = AccountManager()


    /**
     * Once the install status reports DOWNLOADED it hands off to showUpdateDownloadedMessage;
     * every other status is ignored.
     */
    var installStateListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                showUpdateDownloadedMessage()
            }
            else -> {
                Unit
            }
        }

    }
        private set

    /**
     * Runs on every return to the screen, so the upload notice and pending refresh each consume
     * their AppConfig flag before acting and fire once per time the flag is set.
     */
    override fun onResume() {
        super.onResume()

        updateUserFirebaseStatus()
        showUploadMessage()
        if (Prefs.getBoolean2("pushofactivityprefkey", false)) {
            resetPushPreference()
        }

        // The flag is cleared before handlePendingRefresh runs, so one request triggers one
        // refresh even across repeated resumes.
        if (AppConfig.refreshPending == true) {
            AppConfig.refreshPending = false
            handlePendingRefresh()
        }
    }

    public fun handlePendingRefresh() {
    }

    /**
     * Requests update info asynchronously; only when an update is available and the IMMEDIATE type
     * is allowed does it register the install listener and launch the flow, whose result returns
     * to onActivityResult under MY_REQUEST_CODE. A SendIntentException from launching is only
     * logged.
     */
    private fun checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                // For a flexible update, use AppUpdateType.FLEXIBLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // Request the update.
                try {
                    // Registered before the flow starts so a DOWNLOADED state is not missed; it is
                    // removed in onActivityResult on RESULT_OK.
                    appUpdateManager?.registerListener(installStateListener)

                    appUpdateManager?.startUpdateFlowForResult(
                        // The info returned by 'getAppUpdateInfo()'
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        // The current activity making the update request.
                        this,
                        // Delivered back in 'onActivityResult'
                        MY_REQUEST_CODE
                    )

                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

        }
    }

    /**
     * Sends the stored user id to the block check and observes the result with this activity as
     * lifecycle owner; only a SuccessGeneric result is acted on, its data cast to String and
     * passed to handleStatus, and every other state is dropped.
     */
    private fun loadUserStatus() {

        val request = CommonRequest()
        request.setUserId(Prefs.getString2("userid", ""))

        viewModel.checkUseridBlockedByAdmin(request).observe(this, Observer {
            when (it) {
                is HomeBrowseResource.SuccessGeneric<*> -> {
                    handleStatus(it.data as String)
                }
                else -> {}
            }
        })

    }

    /**
     * One CallbackManager serves both the LoginManager callback, which is this activity, and the
     * share dialog, whose three outcomes are each reported as a short toast.
     */
    private fun setupFacebook() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, this)

        //setupShareDialog
        shareDialog = ShareDialog(this)
        shareDialog?.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                Toast.makeText(this@DashboardActivity, "Shared successfully...", Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                Toast.makeText(
                    this@DashboardActivity,
                    "Sharing cancelled...",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onError(error: FacebookException) {
                Toast.makeText(
                    this@DashboardActivity,
                    error.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * replace with a fixed tag leaves a single DashboardFragment in main_content; it is committed
     * straight from onCreate.
     */
    private fun showHomeFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.main_content, DashboardFragment(), "HomeFragmentTag")
        ft.commit()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    /**
     * Opens the image picker for a new listing and logs the begin-listing event on every path.
     * When AppConfig.sellPostRequested is set it is cleared and the picker opens at once;
     * otherwise, if an earlier post is flagged as restorable or a first image URI is saved, a
     * non-cancelable yes/no dialog comes first, and both buttons dismiss it and open the picker
     * the same way.
     */
    fun openSellPost() {
        AppUtils.sendScreenView("Sell/Post Item", this)
        //Open Sell/Post Activity
        if (AppConfig.sellPostRequested == true) {
            AppConfig.sellPostRequested = false
            startActivity(Intent(this@DashboardActivity, ActivitySelectImage::class.java))
            AppUtils.logBeginListingEvent()
        } else {
            val restoreAvaliability: String =
                Prefs.getString2("AVALIBILITY_OF_OLD_POST", "false")
            val category1Image: String =
                Prefs.getString2("RESTORE_IMAGE_1_URI", "")
            // Example: a stored flag of "TRUE" matches because case is ignored, and a flag of
            // "false" still shows the dialog when a first image URI is saved.
            if (restoreAvaliability.equals(
                    "true",
                    ignoreCase = true
                ) || !category1Image.equals("", ignoreCase = true)
            ) {

                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                mBuilder.setTitle(getString(R.string.app_name))
                mBuilder.setMessage(R.string.fragment_browse_msg_restore_unsaved_post)
                mBuilder.setIcon(R.drawable.ic_launcher)
                mBuilder.setCancelable(false)
                mBuilder.setPositiveButton(
                    getString(R.string.yes),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog!!.dismiss()
                        startActivity(
                            Intent(this@DashboardActivity, ActivitySelectImage::class.java)
                        )
                        AppUtils.logBeginListingEvent()
                    }).setNegativeButton(
                    getString(R.string.no),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        startActivity(
                            Intent(this@DashboardActivity, ActivitySelectImage::class.java)
                        )
                        AppUtils.logBeginListingEvent()
                    })

                mBuilder.show()

            } else {
                startActivity(Intent(this@DashboardActivity, ActivitySelectImage::class.java))
                AppUtils.logBeginListingEvent()
            }
        }
    }

    override fun onCancel() {

    }

    /**
     * Shows the login error text only when both the error and its message are present.
     */
    override fun onError(error: FacebookException?) {
        if (error != null && error.message != null) {
            showToast(error.message!!)
        }
    }

    /**
     * After login it sends a me request for the listed profile fields; the reply goes to
     * EmptyGraphCallback, so nothing is read from it here, and any exception while building or
     * sending the request is only logged.
     */
    override fun onSuccess(result: LoginResult) {
        try {
            val graphRequest =
                GraphRequest.newMeRequest(
                    result.accessToken,
                    EmptyGraphCallback.instance
                )
            val bundle = Bundle()
            bundle.putString(
                "fields",
                "id,name,email,gender, birthday"
            )
            graphRequest.parameters = bundle
            graphRequest.executeAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the update flow's request code together with RESULT_OK unregisters the install
     * listener; every other result is just passed to the superclass.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        if (requestCode == MY_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {

            appUpdateManager!!.unregisterListener(
                installStateListener
            )
        }
    }

    /**
     * Shows a themed, non-cancelable notice once per setting of AppConfig.postUploading, clearing
     * the flag first so later resumes skip it; if building the dialog throws, the error is logged
     * and sendUserInfo still runs.
     */
    private fun showUploadMessage() {
        if (AppConfig.postUploading) {
            AppConfig.postUploading = false

            try {
                val contextThemeWrapper =
                    ContextThemeWrapper(this, R.style.ThemeGreen)

                val mBuilder = AlertDialog.Builder(contextThemeWrapper)
                mBuilder.setTitle("Tradeloop")
                mBuilder.setMessage("Your post is uploading, we'll notify you when its successfully completed...")
                mBuilder.setCancelable(false)
                mBuilder.setPositiveButton("OK", DismissClickListener.instance)

                mBuilder.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            AppUtils.sendUserInfo("View browse", null)
        }

    }

    /**
     * Reached from the install listener after the download finishes; completeUpdate asks Play Core
     * to install the downloaded update.
     */
    private fun showUpdateDownloadedMessage() {
        ViewUtils.showToast("An update has just been downloaded.")

        appUpdateManager!!.completeUpdate()
    }

    // "true" reloads the profile; otherwise the user is sent to finish verification.
    private fun handleStatus(status: String?) {
        if (status != null) {
            if (status == "true") {
                session.loadProfile(WeakReference(this@DashboardActivity), null)
            } else {
                if (session != null) {
                    // Phone is checked before email, so a user missing both goes to mobile
                    // verification first; a null status, or a user with both verified, opens no
                    // screen.
                    if (!session.isPhoneVerified()) {
                        startActivity(
                            Intent(
                                this@DashboardActivity,
                                ActivityMobileVerification::class.java
                            )
                        )
                    } else if (!session.isEmailVerified()) {
                        startActivity(
                            Intent(this@DashboardActivity, ActivitySocialConnect::class.java)
                        )
                    }
                }
            }
        }
    }

    fun resetPushPreference() {
        if (Prefs.getBoolean2("signedin", false)) {
            Prefs.putBoolean2("pushofactivityprefkey", false)
        } else {
            Prefs.putBoolean2("pushofactivityprefkey", false)
        }
    }

    /**
     * Runs on every resume; when the session reports phone and email verified it overwrites
     * users/<userid>/ with a User built from stored prefs, the flag true, the current time in
     * milliseconds and the push registration id.
     */
    @Keep
    private fun updateUserFirebaseStatus() {
        if (session.isPhoneAndEmailVerified()) {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val myRef = firebaseDatabase.getReference(
                "users/" + Prefs.getString2(
                    "userid",
                    ""
                ) + "/"
            )
            myRef.setValue(
                User(
                    Prefs.getString2(
                        "userid",
                        ""
                    ),
                    Prefs.getString2(
                        "username",
                        ""
                    ),
                    Prefs.getString2(
                        "imgurl",
                        ""
                    ),
                    true,
                    System.currentTimeMillis(),
                    Prefs.getString2(
                        PushKeys.REGISTRATION_ID_KEY,
                        ""
                    )
                )
            )

        }
    }

    /**
     * Builds link content whose description is heading, dash, currency and price, e.g. heading
     * "Bike", price "50" and stored currency "USD" give "Bike- USD 50", while the title appends "
     * on " and the app name. If setting either URL throws, the error is logged and sharing goes on
     * without it; nothing is shown when link content can't be displayed or shareDialog was never
     * created.
     */
    fun shareListing(
        mHeading: String,
        mPrice: String,
        imageUrl: String?,
        contentUrl: String?
    ) {
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val linkContent = ShareLinkContent.Builder()
            linkContent.setContentDescription(
                "$mHeading- ${AppUtils.getCountryCurrencyPref()} $mPrice"
            )
            linkContent.setContentTitle(
                mHeading + " - ${AppUtils.getCountryCurrencyPref()} " + mPrice +
                        " on " + resources.getString(R.string.app_name)
            )
            try {
                linkContent.setImageUrl(Uri.parse(imageUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                linkContent.setContentUrl(Uri.parse(contentUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val content = linkContent.build()
            if (shareDialog != null) {
                shareDialog!!.show(content)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Set before the location check, so it is already assigned even when the activity finishes
        // early.
        activityRef = WeakReference(this@DashboardActivity)

        viewModel =
            ViewModelProvider(this@DashboardActivity, factory).get(
                DashboardViewModel::class.java
            )

        // When the saved latitude equals the lookup's default, location setup opens instead and
        // this activity finishes and returns before any setup below.
        if (Prefs.getString2("latitude", "").equals("", true)) {
            session.openLocationSetup(WeakReference(this@DashboardActivity))
            finish()
            return
        }

        // These steps run only once a location is stored; setupFacebook must run before any
        // shareListing call, or shareDialog stays null and sharing shows nothing.
        checkForAppUpdate()
        showHomeFragment()
        setupFacebook()
        loadUserStatus()

        if (intent.hasExtra("ForcelyUpdateItems")) {

        }
    }
}
