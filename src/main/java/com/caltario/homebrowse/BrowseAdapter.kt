/*
 * Shows a list of browse posts as price cards, each with a like button and a thumbnail, and lets
 * users like posts and open a post's detail screen. The items setter stores the list and redraws
 * every row, and onBindViewHolder passes each post to BrowseViewHolder.bind. bind sets the price,
 * sold, like and image views and attaches the two click handlers. A like tap updates the post bean
 * and its views at once, then sends the new state to the server through ApiCall. The detail screen
 * reports like changes back, which are written into the same bean before the row is redrawn.
 */
package com.caltario.homebrowse

import android.app.Activity
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.AccountManager
import app.util.AppAccessor
import app.util.AppUtils
import app.util.CountryManager
import app.util.NetworkUtils
import app.util.ObjectUtils
import app.util.Prefs
import com.google.android.gms.common.util.CollectionUtils
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.databinding.BrowsePostItemBinding
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.listeners.ItemClickListener
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.retrofit.client.CaltarioParser
import com.ta.caltario.view.FontTextView
import com.ta.caltario.view.utils.ViewUtils
import k.o.a.a.util.loadImage
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Keeps the activity only through a WeakReference, so the adapter does not stop it from being
 * garbage collected; get() may return null once it is gone.
 */
class BrowseAdapter(private val activityRef: WeakReference<Activity>) : RecyclerView.Adapter<BrowseAdapter.BrowseViewHolder>() {
    // Value of priceDrop that marks an item with a reduced price
    private val priceDropMarker: String = "1"
    /**
     * Used by the like handler to check the user's phone and email verification.
     */
    private val session: AccountManager = AccountManager()
    /**
     * Setting a new list redraws all rows through notifyDataSetChanged, with no diff against the
     * old list.
     */
    var items: List<BrowsePostBean> = ArrayList()
        set(items) {
            field = items
            notifyDataSetChanged()
        }
    /**
     * Optional; receives like taps from users whose phone and email are not both verified, with a
     * null view argument.
     */
    var clickListener: ItemClickListener<BrowsePostBean>? = null

    /**
     * Returns 0 for an empty list, otherwise the list size.
     */
    override fun getItemCount(): Int = if (CollectionUtils.isEmpty(items)) 0 else items.size

    override fun onBindViewHolder(holder: BrowseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowseViewHolder {
        // Passes attachToRoot as false because the RecyclerView attaches the row view itself.
        return BrowseViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.item_fragment_browse, parent, false))
    }

    /**
     * Reports a like on [item] to analytics; does nothing when [like] is false.
     */
    private fun addMixpanelEvent(like: Boolean, item: BrowsePostBean) {
        // Sends an "Item liked" event with the source, post ID and name, then a Firebase event
        // with the post ID and the stored selected category names. Any exception is printed and
        // swallowed, so analytics failures do not stop the like.
        if (like) try {
            val properties: JSONObject = JSONObject()
            properties.put("ref", "Browse")
            properties.put("post_ID", item.postId)
            properties.put("post_name", item.productName)
            AppUtils.sendUserInfo("Item liked", properties)
            val firebaseEventBundle: Bundle = Bundle()
            firebaseEventBundle.putString(CaltarioParser.getLocalizedString(R.string.event_view_item_postid), item.postId)
            firebaseEventBundle.putString(CaltarioParser.getLocalizedString(R.string.event_view_item_category), Prefs.getString2("CATEGORY_SELECTED_NAMES_JSON", ""))
            AppUtils.logFirebaseEvent(CaltarioParser.getLocalizedString(R.string.event_view_item), firebaseEventBundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the like count in the highlighted font when [liked], dimmed otherwise.
     */
    private fun styleCountTextView(textView: FontTextView, liked: Boolean) {
        if (liked) {
            textView.setFontType("3")
            textView.alpha = 1.0f
        } else {
            textView.setFontType("1")
            textView.alpha = 0.8f
        }
    }

    inner class BrowseViewHolder(val binding: BrowsePostItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Handles the server reply to a like or unlike. It shows the returned message as a toast
         * when there is one and ignores unauthorized access.
         */
        inner class LikeResultCallback : ApiCall.ResultCallback2<Any> {
            override fun onUnauthorizedAccess() {}

            override fun onResult(result: Any?, msg: String?) {
                if (!ObjectUtils.isNull(msg)) ViewUtils.showToast(msg)
            }
        }

        /**
         * Toggles the like state of [item] locally and sends it to the server.
         */
        private fun likeItem(item: BrowsePostBean) {
            if (ObjectUtils.isNull(item)) return
            // The new state is the opposite of the stored flag, so any value other than "1" or
            // "true" (including "0") is treated as not liked, and this tap becomes a like.
            val like = !(item.getUserLikeOrNot().equals("1", true) || item.getUserLikeOrNot().equals("true", true))
            // Throws NumberFormatException when totalLike is not an integer string, and nothing
            // here catches it. Example: with totalLike "5" and a flag of "0", like is true, so the
            // count becomes 6 and the flag "1". With a flag of "1", the count becomes 4 and the
            // flag "0".
            var count = item.getTotalLike().toInt()
            if (like) {
                count++
                binding.icon.setBackgroundResource(R.drawable.green_like)
                item.userLikeOrNot = "1"
                // Analytics are sent only for a new like, not for an unlike.
                addMixpanelEvent(true, item)
            } else {
                count--
                binding.icon.setBackgroundResource(R.drawable.shape)
                item.userLikeOrNot = "0"
            }
            styleCountTextView(binding.likeNumber, !like)
            binding.likeNumber.text = count.toString()
            // Writes the new count into the bean so that a later rebind of this row shows the same
            // number.
            item.totalLike = count.toString()
            // The request is sent after the views and bean are updated. The callback only shows a
            // message, so the local change stays as set whatever the server replies.
            ApiCall(LikeResultCallback()).likeOrUnlikeFeed(item.postId, like)
        }

        fun bind(browsePostBean: BrowsePostBean) {
            binding.setPost(browsePostBean)
            // Shows a fixed "SAR" when Saudi is the selected country, otherwise the post's own
            // currency symbol.
            binding.tvCurrency.text = if (CountryManager.isSaudiSelected()) "SAR" else browsePostBean.getCurrencySymbol()
            if (browsePostBean.priceDrop.equals(priceDropMarker, true)) {
                // Uses the currency text set just above, so that line must run first. Example: an
                // oldPrice of "120" with SAR gives "120 SAR", shown struck through.
                binding.tvOldPrice.text = String.format("%s %s", browsePostBean.oldPrice, binding.tvCurrency.text.toString())
                binding.tvOldPrice.paintFlags = binding.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvOldPrice.visibility = View.VISIBLE
                binding.tvPriceDropPercentage.visibility = View.VISIBLE
                binding.listingPriceText.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red))
                binding.tvCurrency.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red))
            } else {
                binding.tvOldPrice.visibility = View.GONE
                binding.tvPriceDropPercentage.visibility = View.GONE
                binding.listingPriceText.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black))
                binding.tvCurrency.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black))
            }
            // setLetterSpacing is only available from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.soldLbl.setLetterSpacing(0.2f)
            }
            // Sold posts hide the whole like area, so the like count and icon are set only for
            // unsold posts.
            if (browsePostBean.selloutstatus.equals("true", true)) {
                binding.likeLayout.visibility = View.GONE
                binding.soldLbl.visibility = View.VISIBLE
            } else {
                binding.likeLayout.visibility = View.VISIBLE
                binding.soldLbl.visibility = View.GONE
                binding.likeNumber.text = browsePostBean.totalLike
                // Accepts "1" or "true" in any case as liked, the same test likeItem uses.
                if (browsePostBean.userLikeOrNot.equals("1", true) || browsePostBean.userLikeOrNot.equals("true", true)) {
                    binding.icon.setBackgroundResource(R.drawable.green_like)
                    styleCountTextView(binding.likeNumber, true)
                } else {
                    binding.icon.setBackgroundResource(R.drawable.shape)
                    styleCountTextView(binding.likeNumber, false)
                }
            }
            try {
                val imageUrl: String? = browsePostBean.thumbactiveimageurl
                // When the URL is null, the progress bar and image are left as they are. If
                // loading throws, the image falls back to plain white.
                if (imageUrl != null) {
                    binding.progressBar11.visibility = View.GONE
                    binding.ivBackground.loadImage(imageUrl, R.color.white)
                }
            } catch (ex: Exception) {
                binding.ivBackground.setImageResource(R.color.white)
            }
            // Shows the cause badge only when causeid is present and not "0".
            if (!ObjectUtils.isNull(browsePostBean.causeid) && !browsePostBean.causeid.equals("0", true)) {
                binding.imgImpacter.visibility = View.VISIBLE
            } else {
                binding.imgImpacter.visibility = View.GONE
            }
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read at click time. NO_POSITION means the row is not
                    // currently laid out, and such clicks are ignored.
                    val position: Int = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val activity: Activity? = activityRef.get()
                        ActivityAddDetail.launchAnimated(activity, browsePostBean, browsePostBean.postId, null, binding.ivBackground, object : ActivityAddDetail.LikeUpdateListener {
                            // The detail screen reports the final like state and count. They are
                            // copied into the bean, and the row at the position captured at click
                            // time is redrawn.
                            override fun onLikeUpdate(postId: String?, liked: String?, totalLikes: String?) {
                                browsePostBean.userLikeOrNot = liked
                                browsePostBean.totalLike = totalLikes
                                notifyItemChanged(position)
                            }
                        }, browsePostBean.imgUrl)
                    }
                }
            })
            binding.likeLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Replaces a null flag with "0" so that likeItem sees it as not liked.
                    if (ObjectUtils.isNull(browsePostBean.userLikeOrNot)) browsePostBean.userLikeOrNot = "0"
                    if (NetworkUtils.isNetworkAvailable()) {
                        val accountManager: AccountManager? = session
                        if (accountManager != null) {
                            if (accountManager.isPhoneAndEmailVerified()) {
                                // The stored user ID is compared with the seller ID, ignoring
                                // case, so users cannot like their own posts.
                                if (Prefs.getString2("userid", "").equals(browsePostBean.sellerId, true)) ViewUtils.showToast(AppAccessor.getResources().getString(R.string.can_not_like_own_post)) else likeItem(browsePostBean)
                            } else if (accountManager.isPhoneVerified()) {
                                if (clickListener != null) clickListener!!.onItemClicked(adapterPosition, null, browsePostBean)
                            } else if (clickListener != null) clickListener!!.onItemClicked(adapterPosition, null, browsePostBean)
                        }
                    } else ViewUtils.showToast(AppAccessor.getResources().getString(R.string.no_internet))
                }
            })
        }
    }
}
