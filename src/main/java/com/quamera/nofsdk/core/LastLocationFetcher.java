/*
 * Returns the device's last cached location without requesting a new fix, as a Callable for
 * background use. It needs a non-null Context and the fine location permission. It then walks the
 * enabled providers and falls back to the best provider by default criteria, and any of these
 * steps can end with null.
 */
package com.quamera.nofsdk.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.Callable;

public class LastLocationFetcher implements Callable<Location> {

    public static final String TAG = "com.quamera.nofsdk.o.o1";
    /**
     * Supplied by the constructor; a null value makes call return null.
     */
    public Context context;

    public LastLocationFetcher(Context context) {
        this.context = context;
    }

    @Override
    public Location call() throws Exception {
        Logger.enter();
        Location location = null;

        if(context!=null) {
            // 检查权限
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.info(TAG, "getLastKnownLocation checkSelfPermission is null =============================================================>");
                // Only the fine permission is checked, so an app holding just the coarse
                // permission gets null here.
                return null;
            }
            //获取地理位置管理器
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                //获取所有可用的位置提供器
                List<String> providers = locationManager.getProviders(true);

                // Providers are tried in the order getProviders returns them, and the first
                // non-null cached location wins even if another provider holds a newer one.
                for (String provider : providers) {
                    Logger.info(TAG, "getLastKnownLocation is ok =============================================================>"+provider);
                    //获取Location
                    location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        Logger.info(TAG, "getLastKnownLocation(" + provider + ")" + " -  getLatitude:" + location.getLatitude() + ";getLongitude:" + location.getLongitude());
                        break;
                    }
                }
                if(location == null) {
                    // 获取当前能够获取位置信息的provider
                    Criteria criteria = new Criteria();
                    // The false argument lets a disabled provider be chosen, so this fallback can
                    // name a provider that the loop above skipped.
                    String bestProvider = locationManager.getBestProvider(criteria, false);
                    Logger.info(TAG, "bestProvider:" + bestProvider);
                    //获取当前的位置信息
                    location = locationManager.getLastKnownLocation(bestProvider);
                    if (location != null) {
                        Logger.info(TAG, "getLastKnownLocation(" + bestProvider + ")" + " -  getLatitude:" + location.getLatitude() + ";getLongitude:" + location.getLongitude());
                    }
                }
            } else {
                Logger.info(TAG, "getLastKnownLocation LOCATION_SERVICE is null =============================================================>");
                return null;
            }
        } else {
            Logger.info(TAG, "getLastKnownLocation is null =============================================================>");
            return null;
        }
        // Logger.exit is reached only on this path; the early null returns skip it.
        Logger.exit();
        return location;
    }
}
