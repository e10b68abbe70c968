/*
 * Shows a vertical list of categories in a RecyclerView whose layout depends on a boolean argument
 * set by newInstance. onCreateView reads that flag and prepares the list. setCategories then
 * creates the adapter the first time it runs after the view exists, and on later calls it only
 * passes the new list to updateCategories. Calls made before onCreateView do nothing.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.FragmentCategoryListingAdapter;

import java.util.ArrayList;

import app.util.Category;
import app.util.ObjectUtils;

public class CategoryListingFragment extends Fragment {
    private RecyclerView categoryRecyclerView;
    private boolean isMainCategory;

    /**
     * Stores the flag under "IsMainCategory" in the arguments bundle, where onCreateView reads it
     * back; a fragment built without this factory would have no arguments to read.
     */
    public static CategoryListingFragment newInstance(boolean isCat) {
        Bundle args = new Bundle();
        args.putBoolean("IsMainCategory", isCat);
        CategoryListingFragment c = new CategoryListingFragment();
        c.setArguments(args);
        return c;
    }

    /**
     * The adapter captures isMainCategory once, on the first call, so a flag change would not
     * reach an existing adapter; later calls only replace its data through updateCategories.
     */
    public void setCategories(ArrayList<Category> categories, FragmentCategoryListingAdapter.OnRecyclerItemClicked listener) {
        if (!ObjectUtils.isNull(categoryRecyclerView) && categoryRecyclerView.getAdapter() == null) {
            FragmentCategoryListingAdapter adapter = new FragmentCategoryListingAdapter(getActivity(), categories, listener, false, isMainCategory);
            categoryRecyclerView.setAdapter(adapter);
        } else if (!ObjectUtils.isNull(categoryRecyclerView) && ((FragmentCategoryListingAdapter) categoryRecyclerView.getAdapter()) != null) {
            ((FragmentCategoryListingAdapter) categoryRecyclerView.getAdapter()).updateCategories(categories);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_listing, container, false);
        // This must be set before setCategories builds the adapter, because the adapter is
        // constructed with this value.
        isMainCategory = getArguments().getBoolean("IsMainCategory");
        categoryRecyclerView = (RecyclerView) v.findViewById(R.id.activity_category_recyclerview);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Sub-category lists pass true to setReverseLayout on the layout manager; main-category lists keep its
        // default.
        if (!isMainCategory)
            ((LinearLayoutManager) categoryRecyclerView.getLayoutManager()).setReverseLayout(true);

        return v;
    }
}
