/*
 * Asks for an item name in a small dialog and passes the trimmed text to the caller's callback
 * when Done is pressed, either by tapping it or through the keyboard's Next action. A counter
 * under the field shows the current length against 40 after every edit. Cancel closes the dialog
 * without calling back.
 */
package com.ta.caltario.view.dialog.adpost;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;

public class ProductNameDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private ResultCallback2<String> mCallback;
    private TextView mCancelTextView;
    private TextView mDoneTextView;
    private EditText mItemNameEditText;
    private TextView mLimitCountTextView;

    private static final String PRODUCT_NAME_DIALOG_TAG = "PRODUCT_NAME_DIALOG_TAG";

    private void initUi(View view) {
        this.mItemNameEditText = (EditText) view.findViewById(R.id.item_name_edittext);
        this.mLimitCountTextView = (TextView) view.findViewById(R.id.limit_textview);
        this.mCancelTextView = (TextView) view.findViewById(R.id.cancel_textview);
        this.mDoneTextView = (TextView) view.findViewById(R.id.done_textview);
        this.mItemNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Action id 5 is EditorInfo.IME_ACTION_NEXT. It is routed through Done's click so
                // that both paths share onClick. Returning false lets the editor's default
                // handling run as well.
                if (actionId == 5) {
                    mDoneTextView.performClick();
                }
                return false;
            }
        });
        this.mDoneTextView.setOnClickListener(this);
        this.mCancelTextView.setOnClickListener(this);
        this.mItemNameEditText.addTextChangedListener(this);
        ViewUtils.changeEditTextLineColor(mItemNameEditText, ContextCompat.getColor(AppAccessor.getContext(), R.color.withdrawal_green));
        // Building the view also shows the keyboard on the field after a delay and reports an "Add
        // item name" user event.
        KeyboardUtils.showKeyboardDelayed(mItemNameEditText);
        AppUtils.sendUserInfo("Add item name", null);
    }

    public static ProductNameDialog newInstance(ResultCallback2<String> callback) {
        ProductNameDialog fragment = new ProductNameDialog();
        fragment.setCallBack(callback);
        return fragment;
    }

    private void setCallBack(ResultCallback2<String> productNameCallBack) {
        this.mCallback = productNameCallBack;
    }

    public void afterTextChanged(Editable newEditable) {
        TextView textView = this.mLimitCountTextView;
        int length = newEditable.length();
        // The counter only displays the length; for example, 12 characters show "12/40".
        textView.setText(String.format("%s/40", new Object[]{Integer.valueOf(length)}));
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void onClick(View v) {
        int id = v.getId();
        // A click on any view other than Cancel or Done does nothing.
        if (id != R.id.cancel_textview) {
            if (id == R.id.done_textview) {
                // The name is trimmed and may be empty; the callback receives it as it is.
                final String itemName = ViewUtils.getText(this.mItemNameEditText).trim();
                // The dialog is dismissed before the callback runs, and the callback is skipped if
                // none was set.
                dismiss();
                if (this.mCallback != null) {
                    this.mCallback.onResultReceived(itemName);
                }
            }
        } else {
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before any content is added.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad_post_product_name, container, false);
        initUi(view);
        return view;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 by -2 means MATCH_PARENT width and WRAP_CONTENT height.
            dialog.getWindow().setLayout(-1, -2);
        }
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void show(FragmentManager manager) {
        show(manager, PRODUCT_NAME_DIALOG_TAG);
    }
}
