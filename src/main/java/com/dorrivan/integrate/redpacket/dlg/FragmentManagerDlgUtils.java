/*
 * Shows tagged dialog fragments at most once per tag, and can later dismiss every tag it has
 * shown.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.app.DialogFragment;
import android.app.FragmentManager;

import java.util.ArrayList;

public  class FragmentManagerDlgUtils {
    /**
     * Static and shared across all FragmentManagers; tags are only ever added, so dismissAll looks
     * each one up and skips those no longer present.
     */
    private static ArrayList<String> tagList = new ArrayList<>();
    public static void showDialog(FragmentManager fragmentManager, BaseDialogFragment baseDialogFragment, String tag){
        // A tag already present in the manager makes this call a no-op.
        if(fragmentManager.findFragmentByTag(tag) == null){
            baseDialogFragment.setCancelable(false);
            baseDialogFragment.showDlg(fragmentManager, tag);
            addTag(tag);
        }
    }


    private static void addTag(String tag){
        if(!tagList.contains(tag)){
            tagList.add(tag);
        }
    }

    public static void dismissAll(FragmentManager fragmentManager){

        for(String tag : tagList){
            DialogFragment dialogFragment = (DialogFragment)fragmentManager.findFragmentByTag(tag);
            if(dialogFragment != null){
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }
}
