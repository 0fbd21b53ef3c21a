/*
 * Adds an Audience Network banner to the host activity's banner container and loads an
 * interstitial that shows itself as soon as it has loaded. Both ad unit IDs come from string
 * resources. The activity given to the constructor is used to find the container, create the ads
 * and display them.
 */
package com.telmevio.punjabicameraorvoicetranslator;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class BannerAdManager {
    private final Activity activity;

    BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    //-------------------------------------------------For Banner---------------------------------------------------//

    private LinearLayout findBannerContainer(Activity activity) {
        // Searches under the content root for banner_container and returns null when the current
        // layout lacks it, in which case loadBannerAd adds no banner.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content)
                .findViewById(R.id.banner_container);
    }
    private InterstitialAd interstitialAd;

    void loadBannerAd() {

        LinearLayout bannerContainer = findBannerContainer(activity);
        if (bannerContainer != null) {
            AdView bannerAd = new AdView(activity, activity.getString(R.string.fb_banner_ids), AdSize.BANNER_HEIGHT_50);
            // The banner joins the container before loading, so it fills in place when the ad
            // arrives.
            bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        }
    }

    public void loadInterstitialAd() {
        // Each call replaces the stored interstitial with a new instance.
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial_ids));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Because show is called here, the interstitial appears as soon as it loads and
                // needs no separate show call; the other callbacks are empty, so load errors pass
                // silently.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

}
