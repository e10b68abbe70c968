/*
 * Runs a profile-image upload as steps the caller chains together. compressImage re-encodes a file
 * as a JPEG at quality 95 with a maximum width of 1080 and posts it to compressedImage.
 * fetchUploadUrl asks the server for a signed URL for a file name and hands it to uploadImage,
 * which decodes the URL, sends the file and posts the URL without its query string to uploadedUrl.
 * Unless preserveUri is set, the upload is then registered as the new profile image. Missing
 * network and server errors go to errorMessage.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.core.common.image.ImageCompressor;
import app.util.AppAccessor;
import app.util.NetworkUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ImageUploadViewModel extends AndroidViewModel {
    /**
     * Defaults to false, so a finished upload updates the profile image unless
     * setPreserveUri(true) is called before uploadImage's result arrives.
     */
    private boolean preserveUri;
    private MutableLiveData<File> compressedImage = new MutableLiveData<>();
    private MutableLiveData<String> uploadedUrl = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public ImageUploadViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<File> getCompressedImage() {
        return compressedImage;
    }

    public MutableLiveData<String> getUploadedUrl() {
        return uploadedUrl;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Does nothing for a null or empty URL. The callback is empty, so the outcome of the profile
     * update is never published.
     */
    public void notifyServer(String uploadedUrl) {

        if (NetworkUtils.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(uploadedUrl)) {
                new ApiCall(new ApiCall.ResultCallback2() {
                    @Override
                    public void onResult(Object data, String error) {

                    }

                    @Override
                    public void onUnauthorizedAccess() {

                    }
                }).updateProfileImage(uploadedUrl);
            }
        } else {
            getErrorMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }
    }

    @SuppressLint("CheckResult")
    public void compressImage(Context context, String destinationDirPath, String newFileName, File fileToCompress) {
        ImageCompressor imageCompressor = new ImageCompressor(context);
        imageCompressor.setMaxWidth(1080);
        imageCompressor.setQuality(95);
        imageCompressor.setCompressFormat("JPEG");
        imageCompressor.setDestinationFileName(newFileName);
        imageCompressor.setDestinationDirectoryPath(destinationDirPath);
        imageCompressor.setSourceFile(fileToCompress);
        // Compression runs on an IO thread and results return on the main thread, where
        // LiveData.setValue must be called.
        Flowable<File> flowable = imageCompressor.compressToFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        flowable.subscribe(
                new Consumer<File>() {
                    @Override
                    public void accept(File file) {

                        ViewUtils.showLog("filepath", file.getAbsolutePath());

                        compressedImage.setValue(file);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Observers get null when compression fails and must handle it.
                        compressedImage.setValue(null);
                    }
                }
        );
    }

    public void fetchUploadUrl(String filename, File file) {
        if (NetworkUtils.isNetworkAvailable()) {
            new ApiCall(new ApiCall.ResultCallback2() {
                @Override
                public void onResult(Object data, String error) {
                    // A null or empty error means success, and data is then the signed URL string
                    // passed straight to uploadImage.
                    if (TextUtils.isEmpty(error)) {

                        uploadImage(filename, (String) data, file);
                    } else {
                        errorMessage.setValue(error);
                    }
                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).getSignedImageUploadUrl2(filename);
        } else {
            getErrorMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }

    }

    public void uploadImage(String filename, String url, File file) {
        if (NetworkUtils.isNetworkAvailable()) {
            // If decoding throws or yields an empty string, nothing is uploaded and no error is
            // posted.
            String decodedUrl = null;
            try {
                decodedUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(decodedUrl)){
                final String signedUrl = decodedUrl;
                new ApiCall(new ApiCall.ResultCallback2() {
                    @Override
                    public void onResult(Object data, String error) {
                        // Here only a null error counts as success, unlike fetchUploadUrl, where
                        // an empty error does too.
                        if (error == null) {
                            // Keeps the text before the first "?", dropping the query:
                            // "bucket/a.jpg?sig=1&exp=2" becomes "bucket/a.jpg".
                            String uploadedUrl  = signedUrl.split("\\?+")[0];
                            ImageUploadViewModel.this.uploadedUrl.setValue(uploadedUrl);
                            if (!preserveUri) {

                                notifyServer(uploadedUrl);
                            }
                        } else {
                            errorMessage.setValue(error);
                        }
                    }

                    @Override
                    public void onUnauthorizedAccess() {

                    }
                }).deliverImages2(decodedUrl, file);
            }
        }
        else {
            // The offline check is repeated here because uploadImage is public and can be called
            // directly, not only from fetchUploadUrl.
            getErrorMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }

    }

    public void setPreserveUri(boolean preserve) {
        preserveUri = preserve;
    }
}
