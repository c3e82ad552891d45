/*
 * Stand-in for the app store's billing service (a billing service can't be had here): it charges
 * nothing and answers every purchase as not paid.
 */
package billing;

import android.app.Activity;

public final class BillingStore {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean paid);
    }

    private BillingStore() {
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(productId, false);
    }
}
