/*
 * Shows a dialog with one text field that is filled with the given text and selects it all on
 * focus, and opens the keyboard 300 ms after show. Tapping the root layout dismisses the dialog,
 * and tapping the save image passes the field's text to the listener without dismissing.
 * setTextDialogListener must be called before either can happen, since onDismiss and onTextSaved
 * are called without a null check.
 */
package com.brivanix.bbtv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivanix.bbtv.R;

public class MyTextDialog extends Dialog {
    private Activity mActivity;
    private RelativeLayout mRlRoot;
    private ImageView mBtSave;
    EditText mEtContent;
    TextDialogListener mListener;

    public MyTextDialog(Context context, String text) {
        super(context, R.style.edieTextDialog);
        // The context must be an Activity; any other Context makes this cast throw.
        this.mActivity = (Activity) context;
        setContentView(R.layout.dialog_edit_text_layout);
        this.mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        this.mBtSave = (ImageView) findViewById(R.id.iv_complete);
        this.mEtContent = (EditText) findViewById(R.id.et_content);
        this.mRlRoot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                MyTextDialog.this.dismiss();
                // Returning false leaves the touch unconsumed after the dialog is dismissed.
                return false;
            }
        });
        this.mEtContent.addTextChangedListener(new EmptyTextWatcher());
        this.mEtContent.setText(text);
        this.mEtContent.setSelectAllOnFocus(true);
        this.mBtSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyTextDialog.this.mListener.onTextSaved(MyTextDialog.this.mEtContent.getText().toString());
            }
        });
        initData();
    }

    public void show() {
        super.show();
        openKeyboard();
    }

    private void initData() {
        this.mOpenKeyboardRunnable = new ShowInputRunnable(this);
        setOnKeyListener(new BackKeyListener(this));
    }

    private Runnable mOpenKeyboardRunnable;

    private void openKeyboard() {
        // Posting through the field runs the runnable on the UI thread after 300 ms. The
        // constructor builds it in initData, so it is set before show can call this.
        this.mEtContent.postDelayed(this.mOpenKeyboardRunnable, 300);
    }

    public void setTextDialogListener(TextDialogListener listener) {
        this.mListener = listener;
    }

    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the one started by the root touch listener.
        this.mListener.onDismiss();
    }

    public interface TextDialogListener {
        void onDismiss();

        void onTextSaved(String str);
    }

    private class EmptyTextWatcher implements TextWatcher {
        private EmptyTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
        }
    }
}
