package app.feed;

import androidx.recyclerview.widget.GridLayoutManager;

// Items of view type 1 take one column, everything else spans both columns
class ProfileSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ProfileDataCallback callback;

    ProfileSpanSizeLookup(ProfileDataCallback profileDataCallback) {
        this.callback = profileDataCallback;
    }

    @Override
    public int getSpanSize(int position) {
        if (position < this.callback.fragment.listingAdapter.getItemCount()) {
            return this.callback.fragment.listingAdapter.getItemViewType(position) != 1 ? 2 : 1;
        }
        return 0;
    }
}
