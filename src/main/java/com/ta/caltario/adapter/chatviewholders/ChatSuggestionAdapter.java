/*
 * Shows a list of suggestion strings as clickable text rows in a RecyclerView and hands the tapped
 * text to a caller-supplied listener. The list and the listener are set once in the constructor.
 * onCreateViewHolder inflates the chat_suggestion layout, and onBindViewHolder fills the row's
 * TextView and attaches a click handler that passes the text back.
 */
package com.ta.caltario.adapter.chatviewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;

import java.util.List;

public class ChatSuggestionAdapter extends RecyclerView.Adapter<ChatSuggestionAdapter.MyViewHolder> {

    onSelectSuggestion iSelectSuggestion;

    public interface onSelectSuggestion {
        void onSelection(String suggestion);
    }

    /**
     * Held by reference, so the adapter sees changes to this list only after the caller notifies
     * it. getItemCount needs it to be non-null.
     */
    private List<String> horizontalList;

    public ChatSuggestionAdapter(List<String> horizontalList, onSelectSuggestion iSelectSuggestion) {
        this.horizontalList = horizontalList;
        this.iSelectSuggestion = iSelectSuggestion;
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtView.setText(horizontalList.get(position));
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text from the view rather than from the list, so the listener receives
                // exactly what was bound to this row.
                iSelectSuggestion.onSelection(holder.txtView.getText().toString());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_suggestion, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtView;

        public MyViewHolder(View view) {
            super(view);
            txtView = (TextView) view.findViewById(R.id.suggestion);
        }
    }
}
