/*
 * Decodes an image file, scales it down to a maximum width while keeping its aspect ratio, and
 * writes it re-encoded into a destination directory. One instance is configured through its
 * setters. The source file and directory path must be set before compress runs. compressToFlowable
 * defers compress until subscription, so the work runs on the subscriber's scheduler and an
 * IOException arrives as an error.
 */
package app.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Re-encodes an image file (scaled down to maxWidth when wider) into the destination directory
 * as destinationFileName plus the format's extension.
 */
public class ImageCompressor {

    private final Context context;
    /**
     * Zero or less disables scaling.
     */
    private int maxWidth;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationFileName;
    private String destinationDirectoryPath;
    private File sourceFile;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
    /**
     * Passed straight to Bitmap.compress (0 to 100); the PNG format ignores it.
     */
    public void setQuality(int quality) { this.quality = quality; }
    /** A Bitmap.CompressFormat name: "JPEG", "PNG" or "WEBP". */
    public void setCompressFormat(String format) { this.compressFormat = Bitmap.CompressFormat.valueOf(format); }
    public void setDestinationFileName(String name) { this.destinationFileName = name; }
    public void setDestinationDirectoryPath(String path) { this.destinationDirectoryPath = path; }
    public void setSourceFile(File file) { this.sourceFile = file; }

    public Flowable<File> compressToFlowable() {
        return Flowable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                return compress();
            }
        });
    }

    File compress() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        if (bitmap == null) throw new IOException("Not an image: " + sourceFile);
        // For example, a 4000x3000 image with maxWidth 1000 becomes 1000x750. Math.max keeps at
        // least one row for extremely wide images.
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth()))), true);
        }
        // JPEG gets ".jpg"; other formats use the lowercased enum name, such as ".png" or ".webp".
        String extension = compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : "." + compressFormat.name().toLowerCase();
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        // An existing file of the same name is overwritten by the FileOutputStream.
        File out = new File(dir, destinationFileName + extension);
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(compressFormat, quality, stream);
        } finally {
            // Runs even when encoding throws, so the file handle is always released.
            stream.close();
        }
        return out;
    }
}
