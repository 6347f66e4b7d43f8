/*
 * Static wrapper around TurboAgent event reporting, in which every method except getInstance and
 * setAvailable does nothing unless isAvailable is true. DYBGWSDK sets the flag only when its
 * config supplies an app id, a name and a channel, then calls init and onAppActive. It then
 * reports page resume and pause, role creation and upgrade, order submit and payment from its
 * lifecycle callbacks and game events. init must follow setAvailable(true) and come before the
 * other events, and it supplies the device id from DeviceUtil as the OAID.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.util.DeviceUtil;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouApi {
	private static KuaishouApi mInstance = null;
    /**
     * Public static and false by default, so the flag is shared by all callers and can be changed
     * from outside this class.
     */
    public static boolean isAvailable = false;

    private KuaishouApi() {}
    
    public static void setAvailable(boolean available) {
    	isAvailable = available;
	}

    public static KuaishouApi getInstance() {
        if (mInstance == null) {
            mInstance = new KuaishouApi();
        }
        return mInstance;
    }
    
    /**
     * The builder takes the id, name and channel exactly as given, and debug mode is always
     * enabled.
     */
    public static void init(final Activity context, String ks_appId, String ks_appName, String ks_channel) {
    	if (isAvailable) {	
	    	System.out.println("KuaishouApi init...");		
		    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
	        .setAppId(ks_appId) // 应用id
	        .setAppName(ks_appName) // 应用名称
	        .setAppChannel(ks_channel) // 应用渠道
	        .setOAIDProxy(new OAIDProxy(){
	            @Override
	            public String getOAID(){
	            	System.out.println("KuaishouApi getOAID..." + DeviceUtil.getDeviceId(context));
	                return DeviceUtil.getDeviceId(context);
	            }
	        }).setEnableDebug(true)
	        .build());
    	}
    }
    
    public static void onAppActive() {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onAppActive...");
	    	TurboAgent.onAppActive();
    	}
    }
    
    public static void onNextDayStay() {
    	if (isAvailable) {
	    	TurboAgent.onNextDayStay();    	
    	}
    }
    
    public static void onWeekStay() {
    	if (isAvailable) {
	    	TurboAgent.onWeekStay();
    	}
    }    
    
    public static void onRegister() {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onRegister...");
	    	TurboAgent.onRegister();
    	}
    }
    
    public static void onFormSubmit() {
    	if (isAvailable) {
	    	TurboAgent.onFormSubmit();
    	}
    }
    
    public static void onAffairFinish() {
    	if (isAvailable) {
	    	TurboAgent.onAffairFinish();
    	}
    }
    
    public static void onCreditGrant() {
    	if (isAvailable) {
	    	TurboAgent.onCreditGrant();
    	}
    }
    
    /**
     * DYBGWSDK calls this only after a successful payment, with the money string parsed as a
     * double before any scaling to cents.
     */
    public static void onPay(double purchaseAmount) {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onPay..." + purchaseAmount);
	    	TurboAgent.onPay(purchaseAmount);
    	}
    }
    
    public static void onGoodsView(double purchaseAmount) {
    	if (isAvailable) {
	    	TurboAgent.onGoodsView(purchaseAmount);
    	}
    }    
    
    public static void onAddShoppingCart(double purchaseAmount) {
    	if (isAvailable) {
	    	TurboAgent.onAddShoppingCart(purchaseAmount);
    	}
    }  
    
    /**
     * DYBGWSDK calls this before its network check, so an order is counted even when pay then
     * fails offline.
     */
    public static void onOrderSubmit(double purchaseAmount) {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onOrderSubmit...");	    	
	    	TurboAgent.onOrderSubmit(purchaseAmount);
    	}
    }
    
    public static void onOrderPayed(double purchaseAmount) {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onOrderPayed...");	    	
	    	TurboAgent.onOrderPayed(purchaseAmount);
    	}
    }
    
    public static void onGameCreateRole(String roleName) {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onGameCreateRole...");
	    	TurboAgent.onGameCreateRole(roleName);
    	}
    }
    
    /**
     * DYBGWSDK passes the role level parsed as an int, and skips the call when the level is not an
     * integer.
     */
    public static void onGameUpgradeRole(int level) {
    	if (isAvailable) {
	    	System.out.println("KuaishouApi onGameUpgradeRole...");
	    	TurboAgent.onGameUpgradeRole(level);
    	}
    }
    
    public static void onGameWatchRewardVideo() {
    	if (isAvailable) {
	    	TurboAgent.onGameWatchRewardVideo();
    	}
    }
    
    public static void onGameConsumption(double purchaseAmount) {
    	if (isAvailable) {
	    	TurboAgent.onGameConsumption(purchaseAmount);
    	}
    }
    
    /**
     * A null activity is logged and not passed to TurboAgent; onPagePause handles null the same
     * way.
     */
    public static void onPageResume(Activity activity) {
    	if (isAvailable) {
		    if (activity == null) {
		    	System.out.println("KuaishouApi onPageResume...activity is null");
		    } else {
		    	TurboAgent.onPageResume(activity);
		    }
    	}
    } 
    
    public static void onPagePause(Activity activity) {
    	if (isAvailable) {
		    if (activity == null) {
		    	System.out.println("KuaishouApi onPagePause...activity is null");
		    } else {
		    	TurboAgent.onPagePause(activity);
		    }
    	}
    } 
  			    
}
