/*
 * Asks the user, through a headless fragment, for every permission in the app's manifest that is
 * not yet granted, then calls back. getInstance stores the activity and callback in static fields
 * shared by all instances. prepare attaches the fragment to that activity, and onActivityCreated
 * then checks and requests the permissions. The callback fires when the system returns a result,
 * or at once when nothing is missing.
 */
package com.dorrivan.integrate.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {

    private static final int DYB_REQUEST_CODE = 1;

    private static OnPermission mCall;
    private static Activity mActivity;

    public static PermissionFragment getInstance(Activity activity,OnPermission call) {
        // A null callback keeps the one stored by an earlier call.
        if (call != null) {
            mCall = call;
        }
        PermissionFragment fragment = new PermissionFragment();
        mActivity = activity;
        return fragment;
    }

    /**
     * Returns null if the package lookup fails. onActivityCreated then requests nothing and the
     * callback never fires. A manifest without permissions gives an empty array.
     */
    private String[] getManifestPermissions() {
        String[] permissions = null;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A null requestedPermissions becomes an empty array, so the loop below simply finds
            // nothing to request.
            List<String> permissionList = Arrays.asList(info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
            permissions = permissionList.toArray(new String[0]);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return permissions;
    }

    public void prepare() {
        FragmentManager manager = mActivity.getFragmentManager();
        // The tag is empty, so the fragment is known only by reference; its lifecycle callbacks
        // start only after this commit is executed.
        manager.beginTransaction().add(this, "").commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String[] permissions = getManifestPermissions();
        if (permissions != null) {
            List<String> mPermissionList = new ArrayList<>();
            for (String perms : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), perms)
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(perms);
                }
            }
            // Request permissions.
            if (mPermissionList.size() > 0) {
                // toArray returns a new array of the full list size when the given one is shorter,
                // so every missing permission is requested, under request code 1.
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size() -1]), DYB_REQUEST_CODE);
            } else {
                mCall.onPermissionResult();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Fires for any result, whether or not each permission was granted; requestCode and
        // grantResults are not checked.
        mCall.onPermissionResult();
    }
}
