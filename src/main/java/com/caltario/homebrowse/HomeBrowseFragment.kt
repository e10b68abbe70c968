/*
 * Shows the home browse feed: it builds the feed list, wires its click handlers, and loads data
 * through the view model whenever the view is created, refreshed or scrolled to the bottom. Each
 * loader builds a HomeBrowseRequest from the stored user id and observes a LiveData of
 * HomeBrowseResource. Progress turns the swipe spinner on, an error shows a toast, and success
 * appends rows to the shared adapter. A successful home feed can chain into a second load. Loading
 * state travels through setSaving and the saving LiveData to the spinner, while Prefs holds the
 * app-open counter and the rating-prompt state.
 */
package com.caltario.homebrowse

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.ta.ak.caltario.activity.ActivityFreeCredit
import com.ta.ak.caltario.activity.ActivitySearchPostUser
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy
import com.ta.ak.caltario.activity.CaltaRioApplication
import com.ta.ak.caltario.activity.CaltaRioHomeActivity
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.addpost.ActivitySelectImage
import com.ta.ak.caltario.activity.balance.ActivityBalance
import com.ta.ak.caltario.activity.category.ActivityCategoryDetails
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.ak.caltario.activity.databinding.BalanceActivityBaseBinding
import com.ta.ak.caltario.activity.follower.UserFollowerListActivity
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser
import com.ta.ak.caltario.activity.otheruserprofile.ActivityUserFavourite
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.CategoryBeanNew
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.bean.homebrowse.PostSubCategory
import com.ta.caltario.listeners.EventHandler
import com.ta.caltario.listeners.ItemClickListener
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.view.dialog.RaplyRateDialog
import com.ta.caltario.view.utils.ViewUtils
import app.util.AccountManager
import app.util.AppAccessor
import app.util.AppUtils
import app.util.IntentHelper
import app.util.Prefs
import app.util.SearchHelper
import chat.base.DataBindingFragment
import k.o.a.a.util.fromJsonList
import k.o.a.a.util.setSafeOnClickListener
import k.o.a.a.util.showToast
import org.json.JSONObject
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * viewModel is assigned in createViewModel, and binding, session and adapter are assigned in
 * onViewCreated; every other method reads these lateinit fields, so touching them before that
 * throws UninitializedPropertyAccessException.
 */
class HomeBrowseFragment : DataBindingFragment<BalanceActivityBaseBinding, HomeBrowseNewViewModel>() {

    private lateinit var viewModel: HomeBrowseNewViewModel
    private lateinit var binding: BalanceActivityBaseBinding
    private var session: AccountManager? = null
    /**
     * One adapter per view holds every page; the loaders only append to it, so rows pile up until
     * filterItems runs on refresh.
     */
    lateinit var adapter: HomeBrowseAdapter

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The adapter is built on first access, which happens when onViewCreated attaches it to
     * categoryRecycler; taps are forwarded to categoryItemClick.
     */
    private val categoryAdapterLazy by lazy {
        CategoryListAdapter { cbn -> categoryItemClick(cbn) }
    }

    private val categories = ArrayList<CategoryBeanNew>()

    private fun showRateDialog() {
        // The clicked view's tag is parsed as the star rating, so a tag that is not a number
        // string throws NumberFormatException.
        RaplyRateDialog().open(
            childFragmentManager,
            View.OnClickListener { v ->
                val rating = v.tag.toString().toInt()
                // Ratings of 4 or 5 ask for a store review, and ratings of 3 or lower open a
                // free-text feedback dialog.
                if (rating > 3) {
                    MaterialDialog.Builder(requireActivity())
                        .title(R.string.good_feedback_title)
                        .content(R.string.good_feedback_content)
                        .positiveText(R.string.rate)
                        .positiveColor(Color.BLACK)
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                                // Storing -1 makes maybeShowRateDialog skip every later prompt.
                                Prefs.putInt2("NUM_OF_RATE_OPENS", -1)
                                // Below API 21 the dialog closes and the -1 is still saved, but no
                                // store page opens.
                                if (Build.VERSION.SDK_INT >= 21) IntentHelper.openPlayStore(activity)
                            }
                        })
                        .negativeColor(Color.parseColor("#32000000"))
                        .negativeText(R.string.later)
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                // Later only dismisses and leaves the counter alone, so the prompt
                                // can return at the next threshold.
                                dialog.dismiss()
                            }
                        })
                        .show()
                } else {
                    val feedbackMessage = arrayOfNulls<String>(1)
                    MaterialDialog.Builder(requireActivity())
                        .title(R.string.bad_feedback_title)
                        .content("")
                        .inputType(1)
                        .positiveColor(Color.BLACK)
                        .input(R.string.bad_feedback_content, R.string.input_prefill,
                            object : MaterialDialog.InputCallback {
                                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                    feedbackMessage[0] = input.toString()
                                }
                            })
                        .positiveText(R.string.send_feedback)
                        .negativeColor(Color.parseColor("#32000000"))
                        .negativeText(R.string.later)
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                                // The rating, the typed text and the source "home-screen" are
                                // sent, and the result is observed with an empty observer tied to
                                // the view lifecycle, so the outcome is ignored.
                                viewModel.saveUserFeedback(
                                    rating.toString(), ViewUtils.getText(dialog.inputEditText), "home-screen"
                                ).observe(viewLifecycleOwner, Observer {})
                            }
                        })
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                                // Later also sends the same feedback, so the rating and any typed
                                // text are submitted either way.
                                viewModel.saveUserFeedback(
                                    rating.toString(), ViewUtils.getText(dialog.inputEditText), "home-screen"
                                ).observe(viewLifecycleOwner, Observer {})
                            }
                        })
                        .show()
                }
            }
        )
    }

    /**
     * The parent is cast to DashboardFragment without a type check, so any other parent throws
     * ClassCastException. The key passed on is name and id joined by a dot, for example "Shoes.7".
     */
    private fun categoryItemClick(cbn: CategoryBeanNew) {
        if (parentFragment != null) {
            val fragment = parentFragment as DashboardFragment
            fragment.showCategory(cbn.categoryName + "." + cbn.categoryId)
        }
    }

    /**
     * Returns true only when the camera is already granted. Otherwise it asks with request code
     * 123 and returns false, so the caller skips its action this time.
     */
    private fun hasCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 123)
            false
        } else true
    }

    // Prompts for a rating when the app-open count reaches the next threshold; -1 means never again
    private fun maybeShowRateDialog() {
        // Worked thresholds: count 0 gives 5, count 1 gives 10 + 4 = 14, and count 2 gives 10 + 8
        // = 18.
        var openedCount = Prefs.getInt2("NUM_OF_RATE_OPENS", 0)
        val threshold = (if (openedCount == 0) 5 else 10) + openedCount * 4.0
        if (openedCount != -1) {
            val appOpens = Prefs.getInt2("NUM_OF_TIME_APP_OPENS", 0)
            // The division equals 1.0 only when the open count exactly matches the threshold; for
            // example 5 opens against 5.0 prompts, while 6 opens does not.
            if (appOpens / threshold == 1.0) {
                // The count is raised before the dialog shows, so the next threshold applies even
                // if the user dismisses it.
                Prefs.putInt2("NUM_OF_RATE_OPENS", ++openedCount)
                showRateDialog()
            }
        }
    }

    /**
     * Clearing saving stops the spinner through the saving observer in observeViewModel.
     */
    private fun showErrorAndStopLoading(message: String) {
        showToast(message)
        viewModel.setSaving(false)
    }

    private fun setRefreshing(refreshing: Boolean) {
        binding.swipeToLoad.isRefreshing = refreshing
    }

    private fun fetchAppConfig() {
        // Only the failure branch is handled; a successful JSON result is ignored here.
        SearchHelper.searchByCountry(object : CompletionHandler {
            override fun requestCompleted(j: JSONObject?, d: AlgoliaException?) {
                if (d != null) {
                    // The catch covers toast creation failing, for example when the fragment is
                    // detached and activity is null.
                    try {
                        Toast.makeText(activity, d.localizedMessage, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loads the first page of the home feed, and a success goes to handleHomeBrowseResult. Each
     * call attaches a new observer to the LiveData returned by the view model.
     */
    private fun loadHomeFeed() {
        val request = HomeBrowseRequest().apply {
            // A missing key yields "0" and a stored empty string yields 0L; a non-numeric value
            // makes toLong throw NumberFormatException.
            userid = if (Prefs.getString2("userid", "0").isNotEmpty()) {
                Prefs.getString2("userid", "0").toLong()
            } else 0L
        }

        viewModel.getCategoryProductBrowseScreen(request)
            .observe(viewLifecycleOwner,
                Observer { res ->
                    when (res) {
                        is HomeBrowseResource.Progress -> {
                            setRefreshing(true)
                        }

                        is HomeBrowseResource.Error -> showErrorAndStopLoading(res.error)

                        is HomeBrowseResource.SuccessGeneric<*> -> {
                            // The cast is unchecked, so elements of another type only fail later,
                            // when they are used.
                            handleHomeBrowseResult(res.data as List<HomeBrowseResponse>)
                        }
                        else -> {}
                    }
                })

    }


    /**
     * Runs only from handleHomeBrowseResult for phone-and-email-verified sessions, and appends its
     * rows after the home feed rows.
     */
    private fun loadSecondaryFeed() {
        val request = HomeBrowseRequest().apply {
            userid = if (Prefs.getString2("userid", "0").isNotEmpty()) {
                Prefs.getString2("userid", "0").toLong()
            } else 0L
        }

        viewModel.getFollowersAndFavorites(request)
            .observe(viewLifecycleOwner,
                Observer { res ->
                    when (res) {
                        is HomeBrowseResource.Progress -> {
                            setRefreshing(true)
                        }

                        is HomeBrowseResource.Error -> showErrorAndStopLoading(res.error)

                        is HomeBrowseResource.SuccessGeneric<*> -> {
                            applyCategories(res.data as List<HomeBrowseResponse>)
                        }
                        else -> {}
                    }
                })

    }

    /**
     * Loads the next page: Timestamp carries the adapter's last time span, so the server returns
     * the posts after the last one shown.
     */
    private fun loadFeedAfter(timestamp: Long) {

        val request = HomeBrowseRequest().apply {
            Timestamp = timestamp
            userid = if (Prefs.getString2("userid", "0").isNotEmpty()) {
                Prefs.getString2("userid", "0").toLong()
            } else 0L
        }

        viewModel.get20ProductBrowseScreen(request)
            .observe(viewLifecycleOwner,
                Observer { res ->
                    when (res) {
                        is HomeBrowseResource.Progress -> {
                            setRefreshing(true)
                        }
                        is HomeBrowseResource.Error -> showErrorAndStopLoading(res.error)
                        is HomeBrowseResource.SuccessGeneric<*> -> {
                            // A page that arrives appends below the rows already shown.
                            applyPosts(res.data as List<HomeBrowseResponse>)
                        }
                        else -> {}
                    }
                })
    }

    private fun setupViews() {
        // A placeholder row with an empty categoryName goes in before any feed data, so it
        // precedes every loaded row.
        adapter.appendItems(listOf(HomeBrowseResponse().apply { categoryName = "" }))

        binding.recyclerView.adapter = adapter

        setupScrollPagination()

        binding.swipeToLoad.setColorSchemeColors(ContextCompat.getColor(
            AppAccessor.getContext(), R.color.withdrawal_green))
        binding.swipeToLoad.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Set viewModel to saving state
                viewModel.setSaving(true)
                adapter.filterItems()
                loadHomeFeed()
            }
        })

    }

    private fun incrementAppOpenCount() {
        // This runs once per onViewCreated, before maybeShowRateDialog in the same method, so the
        // prompt check already sees the new count.
        Prefs.putInt2("NUM_OF_TIME_APP_OPENS", Prefs.getInt2("NUM_OF_TIME_APP_OPENS", 0) + 1)
    }

    private fun observeViewModel() {
        // Both pageLoading and saving drive the same spinner, so whichever LiveData emits last
        // decides its state.
        viewModel.pageLoading.observe(viewLifecycleOwner,
            Observer { loading ->
                if (loading) {
                    setRefreshing(true)
                } else {
                    setRefreshing(false)
                }
            })

        viewModel.saving.observe(viewLifecycleOwner,
            Observer { saving ->
                binding.swipeToLoad.isRefreshing = saving
            })
    }

    private fun handleHomeBrowseResult(responseList: List<HomeBrowseResponse>) {
        // Saving is cleared first so the spinner stops even if the secondary load is skipped.
        viewModel.setSaving(false)
        adapter.appendItems(responseList)
        // The secondary feed loads only for a session whose phone and email are both verified.
        if (session != null && session!!.isPhoneAndEmailVerified()) {
            loadSecondaryFeed()
        }
    }

    /**
     * Appends followers and favourites rows in the same way as applyPosts.
     */
    private fun applyCategories(responseList: List<HomeBrowseResponse>) {
        adapter.appendItems(responseList)
        viewModel.setSaving(false)
    }

    private fun applyPosts(responseList: List<HomeBrowseResponse>) {
        adapter.appendItems(responseList)
        viewModel.setSaving(false)
    }

    /**
     * Handles a banner tap. A signed-out user is sent to mobile verification and the host activity
     * finishes. A signed-in user is routed by the stored BANNER_JSON, whose NavigationScreen
     * values are matched ignoring case.
     */
    private fun handleBannerNavigation() {
        val obj = CaltaRioApplication.getComponent()
        val sharedPreferences = obj.sharedPreferences
        if (sharedPreferences.getBoolean("signedin", false)) {
            try {
                val bannerJson = Prefs.getString2("BANNER_JSON", null)
                // With no stored banner JSON, null reaches JSONObject and the resulting exception
                // is swallowed by the catch below, so nothing happens.
                val json = JSONObject(bannerJson)
                // optString returns an empty string for a missing key, so an absent or unknown
                // screen matches no branch and does nothing.
                val navigationScreen = json.optString("NavigationScreen")
                val navigationScreenValue = json.optString("NavigationScreenValue")

                if (navigationScreen != null) {
                    when {
                        navigationScreen.equals("PROFILE", ignoreCase = true) -> {
                            if (navigationScreenValue != null && !navigationScreenValue.equals("", ignoreCase = true)) {
                                ActivityProfileOtherUser.start(activity, navigationScreenValue)
                            } else {
                                (activity as CaltaRioHomeActivity?)!!.selectFeedTab()
                            }
                        }

                        navigationScreen.equals("INVITE", ignoreCase = true) -> {
                            startActivity(Intent(activity as Context?, ActivityFreeCredit::class.java))
                        }

                        navigationScreen.equals("BALANCE", ignoreCase = true) -> {
                            startActivity(Intent(activity as Context?, ActivityBalance::class.java))
                        }

                        navigationScreen.equals("SELL", ignoreCase = true) -> {
                            // The listing event is logged only when the screen actually starts,
                            // which needs the camera permission already granted.
                            if (hasCameraPermission()) {
                                startActivity(Intent(requireActivity(), ActivitySelectImage::class.java))
                                AppUtils.logBeginListingEvent()
                            }
                        }

                        navigationScreen.equals("HTML", ignoreCase = true) -> {
                            if (navigationScreenValue != null && !navigationScreenValue.equals("", ignoreCase = true)) {
                                // HTML passes its value as the "detail" extra, while LINK passes
                                // its value as "link".
                                val intent = Intent(activity, ActivityTermsAndPolicy::class.java).apply {
                                    putExtra("title", "Partners")
                                    putExtra("detail", navigationScreenValue)
                                }
                                startActivity(intent)
                            }
                        }

                        navigationScreen.equals("LINK", ignoreCase = true) -> {
                            if (navigationScreenValue != null && !navigationScreenValue.equals("", ignoreCase = true)) {
                                val intent = Intent(requireActivity(), ActivityTermsAndPolicy::class.java).apply {
                                    putExtra("title", "Link")
                                    putExtra("link", navigationScreenValue)
                                }
                                startActivity(intent)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            startActivity(Intent(activity, ActivityMobileVerification::class.java))
            requireActivity().finish()
        }
    }

    private fun setupScrollPagination() {
        // Loads more once the scroll reaches the bottom while moving down. With a child 3000 px
        // tall in a 1000 px viewport, it fires at scrollY of 2000 or more when scrollY grows. Each
        // event that qualifies starts a loadFeedAfter call.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // Check if we've scrolled to the bottom
            if (v.getChildAt(v.childCount - 1) != null) {
                val view: View = v.getChildAt(v.childCount - 1)
                if ((scrollY >= view.measuredHeight - v.measuredHeight) && scrollY > oldScrollY) {
                    // Load more data
                    loadFeedAfter(adapter.getLastTimeSpan())
                }
            }
        })
    }

    /**
     * Called with the fetched balance, or with a zero placeholder, and it always makes the balance
     * view visible.
     */
    fun setBalance(balance: String?) {
        binding.balanceView.visibility = View.VISIBLE
        binding.balanceView.text = balance
    }

    override fun onResume() {
        super.onResume()
        binding.balanceView.visibility = View.VISIBLE
        if (Prefs.getBoolean2("signedin", false)) {
            // session was created in onViewCreated, which runs before onResume, so the non-null
            // assertion holds. The handler shows the first string it receives.
            session!!.fetchBalanceForActivity(
                WeakReference(activity),
                object : EventHandler<Any> {
                    override fun handleEvent(vararg data: String?) {
                        setBalance(data[0])
                    }
                })
        } else {
            // Signed-out users see "0 " followed by the stored country currency.
            setBalance("0 " + AppUtils.getCountryCurrencyPref())
        }
    }

    /**
     * Setup order matters: binding and session come first, then the adapter and its listeners,
     * then setupViews attaches the adapter, and only then does the first feed request start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = getBinding()
        viewModel.attachView(this)
        session = AccountManager()
        adapter = HomeBrowseAdapter(WeakReference(requireActivity()))
        // The spinner starts on at once and stays on until a response or error clears saving.
        binding.swipeToLoad.isRefreshing = true

        adapter.setOnPostClicked(object : ItemClickListener<BrowsePostBean> {
            // This handler only routes unverified users, checking phone before email; for a
            // verified user a post tap does nothing here.
            override fun onItemClicked(tag: Int, view: View?, item: BrowsePostBean) {
                if (session != null) {
                    if (!session!!.isPhoneVerified()) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                ActivityMobileVerification::class.java
                            )
                        )

                    } else if (!session!!.isEmailVerified()) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                ActivitySocialConnect::class.java
                            )
                        )

                    }
                }
            }
        })

        adapter.setOnCategoryClicked(object : ItemClickListener<PostSubCategory> {
            override fun onItemClicked(tag: Int, view: View, item: PostSubCategory) {
                // Negative sub-category ids are special tiles: -4 opens category details, -3 the
                // follower list, -2 favourites, and -1 all categories. Any other id opens that
                // category in the parent.
                when (item.Sub_Categoryid) {
                    -4 -> {
                        startActivity(Intent(requireActivity(), ActivityCategoryDetails::class.java).
                            putExtra("categoryId", item.Sub_Categoryid).
                            putExtra("categoryName", item.alogliaCategory))
                    }
                    -3 -> {
                        startActivity(Intent(requireActivity(), UserFollowerListActivity::class.java))
                    }
                    -2 -> {
                        if (session != null) {
                            // Favourites need both checks to pass; otherwise phone verification
                            // comes before email.
                            if (session!!.isPhoneAndEmailVerified()) {
                                ActivityUserFavourite.launch(activity, Prefs.getString2("userid",""))
                            } else if (!session!!.isPhoneVerified()) {
                                startActivity(Intent(requireActivity(), ActivityMobileVerification::class.java))

                            } else if (!session!!.isEmailVerified()) {
                                startActivity(Intent(requireActivity(), ActivitySocialConnect::class.java))

                            }
                        }
                    }
                    -1 -> {
                        // All Categories
                        if (parentFragment != null) {
                            val fragment: DashboardFragment = parentFragment as DashboardFragment
                            // All categories uses the key "All Categories.0" together with the
                            // item's identifier and the value 1.
                            fragment.showSearchResults("All Categories" + "." + "0", "",
                                item.Sub_Category_Identifier, 1)
                        }
                    }
                    else -> {
                        if (parentFragment != null) {
                            val fragment: DashboardFragment = parentFragment as DashboardFragment
                            fragment.showCategory(item.alogliaCategory)
                        }
                    }
                }
            }
        })

        adapter.setBannerClickListener(object : ItemClickListener<PostSubCategory> {
            override fun onItemClicked(tag: Int, view: View, item: PostSubCategory?) {
                // The tapped item is ignored, and the target comes entirely from the stored banner
                // JSON.
                handleBannerNavigation()
            }
        })

        setupViews()
        observeViewModel()
        incrementAppOpenCount()
        AppUtils.sendScreenView("Browse", activity)
        fetchAppConfig()
        // Runs after incrementAppOpenCount above, so the threshold check sees this open.
        maybeShowRateDialog()

        binding.categoryRecycler.adapter = categoryAdapterLazy
        // Cached categories show immediately; the feed loads separately below.
        loadCachedCategories()
        binding.searchLayout.setSafeOnClickListener {
            AppUtils.sendEvent("Marketplace-main", "Search-bar", "clicked", activity)
            startActivity(Intent(activity as Context?, ActivitySearchPostUser::class.java))
        }

        binding.balanceLayout.setSafeOnClickListener {
            if (parentFragment != null) {
                val fragment: DashboardFragment = parentFragment as DashboardFragment
                fragment.clickBalanceTab()
            }
        }

        // Saving is set before the request so the spinner stays on until handleHomeBrowseResult or
        // an error clears it.
        viewModel.setSaving(true)
        loadHomeFeed()
    }

    private fun loadCachedCategories() {
        val json = Prefs.getString2("CATEGORY_COMPLETE_LIST", "")
        // An empty or missing cache leaves the category strip empty.
        if (json.isNotEmpty()) {
            val categories = json.fromJsonList(CategoryBeanNew::class.java)
            if (categories != null) {
                // The cast throws ClassCastException if the parsed list is not an ArrayList.
                categoryAdapterLazy.submitList(categories as ArrayList<CategoryBeanNew>)
            }
        }
    }

    override fun createViewModel(): HomeBrowseNewViewModel? {
        // Assigns the field that all other methods read, and returns the same instance to the base
        // class.
        viewModel = ViewModelProvider(this, factory)[HomeBrowseNewViewModel::class.java]
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_browse_new
    }

    override fun getBindingVariable(): Int {
        return 3
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
