/*
 * Wraps one Picasso instance and hands out Loader objects. Each Loader carries an optional
 * placeholder, an optional error drawable and a completion callback. Loader is an inner class, so
 * every Loader uses the enclosing object's Picasso. Each load method builds a request, and into
 * applies the placeholder, error drawable and optional transformation before starting the load
 * into an ImageView. getTransformation supplies a circular crop that can be passed to loadImage or
 * loadLocalImage.
 */
package app.loader;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

/**
 * Loads images into views with Picasso. One Picasso is built from the application (the graph
 * provides this object once) and shared by every loader handed out.
 */
public class DefaultImageConfig {

    private final Picasso picasso;

    /**
     * Instances come only from create.
     */
    private DefaultImageConfig(Picasso picasso) {
        this.picasso = picasso;
    }

    public static DefaultImageConfig create(Application application) {
        return new DefaultImageConfig(new Picasso.Builder(application).build());
    }

    /** A loader without placeholder; callback (may be null) hears how each load ends. */
    public Loader getImageLoader(Callback callback) {
        // Zero resource ids mean no placeholder and no error image, because into skips zero.
        return new Loader(callback, 0, 0);
    }

    /** A loader that shows placeholderRes while loading and errorRes when the load fails. */
    public Loader placeholder(Callback callback, int placeholderRes, int errorRes) {
        return new Loader(callback, placeholderRes, errorRes);
    }

    public Loader withOptions(Callback callback, int placeholderRes, int errorRes) {
        // Builds the same Loader as placeholder.
        return new Loader(callback, placeholderRes, errorRes);
    }

    /** Crops the image to the largest centred circle (profile pictures). */
    public Transformation getTransformation() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // For example, a 400x300 source gives size 300, and the square is cut starting at
                // x 50, y 0.
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
                // getConfig can be null, so ARGB_8888 is the fallback; it also keeps the corners
                // outside the circle transparent.
                Bitmap circle = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                // createBitmap can return the source itself when the square covers the whole
                // image. Recycling only a distinct square avoids recycling the same bitmap twice.
                // Picasso expects the source to be recycled when a new bitmap is returned.
                if (square != source) square.recycle();
                source.recycle();
                return circle;
            }

            @Override
            public String key() {
                // Picasso adds this key to its cache key, so circular results are cached apart
                // from uncropped ones.
                return "circle";
            }
        };
    }

    public class Loader {
        private final Callback callback;
        private final int placeholderRes;
        private final int errorRes;

        Loader(Callback callback, int placeholderRes, int errorRes) {
            this.callback = callback;
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
        }

        public void load(String url, ImageView view) {
            loadImage(url, view, null);
        }

        /** An empty or null url shows the placeholder only (Picasso rejects an empty path). */
        public void loadImage(String url, ImageView view, Transformation transformation) {
            into(picasso.load(url == null || url.isEmpty() ? null : url), view, transformation);
        }

        public void loadLocalImage(Uri uri, ImageView view, Transformation transformation) {
            into(picasso.load(uri), view, transformation);
        }

        public void loadLocalImage(String uri, ImageView view, Transformation transformation) {
            into(picasso.load(uri), view, transformation);
        }

        public void loadBitmap(String url, Target target) {
            // Delivers to the Target only; this loader's placeholder, error drawable and callback
            // are not applied.
            picasso.load(url == null || url.isEmpty() ? null : url).into(target);
        }

        private void into(RequestCreator request, ImageView view, Transformation transformation) {
            if (placeholderRes != 0) request.placeholder(placeholderRes);
            if (errorRes != 0) request.error(errorRes);
            if (transformation != null) request.transform(transformation);
            // The callback may be null, in which case no one is notified.
            request.into(view, callback);
        }
    }
}
