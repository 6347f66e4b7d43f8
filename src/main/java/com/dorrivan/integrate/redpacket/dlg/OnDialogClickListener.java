/*
 * Button callback for TipsDlg, given the popup so it can dismiss it.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.widget.PopupWindow;

public interface OnDialogClickListener {
    void onClick(PopupWindow dialog);
}
