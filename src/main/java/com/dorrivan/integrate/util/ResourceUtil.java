/*
 * Resolves resource ids by name through Resources.getIdentifier in the context's package, one
 * helper per resource type. A result of 0 means not found, so callers must check it before using
 * the id.
 */
package com.dorrivan.integrate.util;

import android.content.Context;

/**
 * Finds resources by name in the app's package; 0 when the name is unknown.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // name is the bare entry name, as in getId(context, "btn_share"), with the type passed
        // separately.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
