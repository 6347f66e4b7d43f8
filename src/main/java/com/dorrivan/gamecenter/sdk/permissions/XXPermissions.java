package com.dorrivan.gamecenter.sdk.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: XXPermissions.with(activity).permission(...).request(callback).
 * The request runs through a headless fragment added to the activity.
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Answers at once when everything is already held; otherwise asks the user.
     */
    public void request(OnPermission call) {
        if (isHasPermission(mActivity, mPermissions.toArray(new String[0]))) {
            call.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(PermissionFragment.KEY_PERMISSIONS, mPermissions.toArray(new String[0]));
        fragment.setArguments(bundle);
        fragment.mCall = call;
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Below Android 6 everything in the manifest is granted at install. From Android 13 on, an
     * app targeting 33 or higher is never granted the shared-storage permissions; it reaches its
     * own files without them, so they count as held there instead of being refused forever.
     */
    private static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions once it is attached, reports the answer and removes itself. The
     * callback is not kept across a re-creation of the activity; a restored instance just removes
     * itself.
     */
    public static class PermissionFragment extends Fragment {

        private static final String KEY_PERMISSIONS = "permissions";

        private OnPermission mCall;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mCall == null) {
                remove();
                return;
            }
            requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mCall == null) {
                return;
            }
            String[] asked = getArguments().getStringArray(KEY_PERMISSIONS);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (String permission : asked) {
                if (isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // No rationale after a refusal means "don't ask again" was chosen.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        quick = true;
                    }
                }
            }
            OnPermission call = mCall;
            mCall = null;
            remove();
            if (!granted.isEmpty()) {
                call.hasPermission(granted, granted.size() == asked.length);
            }
            if (!denied.isEmpty()) {
                call.noPermission(denied, quick);
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
