package com.dorrivan.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Named by FloatWindowView and the manifest; nothing starts it. The user centre shows in
 * UserCenterDlg.
 */
public class FloatWindowActivity extends Activity {
}
