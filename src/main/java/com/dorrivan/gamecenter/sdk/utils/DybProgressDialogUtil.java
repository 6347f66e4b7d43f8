package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;

import com.dorrivan.gamecenter.sdk.view.CustomProgressDialog;

/**
 * Keeps one dialog per context. The same context reuses it and a different context dismisses it
 * and rebuilds it.
 */
public class DybProgressDialogUtil {
	private static Context mContext;
	private static CustomProgressDialog dialog;
	public static void showProgressDialogUtil(Context context){
		// A null context shows nothing.
		if(context != null){
			if(dialog == null || !context.equals(mContext)){
				// The dialog of the earlier context goes before it is replaced
				dismissDialog();
				mContext = context;
				dialog = new CustomProgressDialog(context, ResourceUtil.getStyle("CustomDialog"));
			}
			dialog.show();
		}
	}

	public static void dismissDialog(){
		// Does nothing if no dialog was ever created.
		if(dialog != null){
			dialog.dismiss();
		}
	}

}
