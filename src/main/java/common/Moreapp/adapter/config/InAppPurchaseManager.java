package common.Moreapp.adapter.config;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import billing.BillingStore;

/**
 * Buys the remove-ads product from the store. A paid purchase is stored and announced with
 * ACTION_REMOVE_ADS_PURCHASED, which the home screen listens for to hide its ads.
 */
public class InAppPurchaseManager implements BillingStore.PurchaseListener {

    public static final String ACTION_REMOVE_ADS_PURCHASED = "android.action.ACTION_REMOVE_ADS_PURCHASED";

    private static InAppPurchaseManager ourInstance = new InAppPurchaseManager();

    private Activity mActivity;

    public static InAppPurchaseManager getInstance() {
        return ourInstance;
    }

    private InAppPurchaseManager() {
    }

    public void startPurchaseFlow(Activity activity, String productId) {
        mActivity = activity;
        BillingStore.purchase(activity, productId, this);
    }

    @Override
    public void onPurchaseFinished(String productId, boolean paid) {
        if (!paid) {
            Toast.makeText(mActivity, "The purchase was not completed", Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsPreferences.setRemoveAds(mActivity, true);
        mActivity.sendBroadcast(new Intent(ACTION_REMOVE_ADS_PURCHASED));
    }
}
