/*
 * Lets the user pick up to five device images from a three-column grid, or take a new photo, and
 * hands the choice to ImageFolderViewModel for saving. selectedCount starts at the StartPoint
 * extra and moves with each check; reaching five submits automatically, and otherwise the next
 * button submits. The SelfRC extra decides the flow. Without it, the user names a folder in a
 * dialog and the saved list opens ActivityAddPost. With it, the ProductName extra is the folder
 * and the saved list returns to the caller as JSON. Saved results arrive through the view model's
 * LiveData observer.
 */
package com.ta.ak.caltario.activity.addpost;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterSelectImages;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.view.dialog.adpost.ProductNameDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.AppConfig;
import app.util.AppAccessor;
import app.util.DensityUtils;
import app.util.IntentHelper;
import app.util.MediaStoreQuery;
import app.util.ObjectUtils;
import app.viewmodel.ImageFolderViewModel;

public class ActivitySelectImage extends PushAwareActivity implements ItemClickListener<GsonImageListBean> {
    private View cameraButton;
    private LinearLayout nextButton;
    private RecyclerView galleryRecyclerView;
    /**
     * Images counted against the limit of five, including the StartPoint ones chosen before this
     * screen opened; onItemClicked keeps it at zero or above.
     */
    private int selectedCount;
    private String productName;
    private String cameraImageUri;
    private Toolbar toolbar;
    private ImageFolderViewModel viewModel;

    /**
     * selfRC serves both as the request code and as the SelfRC extra, whose presence switches the
     * screen to returning its result to the caller.
     */
    public static void start(Activity activity, String folderName, int startPoint, int selfRC) {
        Intent intent = new Intent(activity, ActivitySelectImage.class);
        intent.putExtra("ProductName", folderName);
        intent.putExtra("StartPoint", startPoint);
        intent.putExtra("SelfRC", selfRC);
        activity.startActivityForResult(intent, selfRC);
    }

    /**
     * Returns false and shows a toast once five images are counted. For example, a count of 4
     * allows one more and 5 refuses. The title is refreshed in both cases.
     */
    private boolean canSelectMore() {
        boolean allowed = !(selectedCount >= 5);
        if (!allowed) {
            Toast.makeText(AppAccessor.getContext(), "You're not allowed to add more than 5 images...",
                    Toast.LENGTH_LONG).show();
        }
        updateTitle(selectedCount);
        return allowed;
    }

    private void openCamera() {
        File pictureDirectory = new File(AppConfig.IMAGE_DIRECTORY);
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }

        // The file name is the current time in milliseconds, so each capture gets its own file in
        // IMAGE_DIRECTORY.
        File cameraImage = new File(String.format("%s/%s.jpg",
                pictureDirectory.getAbsolutePath(), System.currentTimeMillis()));

        // The plain file path is kept for adding the photo to the grid, while the camera receives
        // a content URI.
        cameraImageUri = "file://" + cameraImage.getAbsolutePath();

        // The FileProvider authority is the package name plus ".provider" and must match a
        // provider configured for the app.
        IntentHelper.openCamera(this,
                androidx.core.content.FileProvider.getUriForFile(ActivitySelectImage.this,
                        getApplicationContext().getPackageName() + ".provider", cameraImage));
    }

    /**
     * The holder is null when the row is not laid out, and then nothing is refreshed.
     */
    private void refreshItemSelection(int itemIndex) {
        AdapterSelectImages.ViewHolder holder = (AdapterSelectImages.ViewHolder) galleryRecyclerView
                .findViewHolderForAdapterPosition(itemIndex);
        if (!ObjectUtils.isNull(holder)) {
            holder.notifySelectionChanged();
        }
    }

    /**
     * Resets selectedCount to StartPoint on every call, so a reload drops the selections counted
     * on this screen from the count.
     */
    private void loadImages() {
        int startPoint = getIntent().getIntExtra("StartPoint", 0);
        selectedCount = startPoint;
        updateTitle(selectedCount);
        ArrayList<GsonImageListBean> imageListBeans = MediaStoreQuery.queryImages();

        // The first call creates the adapter and grid. Later calls, such as a camera return
        // without a stored path, pass the fresh list to the existing adapter.
        if (galleryRecyclerView.getAdapter() == null) {
            galleryRecyclerView.setAdapter(new AdapterSelectImages(imageListBeans, this, galleryRecyclerView,
                    startPoint));
            galleryRecyclerView.setLayoutManager((new GridLayoutManager(AppAccessor.getContext(), 3)));
        } else {
            ((AdapterSelectImages) galleryRecyclerView.getAdapter()).notifyImagesChanged(imageListBeans);
        }
    }

    private void updateTitle(int selectedCount) {
        if (selectedCount == 0) {
            nextButton.setVisibility(View.GONE);
            setTitle(getString(R.string.activity_select_images_title));
        } else {
            nextButton.setVisibility(View.VISIBLE);
            // With a count of 3 the title reads "3/5" followed by the dynamic title string. At
            // zero the next button hides and the plain title shows.
            setTitle(String.format("%s/%s" + getString(R.string.activity_select_images_dyn_title),
                    this.selectedCount, 5));
        }
    }

    /**
     * The item's check state is read after the click: checked counts as a new selection and
     * unchecked as a removal.
     */
    @Override
    public void onItemClicked(int position, View view, GsonImageListBean bean) {
        AdapterSelectImages.ViewHolder holder = (AdapterSelectImages.ViewHolder) galleryRecyclerView
                .findViewHolderForAdapterPosition(position);

        // dynamically ban unwanted selection.
        if (holder.mThumbSelectImageView.isChecked()) {
            // A new selection past the limit is unchecked again and the count is left unchanged.
            if (!canSelectMore()) {
                holder.mThumbSelectImageView.setCheck(false, true);
                updateTitle(selectedCount);
                return;
            }
        }

        // Example: with StartPoint 3, two further checks give 5, which triggers submission below.
        // Unchecking at 0 gives -1, which is clamped back to 0.
        selectedCount = holder.mThumbSelectImageView.isChecked() ? selectedCount + 1 : selectedCount - 1;
        if (selectedCount < 1) {
            selectedCount = 0;
            updateTitle(selectedCount);
        } else {
            updateTitle(selectedCount);
        }

        if (selectedCount >= 5) {
            submitSelection();
        }
    }

    /**
     * Both branches save only the adapter's selected items, and the outcome comes back later
     * through onImagesLoaded.
     */
    private void submitSelection() {
        if (!getIntent().hasExtra("SelfRC")) {
            // Without SelfRC the folder name comes from the dialog, and saving happens only when
            // the adapter and its selection list exist.
            ProductNameDialog.newInstance(new ResultCallback2<String>() {
                @Override
                public void onResultReceived(String folderName) {
                    if (((AdapterSelectImages) galleryRecyclerView.getAdapter()) != null &&
                            ((AdapterSelectImages) galleryRecyclerView.getAdapter()).getSelectedItems() != null) {
                        viewModel.setFolder(folderName);
                        viewModel.saveImages(ActivitySelectImage.this,
                                ((AdapterSelectImages) galleryRecyclerView.getAdapter()).getSelectedItems());
                    }
                }
            }).show(getSupportFragmentManager());
        } else {
            // With SelfRC the folder is the ProductName extra read in onCreate, which stays null
            // when that extra is absent.
            viewModel.setFolder(productName);
            viewModel.saveImages(ActivitySelectImage.this,
                    ((AdapterSelectImages) galleryRecyclerView.getAdapter()).getSelectedItems());
        }
    }

    /**
     * Replaces the up arrow with a black close icon; tapping it finishes the screen without
     * setting a result.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int color = R.color.Black;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close_24dp);
        drawable.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called by the view model observer with the saved images, and finishes the screen in both
     * branches.
     */
    private void onImagesLoaded(ArrayList list) {
        if (!getIntent().hasExtra("SelfRC")) {
            ActivityAddPost.start(this, viewModel.getFolder(), list, false, null);
            finish();
        } else {
            // TypeToken keeps the element type so Gson serializes the list as GsonImageListBean
            // objects; the caller reads the JSON from the PRODUCT_IMAGES_IK extra.
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<GsonImageListBean>>() {
            }.getType();
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_IMAGES_IK", AppAccessor.getGson().toJson(list, type));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 is handled as the camera returning; other codes reach only the
        // superclass.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (cameraImageUri != null && galleryRecyclerView.getAdapter() != null) {
                // The new photo is described as a uri-sourced image that points at the stored file
                // path.
                GsonImageListBean listBean = new GsonImageListBean();
                listBean.setmFrom("uri");
                listBean.setmType("image");
                listBean.setmUri(cameraImageUri);
                ((AdapterSelectImages) galleryRecyclerView.getAdapter()).addItem(listBean);
                // Scrolls to the top, then after 500 ms refreshes the first row's selection, which
                // gives its holder time to be laid out.
                galleryRecyclerView.smoothScrollToPosition(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshItemSelection(0);
                    }
                }, 500);
            } else {
                // Without a stored path or an adapter, the whole image list is reloaded instead.
                loadImages();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        viewModel = new ImageFolderViewModel(getApplication());
        // The observer is registered before any save can start, so each saved list reaches
        // onImagesLoaded while the activity is at least started.
        viewModel.getImages().observe(this, list -> onImagesLoaded(list));
        cameraButton = findViewById(R.id.fab_camera);
        nextButton = findViewById(R.id.fab_next);
        galleryRecyclerView = findViewById(R.id.gallery_recyclerview);
        toolbar = findViewById(R.id.toolbar);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera photos count toward the limit, so the camera is blocked at five images.
                if (!canSelectMore()) {
                    return;
                }
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (androidx.core.content.ContextCompat.checkSelfPermission(AppAccessor.getContext(), Manifest.permission.CAMERA) == 0) {
                    openCamera();
                } else {
                    // Request code 2 opens the camera once the camera is granted.
                    ActivityCompat.requestPermissions(ActivitySelectImage.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, 2);
                }
            }
        });

        galleryRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(Color.WHITE).size(
                DensityUtils.dpToPx(3)).build());
        galleryRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(ActivitySelectImage.this)
                .color(Color.WHITE).size(DensityUtils.dpToPx(3)).build());

        setupToolbar();
        // Images load at once if write access to storage is granted. Otherwise request code 1
        // loads them after the user grants it.
        if (androidx.core.content.ContextCompat.checkSelfPermission(AppAccessor.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        // Read after loadImages, but needed only when the selection is submitted.
        if (getIntent().hasExtra("ProductName")) {
            productName = getIntent().getStringExtra("ProductName");
        }
    }

    /**
     * Code 1 loads images when its single storage result is granted. For code 2, the length guard
     * keeps the index read inside a shorter or empty result array. Any denial leaves the screen as
     * it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 2 the third result is the camera.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (grantResults.length > 2 && requestCode == 2 &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }
}
