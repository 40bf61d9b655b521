package com.syletia.kuetfantasy;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows an alert with a title, a message and an OK button, which calls the listener if one is
 * given.
 */
public class ShowMessage {

    public void showMessage(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .show();
    }
}
