/*
 * Base RecyclerView holder whose subclasses fill their item view from one DATA item inside onBind.
 */
package chat.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingViewHolder<DATA> extends RecyclerView.ViewHolder {
     public BindingViewHolder(View itemView) {
        super(itemView);
    }
     public abstract void onBind(DATA data);
}
