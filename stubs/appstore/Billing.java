/*
 * Stand-in for the app store's in-app billing service, which can't be had here. It answers
 * every purchase as unpaid; only a test's own call to setPaid may change that.
 */
package appstore;

public class Billing {

    private static boolean paid;

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid);
    }

    public static void purchase(String sku, PurchaseListener listener) {
        // Calls back at once from the static flag; sku is ignored.
        listener.onPurchaseFinished(paid);
    }

    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }
}
