package common.Moreapp.adapter.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norretro.caller.name.and.sms.annoucne.R;

import common.Moreapp.manager.AdsSpotManager;
import common.Moreapp.manager.MoreAppActivity;

/**
 * Actions shared by the screens: the banner ads, the store page, the more-apps list, feedback,
 * the about dialog and links.
 */
public class AppUtils {

    /**
     * Puts a banner with the given unit id into the container and starts loading it.
     */
    public static void setAdsView(Context context, RelativeLayout container, String adUnitId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ads show until the remove-ads purchase is made.
     */
    public static boolean isBannerAdsNeedToShow(Context context) {
        return !SettingsPreferences.isRemoveAds(context);
    }

    /**
     * Opens this app's page in the store, to rate it.
     */
    public static void updateRateClicked(Context context) {
        launchUrl(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * Fetches the sponsor apps list into the database and opens the more-apps screen, which shows
     * it once the fetch has run.
     */
    public static void moreAppClicked(Context context) {
        AdsSpotManager.pushAddAdsSpot(context);
        context.startActivity(new Intent(context, MoreAppActivity.class));
    }

    public static void sendFeedbackByEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        context.startActivity(intent);
    }

    public static void showAbout(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void launchUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
