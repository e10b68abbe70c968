/*
 * Lists ad-post categories in a vertical RecyclerView and forwards taps to the listener supplied
 * at creation. Categories given to newInstance appear once the view is inflated. showCategories
 * can replace them later; it builds the adapter on its first call and only refreshes it after
 * that.
 */
package app.ui.adpost.weight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdPostCategoryRecyclerAdapter;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;

public class CategoryListFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<CategoryBeanNew> categories;
    private ItemClickListener listener;
    /**
     * True only when newInstance received a non-null list. It is handed to the adapter when the
     * adapter is created and never changes afterwards.
     */
    private boolean hasCategories;

    public static Fragment newInstance(ArrayList<CategoryBeanNew> categories,
                                       ItemClickListener l) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setCategories(categories);
        fragment.setListener(l);
        if(categories!=null) {
            fragment.hasCategories = true;
        }
        return fragment;
    }

    /**
     * recyclerView must already be bound by onCreateView. The list given here is not stored in
     * categories, so a rebuilt view shows the newInstance list again.
     */
    public void showCategories(List<CategoryBeanNew> categories) {

        if(recyclerView.getAdapter() ==null) {
            recyclerView.setAdapter(new AdPostCategoryRecyclerAdapter(categories,
                    listener,hasCategories));
            recyclerView.setLayoutManager(new LinearLayoutManager (AppAccessor.getContext(),
                    LinearLayoutManager.VERTICAL, false));
        }
        else {
            AdPostCategoryRecyclerAdapter adapter = (AdPostCategoryRecyclerAdapter) recyclerView.getAdapter();
            adapter.notifyCategoryChanged(categories);
        }
    }

    public void setCategories(ArrayList<CategoryBeanNew> categories) {
        this.categories = categories;
    }

    public void setListener(ItemClickListener l) {
        listener=l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_post_category,
                container, false);
        recyclerView =   (RecyclerView)rootView.
                findViewById(R.id.recyclerView);

        // Without a starting list the view stays empty until showCategories is called.
        if(categories!=null) {
            showCategories(categories);
        }

        return rootView;
    }
}
