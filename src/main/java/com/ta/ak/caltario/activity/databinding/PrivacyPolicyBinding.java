/*
 * Holds the toolbar, title, web view and follow button of a privacy policy layout. The constructor
 * takes six views from the subclass in a fixed order and stores the four it exposes in final
 * fields.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.FontTextView;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout followButton;

  @NonNull
  public final WebView privacyPolicyWebView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FontTextView toolbarTitle;

  /**
   * Arguments arrive by position from the subclass's casts, so their order here and there must
   * stay in step.
   */
  protected PrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout followButton, LinearLayout frameLayout, WebView privacyPolicyWebView,
      Toolbar toolbar, FontTextView tvFoloow, FontTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followButton = followButton;
    this.privacyPolicyWebView = privacyPolicyWebView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }
}
