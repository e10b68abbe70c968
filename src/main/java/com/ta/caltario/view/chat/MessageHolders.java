/*
 * Maps each message to one of four view types and keeps, for each type, a view holder class and a
 * layout resource. The type depends on whether the message has an image URL and whether its user's
 * id equals the sender id. The setters replace a type's entries and return this so calls can be
 * chained. create inflates the type's layout, builds its holder by reflection through a
 * constructor that takes a View, and gives it the image loader. Every holder writes the time. The
 * text holder also sets the message text, and the image holder shows its progress bar and passes
 * the image view, bar and URL to the loader.
 */
package com.ta.caltario.view.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.chat.Message;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Which view holder class and layout draw each kind of message: incoming or outgoing (by the
 * sender id), text or image (message type "3").
 */
public class MessageHolders {
    /**
     * These constants index both arrays below and are the view type numbers given to RecyclerView.
     */
    static final int INCOMING_TEXT = 0, OUTCOMING_TEXT = 1, INCOMING_IMAGE = 2, OUTCOMING_IMAGE = 3;

    /**
     * Default holder class for each type, in constant order; a setter replaces one entry.
     */
    private final Class<?>[] holders = {IncomingTextMessageViewHolder.class, OutcomingTextMessageViewHolder.class,
            IncomingImageMessageViewHolder.class, OutcomingImageMessageViewHolder.class};
    /**
     * Each entry stays 0 until its setter runs. create inflates whatever id is stored for the
     * type.
     */
    private final int[] layouts = new int[4];

    /**
     * The bounded parameter type makes passing a holder class of the wrong kind fail at compile
     * time.
     */
    public MessageHolders setIncomingTextConfig(Class<? extends IncomingTextMessageViewHolder> holder, int layout) {
        return set(INCOMING_TEXT, holder, layout);
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends OutcomingTextMessageViewHolder> holder, int layout) {
        return set(OUTCOMING_TEXT, holder, layout);
    }

    public MessageHolders setIncomingImageConfig(Class<? extends IncomingImageMessageViewHolder> holder, int layout) {
        return set(INCOMING_IMAGE, holder, layout);
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends OutcomingImageMessageViewHolder> holder, int layout) {
        return set(OUTCOMING_IMAGE, holder, layout);
    }

    /**
     * Storing the class and the layout under the same index keeps the two arrays in step for
     * create.
     */
    private MessageHolders set(int type, Class<?> holder, int layout) {
        holders[type] = holder;
        layouts[type] = layout;
        return this;
    }

    static int viewType(Message message, String senderId) {
        // A message with no user counts as incoming. senderId must not be null, because equals is
        // called on it.
        boolean outgoing = message.getUser() != null && senderId.equals(message.getUser().getId());
        boolean image = message.getImageUrl() != null;
        // A message from the sender with an image URL gives OUTCOMING_IMAGE (3). Someone else's
        // message without one gives INCOMING_TEXT (0).
        return image ? (outgoing ? OUTCOMING_IMAGE : INCOMING_IMAGE) : (outgoing ? OUTCOMING_TEXT : INCOMING_TEXT);
    }

    BaseMessageViewHolder<?> create(ViewGroup parent, int type, ImageLoaderWithProgressBar imageLoader) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[type], parent, false);
        try {
            // getConstructor finds only a public constructor taking exactly one View. The cast
            // holds because every default class and every class a setter accepts extends
            // BaseMessageViewHolder.
            BaseMessageViewHolder<?> holder = (BaseMessageViewHolder<?>) holders[type].getConstructor(View.class).newInstance(view);
            // The loader is set after construction, so it is still null inside the constructor and
            // available only from onBind on.
            holder.imageLoader = imageLoader;
            return holder;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked with the class named, for example a
            // missing constructor, an abstract class or a constructor that throws.
            throw new IllegalStateException("Cannot create " + holders[type], e);
        }
    }

    public abstract static class BaseMessageViewHolder<M extends Message> extends RecyclerView.ViewHolder {
        protected ImageLoaderWithProgressBar imageLoader;
        protected TextView time;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
            // A layout without a messageTime view gives null, which onBind checks.
            time = itemView.findViewById(R.id.messageTime);
        }

        public void onBind(M message) {
            if (time != null && message.getCreatedAt() != null) {
                // A new format is made on each bind. The pattern gives 24-hour time, for example
                // 14:05.
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }
    }

    public static class TextMessageViewHolder<M extends Message> extends BaseMessageViewHolder<M> {
        protected TextView text;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class ImageMessageViewHolder<M extends Message> extends BaseMessageViewHolder<M> {
        protected ImageView image;
        protected ProgressBar progressBar;

        public ImageMessageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            if (progressBar != null) {
                // The bar is shown again on each bind because a recycled holder may have had it
                // hidden by an earlier load.
                progressBar.setVisibility(View.VISIBLE);
            }
            // Without a loader or an image view, nothing loads and the bar stays visible.
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, progressBar, message.getImageUrl());
            }
        }
    }

    /**
     * The four subclasses add nothing. They give each view type its own class, which the typed
     * setters can require.
     */
    public static class IncomingTextMessageViewHolder<M extends Message> extends TextMessageViewHolder<M> {
        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingTextMessageViewHolder<M extends Message> extends TextMessageViewHolder<M> {
        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class IncomingImageMessageViewHolder<M extends Message> extends ImageMessageViewHolder<M> {
        public IncomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingImageMessageViewHolder<M extends Message> extends ImageMessageViewHolder<M> {
        public OutcomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
