package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Common base of the SDK dialogs. They are shown through FragmentManagerDlgUtils.showDialog,
 * which ends in showDlg.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Adds the dialog under the given tag. State loss is allowed, so a dialog asked for after the
     * activity saved its state is still shown instead of throwing.
     */
    public void showDlg(FragmentManager fm, String tag) {
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
