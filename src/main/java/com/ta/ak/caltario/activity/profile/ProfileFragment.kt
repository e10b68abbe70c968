/*
 * Shows a user's profile, either the signed-in user's or another user's given by an argument, with
 * rating, counts, impacter level, member details and a two-column grid of listings. initViews
 * resolves userId and sends the first request through loadListings and requestProfileData. The
 * observer passes results to populateProfile, which fills the header only when not paging and
 * hands listings to bindListings to create or extend the adapter. onLoadMore pages by the last
 * item's timestamp, guarded by loadingMore. Camera and gallery results return through
 * onActivityResult and upload through ImageUploadViewModel.
 */
package com.ta.ak.caltario.activity.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.squareup.picasso.Callback
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.ActivitySettings
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy
import com.ta.ak.caltario.activity.CaltaRioApplication
import com.ta.ak.caltario.activity.faq.FaqActivity
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing
import com.ta.ak.caltario.activity.otheruserprofile.ActivityRatingListing
import com.ta.ak.caltario.activity.otheruserprofile.ActivityUserFavourite
import com.ta.ak.caltario.activity.profile.data.CompanyBoard
import com.ta.ak.caltario.activity.profile.data.UserProfileData
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.adapter.userprofile.OtherUserListingAdapter
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.GsonImageListBean
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import com.ta.caltario.view.utils.ViewUtils
import chat.base.ActivityBoundFragment
import k.o.a.a.util.setSafeOnClickListener
import k.o.a.a.util.showToast
import app.viewmodel.ImageUploadViewModel
import app.AppConfig
import app.util.AppAccessor
import app.util.AppUtils
import app.util.CountryManager
import app.util.DateUtils
import app.util.FileUtils
import app.util.IntentHelper
import app.util.PaginationScrollListener
import app.util.Prefs
import app.util.TextUtils2
import dagger.android.support.AndroidSupportInjection
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import javax.inject.Inject

/**
 * Implements the adapter's load-more and scroll-position callbacks, and passes itself as both
 * listeners when the adapter is built in bindListings. onAttach must inject the factory before
 * onViewCreated builds the view model.
 */
class ProfileFragment : ActivityBoundFragment(), OtherUserListingAdapter.OnLoadMoreListener, OtherUserListingAdapter.OnScrollListener {

    /**
     * Null until the first page of listings arrives; bindListings uses null to decide between
     * building a new adapter and updating the existing one.
     */
    private var listingAdapter: OtherUserListingAdapter? = null
    /**
     * Filled by AndroidSupportInjection in onAttach, which runs before onViewCreated reads it.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory
    /**
     * Sends the profile, follow and picture-delete requests; each call returns LiveData that is
     * observed on the spot.
     */
    private lateinit var viewModel:ProfileViewModel
    /**
     * Built directly from the application rather than through the factory; observeViewModel
     * observes its uploadedUrl and errorMessage.
     */
    private lateinit var profileViewModel: ImageUploadViewModel
    /**
     * Two columns; the span lookup set in bindListings decides which rows take both columns.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * True from onLoadMore's request until bindListings appends that page or requestProfileData
     * sees an error; while true, populateProfile skips the header and setLoading leaves the
     * full-screen loading view alone.
     */
    private var loadingMore = false
    /**
     * Follow state taken from the last profile response and flipped in onFollowToggled;
     * requestFollowToggle picks the status it sends from this value.
     */
    private var following = false
    /**
     * Set true by restoreProfileImage and false once a new picture is chosen; while true,
     * showImagePopup drops the third (delete) entry.
     */
    private var hasProfileImage = false
    /**
     * Id of the profile on screen, resolved in initViews; isOwnProfile compares it with the stored
     * signed-in id.
     */
    private var userId: String = ""
    /**
     * Taken from the first company board in the profile; while empty, the impacter row opens the
     * default URL string resource instead.
     */
    private var leaderboardUrl: String = ""
    /**
     * Local file path created by takePhoto or pickFromGallery; onCameraResult uploads the file at
     * this path.
     */
    private var imagePath: String = ""
    private var imageUrl: String = ""
    /**
     * Timestamp of the last request sent by loadListings; empty marks a first-page load, which
     * bindListings uses to replace the items rather than append them.
     */
    private var paginationTimestamp: String =""
    /**
     * -1 means no saved position; otherwise bindListings scrolls back to it after appending a page
     * and resets it.
     */
    private var scrollPosition = -1

    /**
     * Forwards each load-more signal from PaginationScrollListener to onLoadMore; repeated signals
     * are absorbed by the loadingMore guard there.
     */
    class LoadMoreScrollListener(manager: GridLayoutManager, scrollManager: GridLayoutManager, fragment: ProfileFragment) : PaginationScrollListener(scrollManager) {
        private val fragment:ProfileFragment = fragment
        /**
         * The page count is not used; paging goes by the timestamp of the last listed item.
         */
        override fun loadMoreItems(totalPage: Int) {
            fragment.onLoadMore()
        }
    }

    /**
     * Adds the paging listener only when the adapter already has items. It is called only from the
     * branch of bindListings that creates the adapter, so the listener is added at most once per
     * adapter. An adapter built with an empty first page gets no listener.
     */
    private fun attachScrollListener() {
        recycler_listing.adapter?.let {
            if (it.itemCount > 0) {
                gridLayoutManager?.let { it1 ->
                    recycler_listing.addOnScrollListener(LoadMoreScrollListener(it1 ,it1,this))
                }

            }
        }
    }
    /**
     * Guarded by loadingMore so repeated scroll callbacks issue only one page request; the flag is
     * cleared in bindListings when a page arrives, or in requestProfileData when the request fails.
     */
    override fun onLoadMore() {
        if (!loadingMore) {
            loadingMore = true
            // Shows the adapter's footer progress row while the page loads.
            listingAdapter!!.setProgressMore(true)
            var oBrowsePostBean: BrowsePostBean? = null
            try {
                // The list may end with a null progress placeholder, so the item before it is
                // used: for [a, b, null] the cursor comes from b. A list holding only that null
                // indexes -1, which the catch absorbs, leaving the bean null.
                if (listingAdapter!!.itemList.size  > 0) oBrowsePostBean = if (listingAdapter!!.itemList[listingAdapter!!.itemList.size - 1] == null) listingAdapter!!.itemList[listingAdapter!!.itemList.size - 2] else listingAdapter!!.itemList[listingAdapter!!.itemList.size - 1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // With no item found, "0" is sent, the same cursor loadListings uses for a first page.
            val sTimeStamp: String =  if(oBrowsePostBean != null) oBrowsePostBean.timestamp else "0"
            // A non-empty timestamp here makes bindListings append the result instead of replacing
            // the list.
            loadListings(userId,sTimeStamp, "DOWN","")
        }
    }

    /**
     * The value passed in is overwritten by the grid's first visible position whenever the layout
     * manager exists; bindListings restores it after the next page is appended.
     */
    override fun onScrollPosition(scrollPosition: Int) {
        this.scrollPosition = scrollPosition
        gridLayoutManager?.let {
            this.scrollPosition = it.findFirstVisibleItemPosition()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ViewUtils.showDebugLog("onactivity result","onactivity result")
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 11 goes to camera handling and 1122 to gallery handling; other codes
            // fall through.
            if (requestCode == 11) {
                onCameraResult()
            }else if(requestCode == 1122){
                onGalleryResult(data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment and built with the injected factory.
        viewModel = ViewModelProvider(this, factory).get(ProfileViewModel::class.java)
        profileViewModel = ImageUploadViewModel(requireActivity().application)
        // Resetting the adapter makes bindListings build a fresh one bound to the new RecyclerView
        // when the view is recreated on a retained fragment instance.
        listingAdapter = null
        // initViews sends the first profile request; its observer is attached inside
        // requestProfileData, not in observeViewModel.
        initViews()
        observeViewModel()

    }
    /**
     * Override Fragment Lifecycle
     */

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_layout, container, false)
    }
    fun getListingAdapter(): OtherUserListingAdapter? {
        return listingAdapter
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills factory, which onViewCreated reads later in the lifecycle.
        AndroidSupportInjection.inject(this)
    }
    private fun setupClickListeners() {
        // Settings
        iconSettings.setSafeOnClickListener {
            val intent = Intent(activity, ActivitySettings::class.java)
            startActivity(intent)
        }

        // Favourites
        ll_favorites.setSafeOnClickListener {

            // Passes the profile's userId, though the row is visible only on the user's own
            // profile.
            ActivityUserFavourite.launch(activity,userId)
        }
        // FAQ Screen Launch
        ll_customer_chat.setSafeOnClickListener {
            val intent = Intent(activity, FaqActivity::class.java)
            startActivity(intent)
        }

        // Orders Screen
        ll_purchases.setSafeOnClickListener {
            ActivityOrderListing.start(activity,userId)
        }

        // Change Profile Pic
        profile_imgview.setSafeOnClickListener {

            showImagePopup()
        }

        // Rating Screen
        rating_layout.setSafeOnClickListener {

            // Passes the name currently displayed, which reflects the last populateProfile.
            ActivityRatingListing.start(activity,userId,tv_username.text.toString())
        }

        // Impacter Web
        ll_impacter.setSafeOnClickListener {
            val oIntent5 = Intent(activity, ActivityTermsAndPolicy::class.java)
            oIntent5.putExtra("title", "Impacter by Bazario")
            // Uses the default URL resource until a profile with a company leaderboard URL has
            // been loaded.
            if (TextUtils2.isNullOrEmpty(leaderboardUrl))
                oIntent5.putExtra("link", getString(R.string.default_impacter_url))
            else
                oIntent5.putExtra("link", leaderboardUrl)
            startActivity(oIntent5)
        }
        // Share Profile
        btn_follow.setSafeOnClickListener {
            // The same button shares the profile on the user's own page and follows on other
            // pages; isOwnProfile decides on each click.
            if (isOwnProfile()) {
                val prefix = getString(R.string.profile_share_txt)
                try {
                    val oBranchObject = JSONObject()
                    try {
                        AppUtils.sendEvent("Bazario-main", "share-click", "share", activity)
                        oBranchObject.put("name", prefix)
                        // The deep link path and the Android and iOS URL keys all carry the same
                        // in-app path with this userId.
                        oBranchObject.put("\$deeplink_path", "bazario://branch_io/user?user_id=$userId")
                        oBranchObject.put("\$android_url", "bazario://branch_io/user?user_id=$userId")
                        oBranchObject.put("\$ios_url", "bazario://branch_io/user?user_id=$userId")
                        // The desktop link embeds userId and the displayed name, with spaces
                        // replaced by %20.
                        oBranchObject.put("\$desktop_url", String.format("https://www.bazario.example/user/%s/%s", userId, tv_username.text.toString().replace(" ", "%20")))
                        // Disables the label while the link is being created; the callback enables
                        // it again on success or error.
                        ViewUtils.setClickable(tv_foloow, false)
                        AppUtils.createBranchLink(activity, "user-profile", "Share Profile", oBranchObject,
                                object : Branch.BranchLinkCreateListener {
                                    override fun onLinkCreate(url: String?, error: BranchError?) {
                                        // The callback can arrive after the view is destroyed, and
                                        // the view properties would then throw from requireView,
                                        // so it returns early.
                                        if (this@ProfileFragment.view == null) return
                                        ViewUtils.setClickable(tv_foloow, true)
                                        if (error != null) {
                                            ViewUtils.showLog("Branch Error", "Branch create short url failed. Caused by -" + error.message)
                                        } else {
                                            ViewUtils.showLog("url", prefix + url)
                                            // Shares the prefix, a space and the short link.
                                            IntentHelper.shareText(activity,prefix + " " + url,"Bazario - My Profile")
                                        }
                                    }
                                })
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                // Follow user
                val sUserid = Prefs.getString2("userid","")
                // An empty stored id means nobody is signed in, so mobile verification opens
                // instead of a follow request.
                if (sUserid!!.isEmpty()) {
                    val goSignIn = Intent(activity, ActivityMobileVerification::class.java)
                    startActivity(goSignIn)
                }else{
                    requestFollowToggle()
                }
            }
        }
    }
    private fun initViews() {
        // Starts from a hidden state; the country check below and showImpacterLevel decide the
        // impacter row's final visibility.
        ll_impacter.visibility = View.GONE
        tv_add_photo.visibility= View.GONE
        img_camera.visibility = View.GONE
        if(CountryManager.isImpacterAllowed()){
            ll_impacter.visibility = View.VISIBLE
        }else{
            ll_impacter.visibility = View.GONE
        }
        // Two columns; header rows span both through the lookup installed in bindListings.
        gridLayoutManager = GridLayoutManager(activity, 2)
        cl_root.visibility = View.GONE
        arguments?.let {
            // The "otheruserIdExtra" argument selects another user; without it the stored
            // signed-in id is used. With no arguments at all, userId stays empty until the check
            // below fills it.
            userId = if(it.containsKey("otheruserIdExtra")){
                it.getString("otheruserIdExtra")!!
            }else{
                Prefs.getString2("userid","")!!
            }
        }
        if (userId.isEmpty()) {
            userId = Prefs.getString2("userid","")!!
        }
        // The user's own profile shows impacter points, chat, favourites, purchases and the share
        // label. Another user's profile hides them and shows the follow label, which
        // updateFollowButton later sets from the response.
        if (isOwnProfile()) {
            AppUtils.sendEvent("Bazario-main", "Self User Profile", "Profile Screen", activity)
            tv_Impacter_Points.visibility = View.VISIBLE
            ll_customer_chat.visibility = View.VISIBLE
            ll_favorites.visibility = View.VISIBLE
            ll_purchases.visibility = View.VISIBLE
            tv_foloow.text = getString(R.string.share_my_profile)
        } else {
            AppUtils.sendEvent("Bazario-main", "Other User Profile", "Profile Screen", activity)
            tv_Impacter_Points.visibility = View.GONE
            ll_customer_chat.visibility = View.GONE
            ll_favorites.visibility = View.GONE
            ll_purchases.visibility = View.GONE
            tv_foloow.text = getString(R.string.follow_text)
        }

        // Stored hour texts, falling back to string resources.
        tvWeekdays.text = Prefs.getString2("weekdays", getString(R.string.sat_thurs_9_am_12_am))
        tvWeekend.text = Prefs.getString2("weekend", getString(R.string.fridays_9_am_9_pm))
        cl_root.visibility = View.GONE
        // First-page request: the empty timestamp goes out as "0", and paginationTimestamp stays
        // empty so bindListings replaces the list.
        loadListings(userId,"","","")
        setupClickListeners()
    }

    fun showError(error: String) {
        // An error also ends any loading indicator.
        setLoading(false)
        showToast(error)
    }

    fun setLoading(loading: Boolean) {
        // While paging, the adapter's footer shows progress, so the full-screen loadingView is not
        // touched.
        if (!loadingMore) loadingView.visibility = if (loading) View.VISIBLE else View.GONE

    }

    private fun showRating(oUserProfileData: UserProfileData) {
        // Only the exact string "0" hides the value and shows the gray star; any other string,
        // empty included, is shown as given.
        if (oUserProfileData.rating == "0") {
            tvRatingValue.text =""
            tvRatingValue.visibility = View.INVISIBLE
            img_star.setBackgroundResource(R.drawable.ic_rate_gray)
        } else {
            img_star.setBackgroundResource(R.drawable.ic_rate_fill)
            tvRatingValue.text = oUserProfileData.rating
            tvRatingValue.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the signed-in user as the actor and userId as the target user.
     */
    private fun requestFollowToggle() {
        val request = FollowUnfollowRequest()
        request.setUserId( Prefs.getString2("userid",""))
        request.setLanguage( Prefs.getString2("languageprefkey",""))

        request.setFollowUserId( userId) // other user
        // Status is "0" when following is true and empty otherwise, chosen before the toggle.
        request.setStatus(if (following) "0" else "")
        // Each call registers a new observer on the returned LiveData, tied to viewLifecycleOwner.
        viewModel.followByUser(request).observe(viewLifecycleOwner, Observer {
            when (it) {
                is HomeBrowseResource.Error -> showError(it.error)
                is HomeBrowseResource.Progress -> setLoading(it.loading)
                is HomeBrowseResource.SuccessGeneric<*> -> onFollowToggled()
                else -> {}

            }
        })
    }


    /**
     * Asks the view model to delete the signed-in user's picture; on success restoreProfileImage
     * clears the stored URL and shows the add-photo prompts.
     */
    private fun fetchProfileImage() {
        val request = CommonRequest()
        request.setUserId( Prefs.getString2("userid",""))
        viewModel.deleteUserProfilePic(request).observe(viewLifecycleOwner, Observer {
            when (it) {
                is HomeBrowseResource.Error -> showError(it.error)
                is HomeBrowseResource.Progress -> setLoading(it.loading)
                is HomeBrowseResource.SuccessGeneric<*>-> restoreProfileImage()
                else -> {}
            }
        })
    }

    /**
     * Builds two lines: label, location, member-since label and date, then the counts. For 3
     * followers and 5 followings the second line reads "3 <follower label>5 <following label>".
     * The location comes from stored preferences, not from the profile response.
     */
    private fun showMemberDetails(memberSince: String,  followerCount: String, followingCount: String) {

        val description = SpannableStringBuilder()
        description.append(getString(R.string.loc_member_details))
                .append(" ")
                .append(Prefs.getString2("location",""))
                .append(getString(R.string.member_since))
                .append(memberSince)
                .append("\n")
                .append(followerCount)
                .append(" ")
                .append(getString(R.string.follower_since))
                .append(followingCount)
                .append(" ")
                .append(getString(R.string.following_since))
        // SpannedString copies the builder's content into a fixed text.
        tv_location.text = SpannedString(description)
    }

    /**
     * The same request path serves the first page, reloads and later pages; every success goes
     * through populateProfile.
     */
    private fun requestProfileData(request: CommonRequest) {
        viewModel.getProfileDetails(request).observe(viewLifecycleOwner, Observer {
            when (it) {
                is HomeBrowseResource.Error -> {
                    // On a paging failure, clears the guard and the footer so the next scroll can
                    // try again.
                    if (loadingMore) {
                        loadingMore = false
                        listingAdapter?.setProgressMore(false)
                        listingAdapter?.setMoreLoading(false)
                    }
                    showError(it.error)
                }
                is HomeBrowseResource.Progress -> setLoading(it.loading)
                is HomeBrowseResource.SuccessGeneric<*> -> {
                    // The cast assumes the payload is UserProfileData; any other type throws
                    // ClassCastException.
                    populateProfile(it.data as UserProfileData)
                }
                else -> {}
            }
        })
    }

    private fun observeViewModel() {
        // On upload success, the URL is stored as "imgurl", broadcast locally under "ImageUrl" and
        // loaded into the picture view; a null value throws at the !! below.
        profileViewModel.uploadedUrl.observe(viewLifecycleOwner, Observer {
            val imageUrl = it!!
            loadingBar.visibility = View.GONE
            Prefs.putString2("imgurl",imageUrl)
            val map = HashMap<String, String>()
            map["ImageUrl"] = imageUrl
            (AppAccessor.getContext() as CaltaRioApplication).sendLocalBroadcast("ON_PROFILE_IMAGE_UPDATED",map)
            val settings = AppAccessor.getSettings()
            settings.placeholder(null, R.color.common_grey, R.color.common_grey).loadImage(imageUrl,
                    profile_imgview,
                    settings.transformation)
            setImageLoading(false)
        })
        // On upload failure, hides the bar and shows the message as a toast.
        profileViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            loadingBar.visibility = View.GONE
            ViewUtils.showToast(it)
            setImageLoading(false)
        })
    }

    /**
     * upDown goes into the request's direction and filter into its position field.
     */
    private fun loadListings(otherUserID: String, timestamp: String, upDown: String, filter: String) {
        paginationTimestamp = timestamp
        val request = CommonRequest()
        request.setLanguage( Prefs.getString2("languageprefkey","1"))
        // Starts from the signed-in id, or from otherUserID when nobody is signed in.
        request.setUserId( if (TextUtils.isEmpty(Prefs.getString2("userid",""))) otherUserID else  Prefs.getString2("userid",""))
        request.setDirection( upDown)
        // An empty timestamp is sent as "0", while paginationTimestamp keeps the empty string, so
        // bindListings still treats the result as a first page.
        request.setLastTimestamp( if (timestamp.isEmpty()) "0" else timestamp)
        request.setPosition( filter)

        // A non-empty otherUserID then replaces that id. Signed in as "A" and viewing "B", the
        // request carries "B"; the signed-in id is used only when otherUserID is empty.
        request.setUserId(if (TextUtils.isEmpty(otherUserID)) request.getUserId() else otherUserID)
        requestProfileData(request)
    }
    private fun onGalleryResult(data: Intent?) {
        var imagePath: String? = null
        // A null result intent throws here.
        val imageUri = data!!.data
        if (imageUri != null) {
            // Tries IntentHelper.getRealPath first. If that gives no path, an external-storage
            // document uses its document path and a downloads document uses the URI's last path
            // segment. With no path found, nothing further happens.
            imagePath = IntentHelper.getRealPath(activity, imageUri)
            if (imagePath == null) {
                if (FileUtils.isExternalStorageDocument(imageUri)) {
                    imagePath = FileUtils.getDocumentPath(activity, imageUri)
                    // Only this branch also stores the resolved path in the field.
                    this.imagePath = imagePath
                } else if (FileUtils.isDownloadsDocument(imageUri)) {
                    imagePath = imageUri.lastPathSegment
                }
            }
        }
        if (imagePath != null) {
            try {
                val im: File = File(imagePath)
                val settings = AppAccessor.getSettings()
                val request = settings.placeholder(
                        object : Callback{
                            override fun onError(e: Exception) {
                                setImageLoading(false)
                            }
                            override fun onSuccess() {
                                setImageLoading(true)
                            }
                        },
                        R.color.common_grey,
                        R.color.common_grey
                )
                request.loadLocalImage("file://" + imageUrl, profile_imgview, settings.transformation)
                img_camera.visibility = View.GONE
                tv_add_photo.visibility= View.GONE
                // A newly chosen picture restores the delete entry in the popup.
                hasProfileImage = false
                // Uploads the file resolved from the picked URI.
                uploadProfileImage(im)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun onCameraResult() {
        // Runs only after takePhoto has set imageUrl; it previews the captured file and then
        // uploads the file at imagePath.
        if (!TextUtils.isEmpty(imageUrl)) {
            val imageBean = GsonImageListBean()
            imageBean.setmFrom("uri")
            imageBean.setmType("image")
            imageBean.setmUri(imageUrl)
            val settings = AppAccessor.getSettings()
            val request = settings.placeholder(
                    object : Callback {
                        override fun onError(e: Exception) {
                            setImageLoading(false)
                        }
                        override fun onSuccess() {
                            setImageLoading(true)
                        }
                    },
                    R.color.common_grey,
                    R.color.common_grey
            )
            request.loadLocalImage(imageUrl, profile_imgview, settings.transformation)
            img_camera.visibility = View.GONE
            tv_add_photo.visibility= View.GONE
            hasProfileImage = false
            try {
                if (imagePath != null) {
                    uploadProfileImage(File(imagePath))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun loadProfileImage(imageUrl: String?) {
        // A null or empty URL leaves the current image in place.
        if (!imageUrl.isNullOrEmpty()) {
            AppAccessor.getSettings().placeholder(
                    null,
                    R.color.common_grey,
                    R.color.common_grey
            )
                    .loadImage(imageUrl, profile_imgview, AppAccessor.getSettings().transformation)
        }
    }

    private fun restoreProfileImage() {
        // Clears the stored URL first, so the load below reads the cleared value.
        Prefs.putString2("imgurl","")
        val settings = AppAccessor.getSettings()
        val request = settings.placeholder(
                null,
                R.color.common_grey,
                R.color.common_grey
        )
        request.loadImage(Prefs.getString2("imgurl",""), profile_imgview, settings.transformation)
        // Shows the camera icon and add-photo label, and setting hasProfileImage true removes the
        // delete entry from the popup.
        img_camera.visibility = View.VISIBLE
        tv_add_photo.visibility = View.VISIBLE
        hasProfileImage = true
    }

    private fun updateFollowButton(oUserProfileData: UserProfileData) {
        val isFollowing = oUserProfileData.isFollowing
        // Counts as followed only when the value is non-empty and equals "TRUE" ignoring case:
        // "true" is followed, while null, "" and "false" are not.
        val followed = java.lang.Boolean.valueOf(!TextUtils.isEmpty(isFollowing) && isFollowing.equals("TRUE", ignoreCase = true))
        following = followed
        // The user's own profile keeps the share label whatever the follow value says.
        if (!isOwnProfile()) {
            if (followed) {
                tv_foloow.text = getString(R.string.following)
                btn_follow.setBackgroundResource(R.drawable.grayborder)
                // With no host activity, only the text color change is skipped.
                hostActivity?.let {
                    tv_foloow.setTextColor(ContextCompat.getColor(it,R.color.black))
                }
                img_check.visibility = View.VISIBLE
            } else {
                tv_foloow.text = getString(R.string.follow)
                btn_follow.setBackgroundResource(R.drawable.base_green_solid_corners)
                hostActivity?.let {
                    tv_foloow.setTextColor(ContextCompat.getColor(it,R.color.white))
                }
                img_check.visibility = View.GONE
            }
        } else {
            tv_foloow.text = getString(R.string.share_my_profile)
        }
    }

    private fun isOwnProfile(): Boolean {
        // Also fills an empty userId from the stored id, so an empty id counts as the user's own
        // profile; the comparison ignores case.
        if (TextUtils.isEmpty(userId)) userId=Prefs.getString2("userid","")!!
        return userId.equals(Prefs.getString2("userid",""), ignoreCase = true)
    }

    private fun populateProfile(oProfileData: UserProfileData?) {
        loadingView.visibility = View.GONE
        if (oProfileData != null) {
            // Logs the whole profile as JSON via Gson.
            val sJsonParser = AppAccessor.getGson().toJson(oProfileData)
            ViewUtils.showLog("profile data", sJsonParser)
            //if not loading more then show rating impacter etc.
            if (!loadingMore) {
                showRating(oProfileData)
                // Empty counts are shown as "0".
                tvNumberSelling.text = if (TextUtils.isEmpty(oProfileData.totalnumberoflistings)) "0" else oProfileData.totalnumberoflistings
                tvSold.text = if (TextUtils.isEmpty(oProfileData.numberofsolditems)) "0" else oProfileData.numberofsolditems
                if (isOwnProfile()) {
                    var impactorCredit = if (TextUtils.isEmpty(oProfileData.impactorcredit)) "0" else oProfileData.impactorcredit
                    tv_Impacter_Points.text = String.format(getString(R.string.impacter_credit), impactorCredit)
                    // A credit of exactly "0" hides the points row, even on the user's own profile
                    // where initViews showed it.
                    tv_Impacter_Points.visibility = if (impactorCredit == "0") View.GONE else View.VISIBLE
                }
                val levelStr = if (TextUtils.isEmpty(oProfileData.impacterlevel)) "0" else oProfileData.impacterlevel
                // An empty level becomes "0" first; any other non-numeric value throws
                // NumberFormatException.
                val level = Integer.parseInt(levelStr)
                showImpacterLevel(level)
                tvNumberReviews.text = String.format(getString(R.string.no_of_reviews), oProfileData.numberofuserwhogaverating)
                tv_username.text = oProfileData.userName
                // The member-since date is reformatted by DateUtils with the "dd/M/yyyy" pattern;
                // empty follower and following counts become "0".
                showMemberDetails(DateUtils.reformatDate(oProfileData.membersincedate, "dd/M/yyyy"),  if (TextUtils.isEmpty(oProfileData.numberOfFollower)) "0" else oProfileData.numberOfFollower,if (TextUtils.isEmpty(oProfileData.numberoffollowings)) "0" else oProfileData.numberoffollowings)
                loadProfileImage(oProfileData.profilePic)
                updateFollowButton(oProfileData)
                cl_root.visibility = View.VISIBLE
                // Only the first company board is read; a null URL keeps the previous
                // leaderboardUrl.
                if (oProfileData.companybyuserid.size > 0) {
                    val objectBoard: CompanyBoard = oProfileData.companybyuserid[0]
                    if (objectBoard.companyleaderboardurl != null) {
                        leaderboardUrl = objectBoard.companyleaderboardurl
                    }
                }
            }

            val itemList = oProfileData.listinglist
            // Rewrites like flags in place: "0" becomes "false" and every other value becomes
            // "true", so the adapter sees only these two strings.
            for (indexLikeDis in itemList.indices) {
                val oBrowsePostBean = itemList[indexLikeDis]
                val value = if (oBrowsePostBean.userLikeOrNot == "0") "false" else "true"
                oBrowsePostBean.userLikeOrNot = value
            }
            // Changes the heading only while it is hidden; once shown, this block never hides it.
            if (tvImSelling.visibility == View.GONE) {
                if (itemList.isEmpty()) {
                    tvImSelling.visibility = View.GONE
                } else {
                    tvImSelling.visibility = View.VISIBLE
                }
            }
            bindListings(itemList)
        }
    }

    private fun showImpacterLevel(level: Int) {
        // Level 0 hides the impacter row.
        if (level == 0) {
            ll_impacter.visibility = View.GONE
        } else {
            // Fills the first level icons, up to five, with the charity drawable; level 7 fills
            // all five and still shows "7". Icons past the level are left untouched.
            for (iCount in 0 until level) {
                when (iCount) {
                    0 -> img_impacter_1.setImageResource(R.drawable.ic_charity)
                    1 -> img_impacter_2.setImageResource(R.drawable.ic_charity)
                    2 -> img_impacter_3.setImageResource(R.drawable.ic_charity)
                    3 -> img_impacter_4.setImageResource(R.drawable.ic_charity)
                    4 -> img_impacter_5.setImageResource(R.drawable.ic_charity)
                }
            }
            tv_impacter_level.text = String.format(getString(R.string.impacter_level),level.toString())
            // The country check still applies after a non-zero level.
            ll_impacter.visibility = if (CountryManager.isImpacterAllowed()) View.VISIBLE else View.GONE
        }
    }

    /**
     * With no activity, nothing happens and the adapter stays null.
     */
    private fun bindListings(itemList: List<BrowsePostBean>) {
        // setup or append
        if (listingAdapter == null) {
            if (activity != null) {
                if (itemList.size > 0) {
                    tvImSelling.visibility = View.VISIBLE
                }
                listingAdapter = OtherUserListingAdapter(activity!!, itemList, this, this)
                // View type 0 spans both columns and type 1 takes one. Other types, and positions
                // past the item count, span both. Types [0, 1, 1, 1] give a full-width row, a
                // pair, then one item alone on the next row.
                gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                            if (listingAdapter != null && position < listingAdapter!!.itemCount) {
                                when (listingAdapter!!.getItemViewType(position)) {
                                    0 -> 2
                                    1 -> 1
                                    else -> 2
                                }
                            } else 2
                }
                recycler_listing.layoutManager = gridLayoutManager
                // The adapter also keeps references to the layout manager and the RecyclerView.
                listingAdapter!!.setLinearLayoutManager(gridLayoutManager)
                listingAdapter!!.setRecyclerView(recycler_listing)
                recycler_listing.adapter = listingAdapter
                // Runs after the adapter is set, because attachScrollListener reads
                // recycler_listing.adapter.
                attachScrollListener()
            }
        } else {
            // An empty timestamp marks a first-page load, such as the reload after a follow
            // toggle, so the whole list is replaced.
            if (paginationTimestamp == "") {
                if (itemList.size > 0) {
                    tvImSelling.visibility = View.VISIBLE
                }
                listingAdapter?.update(itemList)
            } else {
                if (itemList.size > 0) {
                    tvImSelling.visibility = View.VISIBLE
                }
                // Clears the footer and the paging flags before appending, so the next scroll can
                // request again.
                listingAdapter!!.setProgressMore(false)
                listingAdapter!!.setMoreLoading(false)
                loadingMore = false
                listingAdapter!!.addItemMore(itemList)
                // Restores the position captured by onScrollPosition, so appending does not move
                // the grid.
                if (scrollPosition != -1) {
                    gridLayoutManager!!.scrollToPosition(scrollPosition)
                    scrollPosition = -1
                } else {
                    scrollPosition = -1
                }
            }
        }
    }

    /**
     * Event Listeners
     */
    private fun onFollowToggled() {
        val followed = following
        if (followed) {
            val map = HashMap<String,Any>()
            map.put("users followed","Started following "+tv_username.text.toString())
        } else {
            val map = HashMap<String,Any>()
            map.put("users unfollowed", tv_username.text.toString()+" Unfollowed")
        }
        if (followed) {
            tv_foloow.text = getString(R.string.follow)
            btn_follow.setBackgroundResource(R.drawable.base_green_solid_corners)
            // requireActivity throws if the fragment is detached when the response arrives.
            tv_foloow.setTextColor( ContextCompat.getColor(requireActivity(),R.color.white))
            img_check.visibility = View.GONE
        } else {
            tv_foloow.text = getString(R.string.following)
            btn_follow.setBackgroundResource(R.drawable.grayborder)
            tv_foloow.setTextColor( ContextCompat.getColor(requireActivity(),R.color.black))
            img_check.visibility = View.VISIBLE
        }
        following = !followed
        // refresh listings as well

        loadListings(userId,"","","")
    }

    private fun showImagePopup() {
        // Three entries: take photo, add from gallery, delete; while hasProfileImage is true, only
        // the first two are offered.
        var lPopupMenu = arrayOf(
                getString(R.string.txt_take_photo),
                getString(R.string.txt_add_from_gallery),
                getString(R.string.txt_delete))
        if (hasProfileImage) {
            lPopupMenu = lPopupMenu.copyOfRange(0,2)
        }
        ViewUtils.showPopMenu(activity, R.layout.profile_popup, profile_imgview, lPopupMenu, object: PopupMenu.OnMenuItemClickListener {

            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Items are matched by title against fixed English and Arabic literals, so these
                // literals must equal the string resources the menu is built from; an unmatched
                // title returns false.
                when (item.title.toString()) {
                    "Take photo","قم بأخذ صورة"-> {
                        // With camera permission granted, the photo is taken. Otherwise this click
                        // only asks for storage and camera permissions with request code 2, and a
                        // null activity just ends the click.
                        if (ContextCompat.checkSelfPermission(AppAccessor.getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            takePhoto()
                        } else {
                            ActivityCompat.requestPermissions(
                                activity ?: return true,
                                arrayOf(
                                    (android.Manifest.permission.READ_EXTERNAL_STORAGE),
                                    (android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    (android.Manifest.permission.CAMERA)
                                ),
                                2
                            )
                        }
                        return true
                    }
                    "Add from gallery","اضف صور من الجاليري" -> {
                        // With read-storage permission granted, the gallery opens. Otherwise this
                        // click only asks for that permission with request code 1.
                        if (ContextCompat.checkSelfPermission(AppAccessor.getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            pickFromGallery()
                        } else {
                            ActivityCompat.requestPermissions(
                                activity ?: return true,
                                arrayOf(
                                    (android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                ),
                                1
                            )
                        }
                        return true
                    }
                    "Delete","احذف"-> {
                        // Deletes the current picture through the view model.
                        fetchProfileImage()
                        return true
                    }
                }
                return false
            }
        }, Gravity.CENTER)

    }


    private fun takePhoto() {
        // Creates the image directory if needed, then names the file "<dir>/<current millis>.jpg"
        // so each capture gets a new path.
        val oFile = File(AppConfig.IMAGE_DIRECTORY)
        if (!oFile.exists()) {
            oFile.mkdirs()
        }
        imagePath = String.format("%s/%s.jpg", oFile.absolutePath, System.currentTimeMillis().toString())
        ViewUtils.showLog("filepath", "file://$imagePath")
        val im: File = File(imagePath)
        // Both fields must be set before the camera opens, because onCameraResult reads them when
        // the result returns.
        imageUrl = "file://" + im.absolutePath
        // The FileProvider authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if no provider in the manifest matches. A null activity passes
        // a null URI.
        val uriFromFile: Uri? = if (activity != null) FileProvider.getUriForFile(activity!!,
                activity!!.packageName + ".provider", im)
        else null
        IntentHelper.openCamera(this, uriFromFile)
    }

    private fun pickFromGallery() {
        val oFile = File(AppConfig.IMAGE_DIRECTORY)
        if (!oFile.exists()) {
            oFile.mkdirs()
        }
        // Sets the same path fields as takePhoto before opening the gallery; onGalleryResult then
        // resolves the picked URI on its own.
        imagePath = String.format("%s/%s.jpg", oFile.absolutePath, System.currentTimeMillis().toString())
        val im: File = File(imagePath)
        imageUrl = "file://" + im.absolutePath
        IntentHelper.openGallery(this)
    }

    fun uploadProfileImage(mFile: File) {
        loadingBar.visibility  =View.VISIBLE
        val fileName = "users/"+ mFile.name
        profileViewModel.fetchUploadUrl(fileName,mFile)
    }

    fun setImageLoading(loading: Boolean) {}
}

// Views of profile_layout, found with findViewById (they were kotlinx.android.synthetic properties).
private val ProfileFragment.btn_follow: android.view.View get() = requireView().findViewById(R.id.btn_follow)
/**
 * Each read calls findViewById on the current view, so after recreation these return the new
 * views. Before onViewCreated or after onDestroyView, requireView throws.
 */
private val ProfileFragment.cl_root: android.view.View get() = requireView().findViewById(R.id.cl_root)
private val ProfileFragment.iconSettings: android.view.View get() = requireView().findViewById(R.id.iconSettings)
private val ProfileFragment.img_camera: android.view.View get() = requireView().findViewById(R.id.img_camera)
private val ProfileFragment.img_check: android.view.View get() = requireView().findViewById(R.id.img_check)
private val ProfileFragment.img_impacter_1: android.widget.ImageView get() = requireView().findViewById(R.id.img_impacter_1)
private val ProfileFragment.img_impacter_2: android.widget.ImageView get() = requireView().findViewById(R.id.img_impacter_2)
private val ProfileFragment.img_impacter_3: android.widget.ImageView get() = requireView().findViewById(R.id.img_impacter_3)
private val ProfileFragment.img_impacter_4: android.widget.ImageView get() = requireView().findViewById(R.id.img_impacter_4)
private val ProfileFragment.img_impacter_5: android.widget.ImageView get() = requireView().findViewById(R.id.img_impacter_5)
private val ProfileFragment.img_star: android.view.View get() = requireView().findViewById(R.id.img_star)
private val ProfileFragment.ll_customer_chat: android.view.View get() = requireView().findViewById(R.id.ll_customer_chat)
private val ProfileFragment.ll_favorites: android.view.View get() = requireView().findViewById(R.id.ll_favorites)
private val ProfileFragment.ll_impacter: android.view.View get() = requireView().findViewById(R.id.ll_impacter)
private val ProfileFragment.ll_purchases: android.view.View get() = requireView().findViewById(R.id.ll_purchases)
private val ProfileFragment.loadingBar: android.view.View get() = requireView().findViewById(R.id.loadingBar)
private val ProfileFragment.loadingView: android.view.View get() = requireView().findViewById(R.id.loadingView)
private val ProfileFragment.profile_imgview: android.widget.ImageView get() = requireView().findViewById(R.id.profile_imgview)
private val ProfileFragment.rating_layout: android.view.View get() = requireView().findViewById(R.id.rating_layout)
/**
 * Typed as RecyclerView so bindListings can set its layout manager and adapter and attach the
 * scroll listener.
 */
private val ProfileFragment.recycler_listing: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recycler_listing)
private val ProfileFragment.tvImSelling: android.view.View get() = requireView().findViewById(R.id.tvImSelling)
private val ProfileFragment.tvNumberReviews: android.widget.TextView get() = requireView().findViewById(R.id.tvNumberReviews)
private val ProfileFragment.tvNumberSelling: android.widget.TextView get() = requireView().findViewById(R.id.tvNumberSelling)
private val ProfileFragment.tvRatingValue: android.widget.TextView get() = requireView().findViewById(R.id.tvRatingValue)
private val ProfileFragment.tvSold: android.widget.TextView get() = requireView().findViewById(R.id.tvSold)
private val ProfileFragment.tvWeekdays: android.widget.TextView get() = requireView().findViewById(R.id.tvWeekdays)
private val ProfileFragment.tvWeekend: android.widget.TextView get() = requireView().findViewById(R.id.tvWeekend)
private val ProfileFragment.tv_Impacter_Points: android.widget.TextView get() = requireView().findViewById(R.id.tv_Impacter_Points)
private val ProfileFragment.tv_add_photo: android.view.View get() = requireView().findViewById(R.id.tv_add_photo)
private val ProfileFragment.tv_foloow: android.widget.TextView get() = requireView().findViewById(R.id.tv_foloow)
private val ProfileFragment.tv_impacter_level: android.widget.TextView get() = requireView().findViewById(R.id.tv_impacter_level)
private val ProfileFragment.tv_location: android.widget.TextView get() = requireView().findViewById(R.id.tv_location)
private val ProfileFragment.tv_username: android.widget.TextView get() = requireView().findViewById(R.id.tv_username)
