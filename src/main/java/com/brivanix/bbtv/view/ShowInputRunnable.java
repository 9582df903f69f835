/*
 * Asks the input method manager to show the soft keyboard for the dialog's mEtContent, then
 * focuses that field; any exception is printed rather than thrown.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
    final MyTextDialog dialog;

     ShowInputRunnable(MyTextDialog myTextDialog) {
        dialog = myTextDialog;
    }

    @Override
    public void run() {
        try {
            InputMethodManager manager = (InputMethodManager) dialog.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            manager.showSoftInput(dialog.mEtContent, 0);
            dialog.mEtContent.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
