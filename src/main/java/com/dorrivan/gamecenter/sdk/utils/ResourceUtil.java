/*
 * Resolves resource ids by name through the application context kept by init, so callers pass
 * resource names instead of compiled ids. Every getter except the two-argument getLayout needs
 * init to have run first. A name with no match yields 0 from getIdentifier, and the styleable
 * helpers read fields of the app's R$styleable class by reflection.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;

public class ResourceUtil {
	/**
	 * Holds the application context rather than the caller's context.
	 */
	private static Context appContext;

	public static void init(Context context){
		// Only the first init counts; later calls with another context are ignored.
		if(appContext == null){
			appContext = context.getApplicationContext();
		}
	}

	/** 获取layout */
	public static int getLayout(String layoutName){
		return appContext.getResources().getIdentifier(layoutName, "layout", appContext.getPackageName());
	}

    public static int getLayout(String layoutName,Context context){
        // A null context returns 0, the same value as a name that is not found.
        return context != null ? context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()) : 0;
    }

	/** 获取String */
	public static int getString(String strName){
		return appContext.getResources().getIdentifier(strName, "string", appContext.getPackageName());
	}

	/** 获取String */
	public static String getString(String id, Object... args){
		// Looks the id up by name, then formats it with the arguments, e.g. a "%1$s" placeholder
		// filled by args[0].
		return appContext.getResources().getString(getString(id), args);
	}

	/** 获取integer */
	public static int getInt(String integerName){
		return appContext.getResources().getIdentifier(integerName, "integer", appContext.getPackageName());
	}

	/** 获取资源 */
	public static int getdrawable(String resName){
		return appContext.getResources().getIdentifier(resName, "drawable", appContext.getPackageName());
	}

	/**
	 * 获取mipmap
	 */
	public static int getMipmap(String resName) {
		return appContext.getResources().getIdentifier(resName, "mipmap", appContext.getPackageName());
	}

	/** 获取style */
	public static int getStyle(String styleName){
		return appContext.getResources().getIdentifier(styleName, "style", appContext.getPackageName());
	}

	/** 获取id */
	public static int getId(String resName){
		return appContext.getResources().getIdentifier(resName, "id", appContext.getPackageName());
	}
	
	/**获取color*/
	public static int getColor(String colorName){
		return appContext.getResources().getIdentifier(colorName, "color", appContext.getPackageName());
    }
	/**获取array*/
	public static int getarray(String arrayName){
		return appContext.getResources().getIdentifier(arrayName, "array", appContext.getPackageName());
	}
	/**获取动画*/
	public static int getAnim(String animName){
		return appContext.getResources().getIdentifier(animName, "anim", appContext.getPackageName());
	}
	
	/**获取styleable资源下的int数组*/
	public static int[] getStyleableIntArray(String name){
		int[] array = null;
		try {
			// Loads the class named from the package name plus ".R$styleable" and reads the static
			// field. A missing class, a missing field or a wrong type is printed and yields null,
			// and no init also gives null.
			array = appContext == null ? null
					: (int[]) (Class.forName(appContext.getPackageName() + ".R$styleable")
							.getDeclaredField(name).get(null));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return array;
	}
	
	/**获取styleable资源下的int值*/
	public static int getStyleableIntArrayIndex(String name){
		int index = 0;
		try {
			// Same lookup for a single index; any failure, or no init, gives 0.
			index = appContext == null ? 0
					: (Integer) (Class.forName(appContext.getPackageName() + ".R$styleable")
						.getDeclaredField(name).get(null));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return index;
	}

}
