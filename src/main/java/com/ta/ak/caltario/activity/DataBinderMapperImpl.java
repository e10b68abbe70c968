/*
 * Resolves data-binding classes for this module's layouts. A static table maps each R.layout id to
 * a case number from 1 to 24. getDataBinder looks up that number, checks the root view's tag and
 * constructs the matching binding class. getLayoutId walks the same table the other way, turning a
 * root tag back into a layout id through layoutNames. collectDependencies names the base-adapters
 * mapper as the one other mapper, and convertBrIdToString turns six BR ids into their names.
 * Layouts outside the table yield null from getDataBinder and 0 from getLayoutId.
 */
package com.ta.ak.caltario.activity;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.databinding.BalanceActivityBinding;
import com.ta.ak.caltario.activity.databinding.BalanceBinding;
import com.ta.ak.caltario.activity.databinding.BankWithdrawalBindingImpl;
import com.ta.ak.caltario.activity.databinding.BrowsePostItemBindingImpl;
import com.ta.ak.caltario.activity.databinding.CategoryLayoutBindingImpl;
import com.ta.ak.caltario.activity.databinding.CategoryListBindingImpl;
import com.ta.ak.caltario.activity.databinding.FeedsBinding;
import com.ta.ak.caltario.activity.databinding.HomeTabsBinding;
import com.ta.ak.caltario.activity.databinding.ListToolbarBindingImpl;
import com.ta.ak.caltario.activity.databinding.LoadingBarBindingImpl;
import com.ta.ak.caltario.activity.databinding.LoadingFrameBindingImpl;
import com.ta.ak.caltario.activity.databinding.MoneyEarnCashBinding;
import com.ta.ak.caltario.activity.databinding.PostSubCategoryBindingImpl;
import com.ta.ak.caltario.activity.databinding.PriceViewPagerBindingImpl;
import com.ta.ak.caltario.activity.databinding.PrivacyPolicyBindingImpl;
import com.ta.ak.caltario.activity.databinding.ProductRowBindingImpl;
import com.ta.ak.caltario.activity.databinding.PullToRefreshBinding;
import com.ta.ak.caltario.activity.databinding.PullToRefreshBindingImpl;
import com.ta.ak.caltario.activity.databinding.SearchActivityBindingImpl;
import com.ta.ak.caltario.activity.databinding.ShippingDetailsBindingImpl;
import com.ta.ak.caltario.activity.databinding.ShippingItemBinding;
import com.ta.ak.caltario.activity.databinding.ShippingTrackBindingImpl;
import com.ta.ak.caltario.activity.databinding.UserItemBinding;
import com.ta.ak.caltario.activity.databinding.WithdrawBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are case numbers. SparseIntArray.get returns 0 for an absent
   * key, so numbering starts at 1 and 0 means "not one of these layouts". The capacity of 24
   * matches the entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(24);

  static {
    // SparseIntArray keeps its keys sorted, so entries are stored in R.layout id order rather than
    // the order written here. getLayoutId scans in that key order, and each case number must
    // appear exactly once for it to pick the right name.
    layoutIds.put(R.layout.activity_category, 1);
    layoutIds.put(R.layout.activity_faq, 2);
    layoutIds.put(R.layout.activity_main_row, 3);
    layoutIds.put(R.layout.activity_withdraw_by_phone, 4);
    layoutIds.put(R.layout.activity_withdrawal_listing, 5);
    layoutIds.put(R.layout.adapter_algolia_browse, 6);
    layoutIds.put(R.layout.adapter_withdrawal_list, 7);
    layoutIds.put(R.layout.browse_subcategory, 8);
    layoutIds.put(R.layout.dialog_ad_post_price, 9);
    layoutIds.put(R.layout.fragment_balance, 10);
    layoutIds.put(R.layout.fragment_child_feeds, 11);
    layoutIds.put(R.layout.fragment_home_browse_new, 12);
    layoutIds.put(R.layout.fragment_home_new, 13);
    layoutIds.put(R.layout.fragment_search_posts, 14);
    layoutIds.put(R.layout.fragment_withdrawal_stc_pay, 15);
    layoutIds.put(R.layout.item_feed_progress, 16);
    layoutIds.put(R.layout.item_fragment_browse, 17);
    layoutIds.put(R.layout.item_loading, 18);
    layoutIds.put(R.layout.item_progress, 19);
    layoutIds.put(R.layout.item_progress_load_more, 20);
    layoutIds.put(R.layout.item_shipping_track, 21);
    layoutIds.put(R.layout.layout_shipping_details, 22);
    layoutIds.put(R.layout.row_banner, 23);
    layoutIds.put(R.layout.row_pending, 24);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns exactly one dependency, the base-adapters mapper, in a list sized for it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, which skips the switch and reaches return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of an inflated binding layout carries a tag naming the layout and its variant. A
      // root without one cannot be matched, so the call throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout. Any other tag throws
      // IllegalArgumentException naming the layout and the tag received. For example,
      // R.layout.activity_faq maps to 2, so "layout/activity_faq_0" builds
      // PrivacyPolicyBindingImpl, while "layout/activity_faq_1" throws.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_category_0".equals(tag)) {
            return new CategoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_category is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_faq_0".equals(tag)) {
            return new PrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_main_row_0".equals(tag)) {
            return new ProductRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_row is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_withdraw_by_phone_0".equals(tag)) {
            return new WithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw_by_phone is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_withdrawal_listing_0".equals(tag)) {
            return new ListToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdrawal_listing is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/adapter_algolia_browse_0".equals(tag)) {
            return new CategoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_algolia_browse is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/adapter_withdrawal_list_0".equals(tag)) {
            return new ShippingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_withdrawal_list is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/browse_subcategory_0".equals(tag)) {
            return new PostSubCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_subcategory is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/dialog_ad_post_price_0".equals(tag)) {
            return new PriceViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_post_price is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_balance_0".equals(tag)) {
            return new BalanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_balance is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_child_feeds_0".equals(tag)) {
            return new FeedsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_child_feeds is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_home_browse_new_0".equals(tag)) {
            return new BalanceActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_browse_new is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_home_new_0".equals(tag)) {
            return new HomeTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_new is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_search_posts_0".equals(tag)) {
            return new SearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_posts is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_withdrawal_stc_pay_0".equals(tag)) {
            return new BankWithdrawalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdrawal_stc_pay is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/item_feed_progress_0".equals(tag)) {
            return new LoadingBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_progress is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/item_fragment_browse_0".equals(tag)) {
            return new BrowsePostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_browse is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/item_loading_0".equals(tag)) {
            return new LoadingFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
        }
        // item_progress builds PullToRefreshBindingImpl while item_progress_load_more builds
        // PullToRefreshBinding, so the two progress rows get different classes.
        case  19: {
          if ("layout/item_progress_0".equals(tag)) {
            return new PullToRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_progress is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/item_progress_load_more_0".equals(tag)) {
            return new PullToRefreshBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_progress_load_more is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/item_shipping_track_0".equals(tag)) {
            return new ShippingTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shipping_track is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/layout_shipping_details_0".equals(tag)) {
            return new ShippingDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_shipping_details is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/row_banner_0".equals(tag)) {
            return new MoneyEarnCashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_banner is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/row_pending_0".equals(tag)) {
            return new UserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_pending is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the table, since every value from 1 to 24 has its own
    // case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // This is the multi-root variant: a null or empty array returns null before any lookup.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout the first view must be tagged or the call throws. No layout here builds a
    // binding from several roots, so even a tagged array yields null.
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** Layout names in case-number order (1 to 24), for the root tags "layout/NAME_0". */
  private static final String[] layoutNames = {"activity_category", "activity_faq", "activity_main_row",
      "activity_withdraw_by_phone", "activity_withdrawal_listing", "adapter_algolia_browse",
      "adapter_withdrawal_list", "browse_subcategory", "dialog_ad_post_price", "fragment_balance",
      "fragment_child_feeds", "fragment_home_browse_new", "fragment_home_new", "fragment_search_posts",
      "fragment_withdrawal_stc_pay", "item_feed_progress", "item_fragment_browse", "item_loading",
      "item_progress", "item_progress_load_more", "item_shipping_track", "layout_shipping_details",
      "row_banner", "row_pending"};

  /** The layout id for a root tag such as "layout/activity_faq_0", or 0 if it is not one of these. */
  @Override
  public int getLayoutId(String tag) {
    // Scans all 24 entries linearly. valueAt(i) - 1 turns a case number into an index into
    // layoutNames, so that array must stay in case-number order. For "layout/activity_faq_0", the
    // entry with value 2 gives layoutNames[1] = "activity_faq"; the built string matches, and the
    // key R.layout.activity_faq is returned.
    for (int i = 0; i < layoutIds.size(); i++) {
      // A null tag never matches, because String.equals(null) is false, so it ends with 0 like any
      // unknown tag.
      if (("layout/" + layoutNames[layoutIds.valueAt(i) - 1] + "_0").equals(tag)) {
        return layoutIds.keyAt(i);
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Maps each of the six BR ids used by these bindings to its field name. Any other id returns
    // null.
    switch (localId) {
      case BR._all: return "_all";
      case BR.post: return "post";
      case BR.shipping: return "shipping";
      case BR.viewModel: return "viewModel";
      case BR.model: return "model";
      case BR.controller: return "controller";
      default: return null;
    }
  }
}
