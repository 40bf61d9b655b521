package com.syletia.kuetfantasy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Part of the host, not of the app: Robolectric drops Activity.startActivityIfNeeded, which on
 * Android starts the activity when it is not already on top, as the drawers' buttons rely on. Here
 * it starts the activity as startActivityForResult does.
 */
@Implements(Activity.class)
public class StartIfNeededShadow extends ShadowActivity {

    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        realActivity.startActivityForResult(intent, requestCode, options);
        return true;
    }
}
