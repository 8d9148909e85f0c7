// Stand-in for Baidu's LocationClient (the Baidu location SDK is a device service that is not
// served): start() reports the position the system property yiguo.location gives ("lat,lng,city");
// without it, the device's last known fix from Android's LocationManager with its city (from
// Geocoder). The fix goes to the listeners on the main thread; no fix, no call.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "yiguo.location";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public void registerLocationListener(BDAbstractLocationListener l) { abstractListeners.add(l); }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    /**
     * One fix per start(), whatever scan span the option sets; Baidu's client keeps reporting at
     * that span until stop().
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation fix = System.getProperty(LOCATION_PROPERTY) != null ? setFix() : lastFix();
            if (fix == null || !started) return;
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
            for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) l.onReceiveLocation(fix);
        });
    }

    /** The fix "lat,lng,city" of the setting, or null when it doesn't read so. */
    private BDLocation setFix() {
        String[] parts = System.getProperty(LOCATION_PROPERTY).split(",", 3);
        try {
            BDLocation fix = new BDLocation();
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2 && option.isNeedAddress()) fix.setCity(parts[2].trim());
            return fix;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private BDLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) return null;
        BDLocation fix = new BDLocation();
        // Android's fix is in WGS-84 and is passed on as it is, while Baidu's client gives
        // coordinates in the option's coordinate type.
        fix.setLatitude(best.getLatitude());
        fix.setLongitude(best.getLongitude());
        fix.setRadius(best.getAccuracy());
        if (option.isNeedAddress()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) fix.setCity(found.get(0).getLocality());
            } catch (Exception ignored) {
                // no address for this fix
            }
        }
        return fix;
    }
}
