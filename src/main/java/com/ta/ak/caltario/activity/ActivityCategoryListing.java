/*
 * Shows a list of categories in a RecyclerView, choosing its source in order: the static in-memory
 * list when it is non-empty, then facets cached in preferences, then a search request by country
 * when the network is up. Whichever list is shown is written back into the static field, so later
 * instances of the screen reuse it. The toolbar title is the "categoryName" extra if present,
 * otherwise the generic categories title with a close icon. onBackPressed compares that title to
 * choose its exit animation. Each created instance is also recorded as a weak reference in a
 * shared list that getActivityRefs exposes.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.ta.caltario.adapter.CategoryListingAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Category;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.SearchHelper;
import app.util.SearchResultParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCategoryListing extends PushAwareActivity {
  /**
   * Weak references let destroyed screens be collected while still listed; this class only adds to
   * the list, once per onCreate.
   */
  private static ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
  /**
   * Static cache shared by every instance: showCategories overwrites it and onCreate reuses it
   * when non-empty, so a second opening skips preferences and network.
   */
  public static ArrayList<Category> categories;
  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private String categoryName = "";

  private void setupToolbar() {
    try {
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      try {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

    } catch (Exception e) {
      e.printStackTrace();
    }
    // The title set here drives onBackPressed: only the path without "categoryName" gets the
    // generic title (and the close icon).
    if (getIntent().hasExtra("categoryName")) {
      categoryName = getIntent().getStringExtra("categoryName");
      getSupportActionBar().setTitle(categoryName);
    } else {
      getSupportActionBar()
          .setTitle(AppAccessor.getResources().getString(R.string.categories_title));
      toolbar.setNavigationIcon(R.drawable.ic_close_24dp);
    }
  }

  private void setupRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.activity_category_recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void loadCategories() {
    // Facets already stored under this key are parsed locally; only when the key is absent is a
    // country search sent, and its JSON goes through the same parser.
    if (Prefs.isAbsent("ALOGOLIA_FACETS_KEY")) {
      SearchHelper.searchByCountry(
          new CompletionHandler() {
            @Override
            public void requestCompleted(JSONObject jsonObject, AlgoliaException er) {
              // A search error is shown as a long toast and the list stays as it was; a parse
              // failure below is only logged.
              if (er != null) {
                Toast.makeText(ActivityCategoryListing.this, er.getLocalizedMessage(), Toast.LENGTH_LONG).show();
              } else {
                try {
                  ArrayList<Category> parsedCategories = SearchResultParser.parseFacets(jsonObject);
                  showCategories(parsedCategories);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }
          });
    } else {
      String facets = Prefs.getString2("ALOGOLIA_FACETS_KEY", "");
      try {
        ArrayList<Category> parsedCategories = SearchResultParser.parseFacets(new JSONObject(facets));
        showCategories(parsedCategories);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public static ArrayList<WeakReference<Activity>> getActivityRefs() {
    return activityRefs;
  }

  /**
   * The first call creates the adapter, passing whether the intent carries a "result" extra; later
   * calls hand the new list to the existing adapter through updateCategories instead of replacing
   * it.
   */
  public void showCategories(ArrayList<Category> categories) {
    ActivityCategoryListing.categories = categories;
    if (recyclerView.getAdapter() == null) {
      CategoryListingAdapter adapter =
          new CategoryListingAdapter(this, categories, getIntent().hasExtra("result"));
      recyclerView.setAdapter(adapter);

    } else {
      ((CategoryListingAdapter) recyclerView.getAdapter()).updateCategories(categories);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Example: opened without "categoryName", the title equals the categories string, so the
    // screen slides down; opened for a named category, it slides out to the right. The comparison
    // ignores case.
    if (getSupportActionBar()
        .getTitle()
        .toString()
        .equalsIgnoreCase(getString(R.string.categories_title))) {
      overridePendingTransition(0, R.anim.activity_top_to_bottom);
    } else {
      overridePendingTransition(0, R.anim.activity_left_to_right);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarColor2(this);
    setContentView(R.layout.activity_category_listing);

    // Registered before any data loads, so the reference exists even when loading fails or no
    // network is available.
    activityRefs.add(new WeakReference<Activity>(this));
    setupToolbar();
    setupRecyclerView();
    // Check if we have cached categories...
    if (categories != null && !(categories.size() == 0)) {
      this.showCategories(categories);
    } else {
      // Not cached...
      if (NetworkUtils.isNetworkAvailable()) {
        loadCategories();
      } else {
        Toast.makeText(ActivityCategoryListing.this,
                "Please check your internet connection", Toast.LENGTH_LONG).show();
      }
    }
  }
}
