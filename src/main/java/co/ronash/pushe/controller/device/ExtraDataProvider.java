/*
 * Builds a pack of the device's Android release and model name, under the keys os_version and
 * model.
 */
package co.ronash.pushe.controller.device;

import android.content.Context;
import android.os.Build;

import co.ronash.pushe.Constants;
import co.ronash.pushe.util.Pack;

public class ExtraDataProvider {

    public ExtraDataProvider(Context context) {
    }

    public Pack getExtraData() {
        Pack extra = new Pack();
        extra.putString(Constants.get("os_version"), Build.VERSION.RELEASE);
        extra.putString(Constants.get("model"), Build.MODEL);
        return extra;
    }
}
