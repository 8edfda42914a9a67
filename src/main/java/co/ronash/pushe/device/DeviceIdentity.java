/*
 * Reads the device's Settings.Secure.ANDROID_ID string through the app's content resolver.
 */
package co.ronash.pushe.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentity {

    private Context context;

    public DeviceIdentity(Context context) {
        this.context = context;
    }

    public String getId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
