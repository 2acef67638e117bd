package com.meltelor.thenics;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric records no startActivityIfNeeded (the drawer's Skills row, Workout's return); robolectric.properties gives every test this shadow, which hands it on to startActivity. */
@Implements(Activity.class)
public class RecordingShadowActivity extends ShadowActivity {
    @RealObject Activity real;

    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
        real.startActivity(intent);
        return true;
    }
}
