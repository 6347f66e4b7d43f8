package com.dorrivan.integrate.redpacket.dlg;

/**
 * Base of the red-packet dialogs, shown through FragmentManagerDlgUtils; the same base as the
 * gamecenter dialogs'.
 */
public class BaseDialogFragment extends com.dorrivan.gamecenter.sdk.newdlg.BaseDialogFragment {
}
