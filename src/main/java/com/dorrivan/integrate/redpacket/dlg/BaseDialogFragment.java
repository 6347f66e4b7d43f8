package com.dorrivan.integrate.redpacket.dlg;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Base of the red-packet dialogs, shown through FragmentManagerDlgUtils.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Adds the dialog under tag, allowing state loss so a show after onSaveInstanceState does not
     * throw.
     */
    public void showDlg(FragmentManager fm, String tag) {
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
