/*
 * Lists the system's available features as one comma-separated string of their names, or "" when
 * there are none.
 */
package co.ronash.pushe.device;

import android.content.Context;
import android.content.pm.FeatureInfo;

public class DeviceFeatures {

    private Context context;

    private DeviceFeatures(Context context) {
        this.context = context;
    }

    public static DeviceFeatures getInstance(Context context) {
        return new DeviceFeatures(context);
    }

    public String getFeatures() {
        StringBuilder features = new StringBuilder();
        for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
            // Entries with a null name are skipped. A comma goes before every name but the first,
            // so features a and b give "a,b".
            if (feature.name != null) features.append(features.length() > 0 ? "," : "").append(feature.name);
        }
        return features.toString();
    }
}
