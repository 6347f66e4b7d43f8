/*
 * Lets a subclass override only the lifecycle events it needs, since every other callback has an
 * empty body. SDKDYB forwards the host activity's events to the one callback registered with it.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.os.Bundle;

/**
 * Adapter over IActivityCallback: every method does nothing, so a subclass overrides only the
 * events it needs.
 */
public abstract class ActivityListenerAdapter implements IActivityCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    /**
     * Empty here, so a subclass that starts activities for a result must override this to see the
     * outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
