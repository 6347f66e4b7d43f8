/*
 * Callback for a tips popup's positive button; it receives the popup so it can dismiss it.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.widget.PopupWindow;

public interface OnDialogClickListener {
    void onClick(PopupWindow dialog);
}
