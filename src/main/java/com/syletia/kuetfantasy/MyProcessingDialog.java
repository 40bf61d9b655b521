package com.syletia.kuetfantasy;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog with a title and a message, shown while data loads or uploads.
 */
public class MyProcessingDialog extends ProgressDialog {

    public MyProcessingDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
    }
}
