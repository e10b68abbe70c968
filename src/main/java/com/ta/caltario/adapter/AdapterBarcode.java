/*
 * Shows an editable list of barcode rows, each tied to a BarcodeModel whose barcode is kept in
 * step with its EditText by a per-row TextWatcher. Pressing Done reports a row to the
 * BarcodeListener as scanned or as an error. When a bundle checkbox is supplied and checked, Done
 * on the last row always counts as scanned. Rows with a nonzero id are locked and may offer a
 * delete icon, while rows with id 0 stay editable and show a scan icon whose tap goes to the
 * ItemClickListener.
 */
package com.ta.caltario.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.listeners.BarcodeListener;
import com.ta.caltario.listeners.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.KeyboardUtils;
import app.util.TextUtils2;

public class AdapterBarcode extends RecyclerView.Adapter<AdapterBarcode.ViewHolder> {

    boolean isEditMode;
    private ItemClickListener<BarcodeModel> mClicked;

    private List<BarcodeModel> alBarcodes;
    private BarcodeListener mBarcodeCallBack;
    /**
     * Held weakly, so the checkbox may be gone; a null or cleared reference counts as unchecked
     * when rows bind.
     */
    private WeakReference<CheckBox> cbBundle;

    public AdapterBarcode(ArrayList<BarcodeModel> barcodeModelList, ItemClickListener<BarcodeModel> clickListener,
                          BarcodeListener barcodeCallBack) {
        this.mClicked = clickListener;
        // The caller's list is stored, not copied, so the add, remove and clear methods here
        // change that same list.
        this.alBarcodes = barcodeModelList;
        this.mBarcodeCallBack = barcodeCallBack;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView mImageView;
        public final ImageView mImageDelete;
        private final EditText mBarcodeTv;
        private TextWatcher mBarcodeWatcher;

        public ViewHolder(View view) {
            super(view);

            mImageView = (ImageView) view.findViewById(R.id.img_barcode);
            mImageDelete = (ImageView) view.findViewById(R.id.img_barcode_delete);
            mBarcodeTv = (EditText) view.findViewById(R.id.barcode_edittext);
            // Only the scan icon forwards taps to the click listener; the delete icon gets its
            // listener during binding.
            mImageView.setOnClickListener(this);

            mBarcodeTv.clearFocus();
            mBarcodeTv.setFocusableInTouchMode(true);
        }

        @Override
        public void onClick(View v) {
            // Taps are skipped while the row has no adapter position, such as during removal, so
            // alBarcodes.get is never called with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mClicked.onItemClicked(getAdapterPosition(), v, alBarcodes.get(getAdapterPosition()));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppAccessor.getLayoutInflater().inflate(R.layout.item_barcode, parent, false);
        return new ViewHolder(view);
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BarcodeModel b = alBarcodes.get(position);
        if (holder.mBarcodeWatcher != null) {
            holder.mBarcodeTv.removeTextChangedListener(holder.mBarcodeWatcher);
        }
        holder.mBarcodeTv.setText(b.getBarcode());

        if(b.getBarcode() != null && b.getBarcode().length() > 0) {
            // Puts the cursor after the last character, e.g. at offset 5 for a five-character
            // barcode.
            holder.mBarcodeTv.setSelection(b.getBarcode().length());
        }

        // Bundle mode is decided at bind time, so toggling the checkbox takes effect only when
        // rows bind again.
        if(cbBundle != null && cbBundle.get() != null && cbBundle.get().isChecked()) {
            holder.mBarcodeTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // On the last row, Done reports the typed text as scanned even if it is
                        // empty, and returns true so the editor skips its own Done handling.
                        if(position == alBarcodes.size()-1) {
                            KeyboardUtils.hideKeyboard(holder.mBarcodeTv);
                            mBarcodeCallBack.onBarcodeScanned(position, holder.mBarcodeTv.getText().toString(), b);
                            return true;
                        } else {
                            // Other rows are judged by the model's barcode, which the watcher
                            // keeps equal to the trimmed text, so an all-space entry is reported
                            // as an error.
                            if(TextUtils2.isNullOrEmpty(b.getBarcode())){
                                mBarcodeCallBack.onBarcodeError(position, holder.mBarcodeTv.getText().toString());
                            } else {
                                mBarcodeCallBack.onBarcodeScanned(position, holder.mBarcodeTv.getText().toString(), b);
                            }
                        }
                    }
                    return false;
                }
            });
        } else {
            holder.mBarcodeTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if(TextUtils2.isNullOrEmpty(b.getBarcode())){
                            mBarcodeCallBack.onBarcodeError(position, holder.mBarcodeTv.getText().toString());
                        } else {
                            mBarcodeCallBack.onBarcodeScanned(position, holder.mBarcodeTv.getText().toString(), b);
                        }
                    }
                    return false;
                }
            });
        }

        // The watcher of the previous bind is removed before setText above, so only the watcher
        // for the current model stays attached to the EditText.
        holder.mBarcodeWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the trimmed text on every keystroke, so the model holds "123" while the
                // field shows " 123 ".
                b.setBarcode(holder.mBarcodeTv.getText().toString().trim());
            }
        };
        holder.mBarcodeTv.addTextChangedListener(holder.mBarcodeWatcher);

        if(b.getId() != 0) {
            holder.mBarcodeTv.setEnabled(false);
            holder.mImageView.setVisibility(View.GONE);
            // The delete icon appears only while more than two rows hold a barcode, e.g. with
            // three filled rows but not with two.
            if (getItemFilledCount() > 2) {
                holder.mImageDelete.setVisibility(View.VISIBLE);
                holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is only reported through onBarcodeUpdated with the row's
                        // position, text and model; the list itself is not changed here.
                        mBarcodeCallBack.onBarcodeUpdated(position, holder.mBarcodeTv.getText().toString(), b);
                    }
                });
            } else {
                holder.mImageView.setVisibility(View.GONE);
                holder.mImageDelete.setVisibility(View.GONE);
            }
        } else {
            holder.mBarcodeTv.setEnabled(true);
            holder.mImageDelete.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * updating the whole sublist
     *
     * */
    public void addAllItems(List<BarcodeModel> mCategories) {
        // Clears the stored list in place and then fills it, so callers holding that list see the
        // new contents.
        removeAllItems();
        alBarcodes.addAll(mCategories);
        try {
            // Exceptions thrown by the redraw are swallowed, so the list change stays even if the
            // notify fails.
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void addItem(BarcodeModel value) {
        alBarcodes.add(value);
        try {
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public List<BarcodeModel> getAlBarcodes() {
        // A null list yields a new empty list that is not stored, so adding to it does not change
        // the adapter.
        return alBarcodes==null?new ArrayList<BarcodeModel>():alBarcodes;
    }

    public int getBarcodesCount() {
        int size = 0;
        // Counts every element, empty barcodes included, so the result equals alBarcodes.size().
        for(BarcodeModel model: alBarcodes) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return alBarcodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }

    public int getItemFilledCount() {
        // Counts rows whose barcode is neither null nor empty; this is the count that gates the
        // delete icon in binding.
        int count = 0;
        for(BarcodeModel model : alBarcodes) {
            if(!TextUtils2.isNullOrEmpty(model.getBarcode())) {
                count++;
            }
        }
        return count;
    }

    public BarcodeModel getModelAtPosition(int position) {
        if(position < alBarcodes.size()) {
            return alBarcodes.get(position);
        }
        return null;
    }

    public void removeAllItems() {
        if (alBarcodes != null) {
            alBarcodes.clear();
        }
        notifyDataSetChanged();
    }

    public void removeItemAtIndex(BarcodeModel barcodeModel) {
        if (alBarcodes != null) {
            // Matches by id and stops at the first match, then removes the passed object itself;
            // the redraw runs even when nothing matched.
            for(int i=0; i<alBarcodes.size(); i++) {
                BarcodeModel model = alBarcodes.get(i);
                if(model.getId()==barcodeModel.getId()) {
                    alBarcodes.remove(barcodeModel);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeLastItem() {
        // Requires at least one item, since remove(size - 1) on an empty list throws.
        alBarcodes.remove(alBarcodes.size()-1);
        notifyDataSetChanged();
    }

    public void setBundleCheckbox(WeakReference<CheckBox> bundleCheckbox) {
        this.cbBundle = bundleCheckbox;
    }

    public void updateItemAtIndex(int position, String newBarcode) {
        // The position must be in range; the model is changed in place and every row rebinds,
        // writing the new text into its field.
        BarcodeModel barcodeModel = alBarcodes.get(position);
        barcodeModel.setBarcode(newBarcode);
        notifyDataSetChanged();
    }
}
