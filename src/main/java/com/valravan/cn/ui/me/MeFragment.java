/*
 * Shows the profile tab: two rows open the terms-of-service and privacy pages in WebViewActivity,
 * and one express ad view is loaded into a container. initData calls loadExpressAd, which destroys
 * any earlier ad, builds a new ExpressAdView, wires its click, dislike and view callbacks to hit
 * logging, and then refreshAdView puts it in the container. The static adDismissed flag is shared
 * by all instances; once the user dislikes an ad it stays true here, so later loads return before
 * creating a view. onDestroyView destroys and clears the held ad so the next view starts from a
 * fresh load.
 */
package com.valravan.cn.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valravan.cn.WebViewActivity;
import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

import ads.sdk.AdSdk;
import app.feed.ExpressAdView;
import app.feed.FeedProvider;
import app.base.BaseFragment;
import app.shake.MeFragmentPresenter;
import app.util.Logger;
import app.util.WifiHitHelper;

public class MeFragment extends BaseFragment<MeFragmentPresenter> {
    public ExpressAdView expressAd = null;
    /**
     * Static, so it outlives any single fragment instance; in this code it is only ever set, to
     * true, in onAdDisliked.
     */
    public static boolean adDismissed = false;

    public ViewGroup adContainer;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // refreshAdView and the dislike callback both use adContainer without a null check, so
        // they rely on bindUI having set it.
        adContainer = rootView.findViewById(R.id.layout_ad);
        RelativeLayout privacyRule = rootView.findViewById(R.id.rl_privacy);
        RelativeLayout userAgreement = rootView.findViewById(R.id.rl_user_agreement);
        privacyRule.setOnClickListener((v) -> onPrivacyClick(v));
        userAgreement.setOnClickListener((v) -> onUserAgreementClick(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    private void onUserAgreementClick(View view) {
        openTermsOfService();
    }

    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    public final void openTermsOfService() {
        Intent intent = new Intent(WifiApplication.getContext(), WebViewActivity.class);
        // The page address goes in the "url" extra; parsing it to a Uri and back with toString
        // leaves the string as written.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", Uri.parse("https://cdn.company.example/wifi/TermsofService.html").toString());
        startActivity(intent);
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent(WifiApplication.getContext(), WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", Uri.parse("https://cdn.company.example/wifi/privacy.html").toString());
        startActivity(intent);
    }

    public void refreshAdView() {
        // Clearing first keeps at most one ad view in the container; with no ad the container is
        // simply left empty.
        adContainer.removeAllViews();
        if (expressAd != null) {
            adContainer.addView(expressAd);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.logDebug("initData");
        WifiHitHelper.onWifiHit("My_ExpressAD_Chance");
        loadExpressAd();
    }

    @Override
    public void onDestroyView() {
        // initData loads a new ad when the view is created again.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        super.onDestroyView();
    }

    @Override
    public MeFragmentPresenter createPresenter() {
        return new MeFragmentPresenter();
    }

    public void loadExpressAd() {

        Logger.logDebug("showExpressAd707070");
        // The old ad is destroyed before its reference is replaced further down.
        if (expressAd != null)
            expressAd.destroy();
        if (adDismissed) return;
        AdSdk.getInstance().attachActivity(getActivityRef());
        expressAd = new ExpressAdView(getActivityRef(), "SHEEPE", "");
        expressAd.setAutoSwitchAd(1);
        expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdClicked(ExpressAdView ad) {
                WifiHitHelper.onWifiHit("My_ExpressAD_Click");
            }

            @Override
            public void onAdDisliked(ExpressAdView ad) {
                adDismissed = true;
                WifiHitHelper.onWifiHit("My_ExpressAD_Close");
                Logger.logDebug("onAdDislike==" + expressAd.toString() + expressAd.getTransitionName());
                WifiHitHelper.onWifiHit("my_dislike_click");
                // Only the container is cleared. The expressAd field still holds the view until
                // the next loadExpressAd or onDestroyView destroys it.
                adContainer.removeAllViews();
            }

            @Override
            public void onAdViewed(ExpressAdView ad) {
                WifiHitHelper.onWifiHit("My_ExpressAD_View");
                // Once an ad has been viewed, the feed provider is asked to preload for the same
                // slot id.
                FeedProvider.getInstance().preload(1, "SHEEPE");
            }
        });

        // Runs after the listener is set, so the view is already wired when it is attached.
        refreshAdView();
    }

}
