/*
 * Shows the user's wallet balance and referral earnings, and lets them invite friends, copy their
 * referral code, or open the promo-code, terms and withdrawal screens. When the activity is
 * created, the view model is built from the injected factory, the views are prepared and
 * loadBalance asks for referral data. Each resource it receives drives one of three paths:
 * showLoading, showError, or bindBalanceData, which fills the balance text, saves the three
 * balances to preferences and builds the referral sections inside thirdSection. Reminder buttons
 * in pending rows call sendReminder or sendCommonRequest, and the server message comes back in an
 * alert dialog. Facebook login and share callbacks share one CallbackManager, which gets the OK
 * activity results that did not come from the promo-code screen.
 */
package com.ta.ak.caltario.activity.balance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.text.toSpanned
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.ak.caltario.activity.ActivityPromoCode
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.ViewIds
import com.ta.ak.caltario.activity.balance.data.BalanceData
import com.ta.ak.caltario.activity.databinding.ShippingDetailsContentBinding
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithdrawalListing
import com.ta.caltario.bean.ReferralBean
import com.ta.caltario.bean.SectionEarnCredit
import com.ta.caltario.bean.SectionEarnCreditChild
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import com.ta.caltario.view.utils.ViewUtils
import chat.base.ActivityBoundFragment
import k.o.a.a.util.setSafeOnClickListener
import k.o.a.a.util.showToast
import app.util.AccountManager
import app.util.AppAccessor
import app.util.AppUtils
import app.util.AppUtils.applyMediumFont
import app.util.AppUtils.applyRegularFont
import app.util.AppUtils.getCountryCurrencyPref
import app.util.AppUtils.isBlank
import app.util.AppUtils.showAlertDialog
import app.util.IntentHelper.shareText
import app.util.Prefs.getString2
import app.util.Prefs.putString2
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class BalanceFragment : ActivityBoundFragment(), FacebookCallback<LoginResult> {

    /**
     * Must be assigned before onActivityCreated runs, because the view model is built from it
     * there; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var viewModel: BalanceViewModel
    private lateinit var binding: ShippingDetailsContentBinding
    private var callbackManager: CallbackManager? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Raw balance strings from the last bound data. bindBalanceData stores them to preferences as
     * received and then swaps empty values for "0" before parsing.
     */
    private var freeCredit: String = ""
    private var pendingBalance: String = ""
    private var cashBalance: String = ""
    /**
     * Null until the first bind reaches the referral part. The invite and copy handlers read the
     * code and amounts from it and do nothing while the code is blank.
     */
    private var referralBean: ReferralBean? = null

    /**
     * Supplies the phone-verification check and flow for the balance panel, and the background
     * balance refresh after a promo code is applied.
     */
    private val loginHelper = AccountManager()

    /**
     * The order matters: viewModel must exist before setupViews, because setupViews ends in
     * loadBalance, which observes the view model. The binding is already set by onCreateView at
     * this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, factory).get(BalanceViewModel::class.java)
        setupViews()
        setupFacebook()
        AppUtils.logFirebaseEvent("View ewallet balance", null)
    }

    /**
     * Only RESULT_OK results are handled. Request 12 is the promo-code screen started by tvMore,
     * so the balance is reloaded and also refreshed through loginHelper with a listener that
     * ignores its events. Every other OK result, including request 2 from the withdrawal listing,
     * is handed to the Facebook CallbackManager. Cancelled results never reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                loadBalance()
                loginHelper.fetchBalanceForActivity(WeakReference(activity), SilentEventListener)
            } else {
                callbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false; the fragment manager adds the returned root to the container
        // itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_balance,
            container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AppUtils.sendScreenView("User Balance", activity)

    }

    /**
     * Cancelled Facebook logins are ignored.
     */
    override fun onCancel() {
    }

    /**
     * Login errors are ignored as well; no message is shown.
     */
    override fun onError(error: FacebookException?) {
    }

    /**
     * After a Facebook login, requests the profile fields below for the new access token on a
     * background call. The response is only written to the log, and any exception while building
     * the request is printed rather than thrown.
     */
    override fun onSuccess(result: LoginResult) {
        try {
            val request : GraphRequest = GraphRequest.newMeRequest(
                result.accessToken
            ) { `object`, response -> logGraphResponse(response) }
            val parameters = Bundle()
            parameters.putString("fields", "id,name,email,gender, birthday")
            request.setParameters(parameters)
            request.executeAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logGraphResponse(response: GraphResponse?) {
        if (response != null) {
            Log.v("LoginActivity", response.toString())
        }
    }

    /**
     * One CallbackManager serves both the login callback and the share dialog, so onActivityResult
     * can pass either kind of result to it. Share success, cancel and error each show a toast, and
     * success also logs an invite event.
     */
    private fun setupFacebook() {
        FacebookSdk.sdkInitialize(activity)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, this)

        shareDialog = ShareDialog(this)
        shareDialog?.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result?) {
                Toast.makeText(activity, "Shared successfully...", Toast.LENGTH_SHORT).show()
                AppUtils.logFirebaseEvent("Referral invite sent", null)
            }

            override fun onCancel() {
                Toast.makeText(activity, "Sharing cancelled...", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException) {
                Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The balance details, the total and the terms link stay hidden until bindBalanceData has
     * parsed numeric balances. Letter spacing is set only on API 21 and above, where the property
     * exists. loadBalance then starts the first request.
     */
    private fun setupViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.tvMore.letterSpacing = 0.05f
            binding.tvInvite.letterSpacing = -0.04f
        }
        AppUtils.setFont(binding.tvInvite, "sfui_txt_regular.ttf")
        binding.tvBalanceDetails.visibility = View.INVISIBLE
        binding.tvTotalAvailable.visibility = View.INVISIBLE
        binding.tvTerms.visibility = View.GONE
        setupClickListeners()
        loadBalance()
    }

    /**
     * Called for every success resource. It hides the loader first, so a null payload still ends
     * loading but shows nothing. Free credit and cash must parse as Long; otherwise the method
     * returns early, and the details, total, referral text and sections keep their earlier
     * content. Example: free credit "20" and cash "" become 20 + 0, so the total shows 20. Pending
     * appears only in the details text and is never added to the total.
     */
    @SuppressLint("InflateParams")
    private fun bindBalanceData(data: BalanceData?) {
        showLoading(false)
        if (data == null) return
        val str = AppAccessor.getGson().toJson(data)
        ViewUtils.showLog("data", str)
        freeCredit = data.freeCredit
        pendingBalance = data.pending
        cashBalance = data.availableInCash
        // Saved before the empty-to-zero step, so an empty balance is stored as empty text, not
        // "0".
        putString2("USER_BALANCE", cashBalance)
        putString2("USER_PENDING_BALANCE", pendingBalance)
        putString2("USER_FREE_CREDIT_BALANCE", freeCredit)
        val currency: String = getCountryCurrencyPref()
        // Empty values become "0" so that they count as zero below; for non-numeric or decimal
        // text nothing further is shown.
        if (freeCredit.isEmpty()) freeCredit = "0"
        if (pendingBalance.isEmpty()) pendingBalance = "0"
        if (cashBalance.isEmpty()) cashBalance = "0"


        // Set before the parse, so this label updates even when a balance is not a whole number.
        binding.earnUpto1000.text = String.format(getString(R.string.earn_upto_1000), currency)
        val sumBalance = (freeCredit.toLongOrNull() ?: return) + (cashBalance.toLongOrNull() ?: return)
        binding.tvBalanceDetails.text = String.format(
            getString(R.string.bal),
            cashBalance + currency,
            freeCredit + currency,
            pendingBalance + currency
        )
        binding.tvTotalAvailable.text = String.format(
            getString(R.string.dynamic_price), sumBalance.toString(),
            AppUtils.getCountryCurrencyPref()
        )
        binding.tvBalanceDetails.visibility = View.VISIBLE
        binding.tvTotalAvailable.visibility = View.VISIBLE
        // A fresh bean on each bind, so referral values from an earlier load do not carry over.
        referralBean = ReferralBean()
        referralBean?.setUserID(data.userID)
        referralBean?.setmInviteUrl(data.inviteUrl)
        referralBean?.setmReferralcode(data.referralCode)
        referralBean?.setmTotalAmountWhichHeRecived(data.totalAmountWhichHeRecived)
        referralBean?.setmTotalPendingAmount(data.totalPendingAmount)
        referralBean?.setmYourFriendGet(data.yourFriendGet)
        referralBean?.setmYouGet(data.youGet)
        referralBean?.setmMaxReferralCanEarn(data.maxReferralFreeCredit)

        // The label joins the invite text, the friend's amount and currency, the referral text,
        // and the user's own amount and currency, with spaces between the parts.
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.invite_friends))
        builder.append(" ")
        builder.append(referralBean?.getmYourFriendGet())
        builder.append(" ")
        builder.append(currency)
        builder.append(getString(R.string.referal_get))
        builder.append(" ")
        builder.append(referralBean?.getmYouGet())
        builder.append(" ")
        builder.append(currency)
        binding.refreeLbl.text = builder.toSpanned()
        binding.tvInviteCode.text = referralBean?.getmReferralcode()
        val alreadyEligibleList = data.usersWhoAcceptInvitation
        val pendingEligibleList = data.listofPendingUsers
        var mPendingUsers: SectionEarnCredit
        var mSuccessFullyUsers: SectionEarnCredit
        // Later, each row's layout is chosen by whether its section title, lowercased, contains
        // "pending". So the formatted title strings decide which rows get reminder buttons.
        mPendingUsers = SectionEarnCredit(
            String.format(
                getString(R.string.dynamic_pending_price),
                referralBean?.getmTotalPendingAmount(), AppUtils.getCountryCurrencyPref()
            ),
            pendingEligibleList as ArrayList<SectionEarnCreditChild>
        )
        referralBean?.setmPendingUsers(mPendingUsers)
        mSuccessFullyUsers = SectionEarnCredit(
            String.format(
                getString(R.string.dynamic_earned_price),
                referralBean?.getmTotalAmountWhichHeRecived(), AppUtils.getCountryCurrencyPref()
            ), alreadyEligibleList as ArrayList<SectionEarnCreditChild>
        )
        referralBean?.setmAcceptedUsers(mSuccessFullyUsers)
        val sectionList: MutableList<SectionEarnCredit> = ArrayList<SectionEarnCredit>()

        // Accepted users come first, then pending, and an empty section is left out. The loop
        // index i is therefore a position in sectionList, not a fixed section.
        if (referralBean?.getmAcceptedUsers()?.list?.isNotEmpty() == true) sectionList.add(
            referralBean?.getmAcceptedUsers()!!
        )
        if (referralBean?.getmPendingUsers()?.list?.isNotEmpty() == true) sectionList.add(
            referralBean?.getmPendingUsers()!!
        )
        // The inflater comes from the activity. When the fragment is not attached, activity is
        // null and this cast throws.
        val li: LayoutInflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Rows from an earlier bind are cleared from thirdSection before the sections are added.
        binding.thirdSection.removeAllViews()
        // Each section adds one header view, then one row per child. If building the header fails,
        // the error is printed and the rows are still added.
        for ((i, earnCreditObject) in sectionList.withIndex()) {
            try {
                val sectionview: View = li.inflate(R.layout.list_section, null)
                val sectionTitle: AppCompatTextView = sectionview.findViewById(R.id.sectionTitle)
                sectionTitle.setText(earnCreditObject.section)
                sectionTitle.setTextColor(getColor(sectionTitle.context, R.color.Black))
                applyMediumFont(sectionTitle)
                val viewDivider: View = sectionview.findViewById(R.id.view_divider)
                // The divider shows on every header except the first, so it appears only between
                // sections.
                if (i != 0) viewDivider.visibility =
                    View.VISIBLE
                else viewDivider.visibility = View.GONE
                binding.thirdSection.addView(sectionview)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            for ((j, earnCreditchildObject) in earnCreditObject.list.withIndex()) {
                val convertedTitle: String = earnCreditObject.section.lowercase()
                //Code for show pending
                if (convertedTitle.contains("pending")) {
                    // A pending row shows the child's picture, name and pending reason, plus a
                    // reminder button.
                    val rowView: View = li.inflate(R.layout.row_pending, null)
                    val username: AppCompatTextView = rowView.findViewById(R.id.tv_username)
                    val remider: AppCompatTextView = rowView.findViewById(R.id.tv_price)
                    val txtStatus: AppCompatTextView = rowView.findViewById(R.id.tv_fail_reason)
                    val viewBottom = rowView.findViewById<View>(R.id.view_bottom)
                    val image: ImageView = rowView.findViewById(R.id.iv_user)
                    applyRegularFont(username)
                    applyMediumFont(remider)
                    AppAccessor.getSettings().getImageLoader(null).loadImage(
                        earnCreditchildObject.profilePic, image,
                        AppAccessor.getSettings().transformation
                    )
                    username.text = earnCreditchildObject.username
                    txtStatus.text = earnCreditchildObject.reasonforpending
                    // Every branch, including a failed parse, sets the same remind label.
                    try {
                        when {
                            earnCreditchildObject.reasonforpendingtag.isEmpty() -> when
                                (earnCreditchildObject.reasonforpendingtag.toInt()) {
                                1 -> {
                                    remider.text = getString(R.string.remind)
                                }
                                else -> {
                                    remider.text = getString(R.string.remind)
                                }
                            }
                            else -> remider.text = getString(R.string.remind)
                        }
                    } catch (ex: Exception) {
                        remider.text = getString(R.string.remind)
                        ex.printStackTrace()
                    }
                    if (j == sectionList[i].list.size - 1) viewBottom.visibility =
                        View.GONE else viewBottom.visibility = View.GONE
                    // Section and row position, read back by the click handler
                    remider.setTag(R.string.refferal_i_tag, i)
                    remider.setTag(R.string.refferal_j_tag, j)
                    // The stored pending-reason tag picks the action. 1 and 3 send a common
                    // request of that type for the target user, 2 sends an SMS reminder, and any
                    // other number does nothing. A non-numeric tag or a null target id throws
                    // inside the try, and the error is only printed.
                    remider.setSafeOnClickListener { v ->
                        val i = v.getTag(R.string.refferal_i_tag) as Int
                        val j = v.getTag(R.string.refferal_j_tag) as Int
                        try {
                            val reminderTag: Int =
                                sectionList[i].list[j].reasonforpendingtag.toInt()
                            val touserId: String? = sectionList[i].list[j].userid
                            if (reminderTag == 1)
                                sendCommonRequest("1", touserId!!)
                            else if (reminderTag == 2) sendReminder(touserId)
                            else if (reminderTag == 3) sendCommonRequest(
                                "3",
                                touserId!!
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    binding.thirdSection.addView(rowView)
                } else {
                    // An earned row shows the child's name, picture and earned amount. The amount
                    // is followed by a space and the currency, so a price of "15" shows as 15, a
                    // space, then the currency text.
                    val rowview: View = li.inflate(R.layout.row_earned, null)
                    val username: AppCompatTextView = rowview.findViewById(R.id.tv_username)
                    val totalAmountEarned: AppCompatTextView = rowview.findViewById(R.id.tv_price)
                    username.text = earnCreditchildObject.username
                    totalAmountEarned.text = earnCreditchildObject.priceEarned + " " +
                            AppUtils.getCountryCurrencyPref()
                    val image: ImageView = rowview.findViewById(R.id.iv_user)
                    AppAccessor.getSettings().getImageLoader(null).loadImage(
                        earnCreditchildObject.profilePic,
                        image,
                        AppAccessor.getSettings().transformation
                    )
                    applyRegularFont(username)
                    applyRegularFont(totalAmountEarned)
                    binding.thirdSection.addView(rowview)
                }
            }
        }
        // The terms link appears only after a bind that reaches this point.
        binding.tvTerms.visibility = View.VISIBLE
    }

    /**
     * Hides the content root until loading ends, and showLoading(false) shows it again. Progress
     * toggles the loader, an error shows a toast, and success binds the data. The observer is tied
     * to the view lifecycle, so it stops once the view is destroyed.
     */
    private fun loadBalance() {
        binding.rootView.visibility = View.GONE
        val request = SaveUserRequest()
        // If no user id is stored, an empty id is sent.
        request.userid = getString2("userid", "")
        viewModel!!.getReferralData(request).observe(
            viewLifecycleOwner, Observer<HomeBrowseResource> { resource ->
                if (resource is HomeBrowseResource.Progress) {
                    showLoading((resource as HomeBrowseResource.Progress).loading)
                } else if (resource is HomeBrowseResource.Error) {
                    showError((resource as HomeBrowseResource.Error).error)
                } else if (resource is HomeBrowseResource.SuccessGeneric<*>) {
                    bindBalanceData((resource as HomeBrowseResource.SuccessGeneric<*>).data as BalanceData)
                }
            }
        )
    }

    /**
     * Sends the current user id and the target id as JSON. Progress and errors use the same loader
     * and toast as loadBalance. The server's message is shown in an alert titled with the app
     * name.
     */
    private fun sendReminder(touserid: String?) {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("UserID", getString2("userid", ""))
        jsonObject.put("touserid", touserid)
        viewModel!!.sendSmstoUserAsreminder(jsonObject).observe(
            viewLifecycleOwner, Observer<HomeBrowseResource> { resource ->
                if (resource is HomeBrowseResource.Progress) {
                    showLoading((resource as HomeBrowseResource.Progress).loading)
                } else if (resource is HomeBrowseResource.Error) {
                    showError((resource as HomeBrowseResource.Error).error)
                } else if (resource is HomeBrowseResource.SuccessGeneric<*>) {
                    showResponseMessage(
                        (resource as HomeBrowseResource.SuccessGeneric<*>)
                            .data as CaltarioUMResponse<*>
                    )
                }
            }
        )
    }

    /**
     * Sends the target user id, the saved language (empty if none) and the reminder type, "1" or
     * "3" from the pending-row click. The result is handled just as in sendReminder.
     */
    private fun sendCommonRequest(type: String, userid: String) {
        val request = CommonRequest()
        request.userid = userid
        request.language = getString2(
            "languageprefkey",
            ""
        )
        request.type = type
        viewModel!!.resendPhoneVerificationLink(request).observe(
            viewLifecycleOwner, Observer<HomeBrowseResource> { resource ->
                if (resource is HomeBrowseResource.Progress) {
                    showLoading((resource as HomeBrowseResource.Progress).loading)
                } else if (resource is HomeBrowseResource.Error) {
                    showError((resource as HomeBrowseResource.Error).error)
                } else if (resource is HomeBrowseResource.SuccessGeneric<*>) {
                    showResponseMessage(
                        (resource as HomeBrowseResource.SuccessGeneric<*>)
                            .data as CaltarioUMResponse<*>
                    )
                }
            }
        )
    }

    /**
     * tvMore uses request code 12, which onActivityResult checks for before reloading. The balance
     * panel opens the withdrawal listing with request 2 only when the phone is verified; otherwise
     * it starts mobile verification.
     */
    private fun setupClickListeners() {
        binding.tvMore.setSafeOnClickListener {
            val intent = Intent(activity, ActivityPromoCode::class.java)
            startActivityForResult(intent, 12)
        }
        binding.tvTerms.setSafeOnClickListener {
            // The terms type is set on the class, not passed in the intent, so it has to be set
            // before startActivity.
            ActivityTermsAndPolicy.termsType = 2
            val intent = Intent(activity, ActivityTermsAndPolicy::class.java)
            startActivity(intent)
        }
        binding.llBalance.setSafeOnClickListener {
            if (loginHelper.isPhoneVerified) startActivityForResult(
                Intent(activity, ActivityWithdrawalListing::class.java),
                2
            ) else loginHelper.openMobileVerification(WeakReference(activity))
        }
        // Works only with a non-blank referral code. The message has an English block and then an
        // Arabic block. Each block carries the friend's amount with the currency, a download step
        // and the code. The message goes to the share helper, and a screen view is logged.
        binding.rlInvite.setSafeOnClickListener {
            if (!isBlank(
                    referralBean?.getmReferralcode()
                )
            ) {
                val builder = StringBuilder()
                builder.append(
                    String.format(
                        "Hi, I\'m sending you %s %s to spend on Bazaarly.\n" +
                                "1. Download app http://bazaarly.example/downloadapp \n" +
                                "2. Enter my referral code %s",
                        referralBean?.getmYourFriendGet(),
                        getCountryCurrencyPref(), referralBean?.getmReferralcode()
                    )
                )
                builder.append("\n" + "\n" + "مرحبا، أرسل لك")
                builder.append(referralBean?.getmYourFriendGet())
                builder.append(getCountryCurrencyPref())
                builder.append("للشراء بها عبر سوق Bazaarly")
                builder.append("\n")
                builder.append("1. قم بتنزيل التطبيق الآن")
                builder.append(" ")
                builder.append("http://bazaarly.example/downloadapp")
                builder.append("\n")
                builder.append("2. أدخل رمز ترشيح العملاء الخاص بي ")
                builder.append(referralBean?.getmReferralcode())
                shareText(activity, builder.toString(), "Bazaarly Application")
                AppUtils.sendScreenView("Earn Free Credit", activity)

            }
        }
        // Copies only the referral code as plain text, then shows a toast and logs a referral
        // event with refer_by set.
        binding.llCopy.setSafeOnClickListener {
            if (referralBean != null && !isBlank(referralBean?.getmReferralcode())) {
                val manager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val myClip = ClipData.newPlainText(
                    "Bazaarly-Refferal-Url",
                    referralBean?.getmReferralcode()
                )
                manager.setPrimaryClip(myClip)
                Toast.makeText(activity, "Copied to clipboard!", Toast.LENGTH_SHORT).show()
                try {
                    val extra = Bundle()
                    extra.putString("refer_by", "copy link")
                    AppUtils.logFirebaseEvent("Referral", extra)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows the server message in an alert titled with the app name.
     */
    private fun showResponseMessage(response: CaltarioUMResponse<*>) {
        showAlertDialog(activity, getString(R.string.app_name), response.message)
    }

    /**
     * Ends loading before the toast. That also makes the content root visible again, so an error
     * does not leave the screen blank.
     */
    fun showError(error: String) {
        showLoading(false)
        showToast(error)
    }

    /**
     * Finds the loading overlay through the fragment's view, so this must run after onCreateView.
     * Hiding the overlay also makes rootView visible, which is how content hidden by loadBalance
     * comes back after success or error.
     */
    fun showLoading(show: Boolean) {
        val mainLayout = requireView().findViewById<FrameLayout>(ViewIds.loadingView)
        mainLayout.visibility =
            if (show) View.VISIBLE else View.GONE
        if (!show) binding.rootView.visibility = View.VISIBLE
    }

}
