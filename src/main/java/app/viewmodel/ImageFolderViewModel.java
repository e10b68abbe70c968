/*
 * Copies a batch of picked images into the app image directory, re-encoding each as a JPEG at
 * quality 100 on an IO thread. It publishes the whole batch through images once every image has
 * finished. A successful copy rewrites its bean's URI to the new file. All results arrive on the
 * main thread, where a shared list counts completions. folder is a plain value held for callers
 * alongside the list.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.AppConfig;
import app.core.common.image.ImageCompressor;
import app.util.FileSizeFormatter;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ImageFolderViewModel extends AndroidViewModel {
    private MutableLiveData<ArrayList<GsonImageListBean>> images = new MutableLiveData<>();
    private String folder = "";

    public ImageFolderViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<GsonImageListBean>> getImages() {
        return images;
    }

    /**
     * Removes the last dot and what follows it when at least one non-dot character follows.
     * "photo.final.jpg" becomes "photo.final", while "notes." and "README" stay unchanged.
     */
    String stripExtension(File file) {
        return file.getName().replaceFirst("[.][^.]+$", "");
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    @SuppressLint("CheckResult")
    public void saveImages(Context context, final ArrayList<GsonImageListBean> images) {
        File destinationDir = new File(
                AppConfig.IMAGE_DIRECTORY);
        ViewUtils.showLog("folder path",
                "folder path : " + destinationDir.getAbsolutePath());
        // Created up front so the compressor has an existing destination; mkdirs also creates any
        // missing parents.
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }
        // Counts finished images, successes and failures alike. Both callbacks run on the main
        // thread via observeOn, so adds to this shared list never overlap.
        final List<File> savedFiles = new ArrayList<>();

        for (final GsonImageListBean imageListBean : images) {
            String imagePath = new File(
                    imageListBean.getmUri()).getAbsolutePath();

            // Cuts any "/file:/" segment out of the path, so a file: URI string becomes a plain
            // path.
            if (imagePath.contains("/file:/"))
                imagePath = imagePath
                        .replace("/file:/", "");
            final File sourceFile = new File(imagePath);
            stripExtension(sourceFile);

            // A fresh compressor per image. Only quality, format, name, directory and source file
            // are set here.
            ImageCompressor imageCompressor = new ImageCompressor(context);
            imageCompressor.setQuality(100);
            imageCompressor.setCompressFormat("JPEG");
            // The current millisecond and the image's position, so images saved together get their own names.
            imageCompressor.setDestinationFileName(String.format("IMG_%s_%s", System
                    .currentTimeMillis(), images.indexOf(imageListBean)));
            imageCompressor.setDestinationDirectoryPath(Objects.requireNonNull(destinationDir.getAbsolutePath()));
            imageCompressor.setSourceFile(sourceFile);
            Flowable<File> flowable = imageCompressor.compressToFlowable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Each image is compressed independently, so completions may arrive in any order. The
            // counter, not the list index, decides when the batch is done.
            flowable.subscribe(
                    new Consumer<File>() {
                        @Override
                        public void accept(File file) {

                            FileSizeFormatter.formatFileSize(file);
                            savedFiles.add(file);
                            imageListBean.setmUri(file.getAbsolutePath());
                            // Publishes once every image is done, saved or failed.
                            if (savedFiles.size() == images.size()) {
                                // Publishes the caller's own list, whose beans now hold the copied
                                // paths.
                                ImageFolderViewModel.this.images.setValue(images);
                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            // A failed copy counts as done, and its bean keeps pointing at the
                            // picked image.
                            savedFiles.add(sourceFile);
                            if (savedFiles.size() == images.size()) {
                                ImageFolderViewModel.this.images.setValue(images);
                            }
                        }
                    }
            );
        }
    }
}
