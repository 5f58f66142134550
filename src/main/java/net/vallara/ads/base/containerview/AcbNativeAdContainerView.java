/*
 * Hosts a native ad inside a FrameLayout. The caller sets a content view and optional part views
 * (title, body, icon, primary image, action and others), then calls bindAd or fillAd. The fill
 * work unbinds any earlier ad and picks which part views take clicks, using the vendor config or
 * the ad itself. It then clears the container, may add a corner image, lets the ad register its
 * views, and adds the ad's wrapped content view. currentAd, clickableViews and cornerView persist
 * across fills, so each fill undoes the previous ad's listeners before binding the next.
 */
package net.vallara.ads.base.containerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.core.AdPolicy;
import internal.sdk.core.ad.NativeAd;
import internal.sdk.core.ad.stats.AdAnalytics;
import internal.sdk.core.common.utils.FeatureGate;
import sdk.common.utils.Logger;
import sdk.common.utils.MapConfigReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alasa.cn.R;

/**
 * 给客户提供的原生广告的容器View，在代码中进行广告的绑定。
 */
@SuppressWarnings("unused")
public class AcbNativeAdContainerView extends FrameLayout {

    /**
     * The ad bound by the last successful fill. The next fill uses it to unregister views and
     * strip click listeners before switching ads.
     */
    public NativeAd currentAd;

    public AcbNativeAdContainerView(Context context) {
        super(context);
    }


    /* 客户必须设置的View对象 */
    // 显示appContentView
    public View contentView;

    /**
     * Rejects a view that already has a parent: it logs an error and keeps the previous content
     * view. Null is accepted and clears it, after which fillAd aborts with an ad_show_failed
     * event.
     */
    public void setContentView(View contentView) {
        if (contentView != null && contentView.getParent() != null) {
            Logger.e("one Container can just one content, and content view shouldn't with parent");
            return;
        }
        this.contentView = contentView;
    }


    /**
     * Same as fillAd with video disabled, so a missing content view is also reported through the
     * analytics event.
     */
    public void bindAd(NativeAd ad, String tagName) {
        fillAd(ad, false, tagName);
    }

    /**
     * Only matters in debug logging mode. When true, filling an ad that reports isReleased throws
     * with the ad's recorded location throwable as the cause.
     */
    public boolean releaseCheckEnabled = true;
    /**
     * Rebuilt from scratch on every fill, holding only the part views that were non-null and
     * selected for clicks.
     */
    public List<View> clickableViews;

    @SuppressWarnings("unused")
    public void fillAd(final NativeAd ad, final boolean videoEnabled, final String tagName) {
        // All binding runs inside a Runnable handed to FeatureGate's post, so when it runs depends
        // on FeatureGate. Callers should not assume the ad is attached when fillAd returns.
        FeatureGate.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (Logger.isDebug() && ad.isReleased()) {
                    if (releaseCheckEnabled) {
                        throw new RuntimeException(ad.getVendor().getName() + " has released", ad.getLoactionThrowable());
                    }
                }
                // Without a content view, nothing is bound and currentAd is unchanged. The
                // analytics failure event is logged only in the non-video case.
                if (contentView == null) {
                    Logger.e("fill ad need content view");
                    if (!videoEnabled) {
                        Map<String, Object> paramMap = AdAnalytics.createParams(ad.getVendorConfig());
                        paramMap.put("reason", "appContentView is empty");
                        AdAnalytics.logEvent("ad_show_failed", paramMap, 1);
                    }
                    return;
                }

                // Detaching first is required because the wrapped content view is added to this
                // container later, and Android refuses to add a view that still has a parent.
                if (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }

                // The old ad must release its views, and its click listeners must be stripped from
                // the whole content tree, before the new ad registers on the same views.
                if (currentAd != null) {
                    currentAd.unregisterViews();
                    clearClickListeners(contentView);
                }

                currentAd = ad;
                List<String> clickViewIds = new ArrayList<>();
                // A non-empty "clickableViews" map in the vendor config overrides the ad's own
                // list. Without it, the ad's getClickableViewIds decides.
                Map<String, Object> bindNativeViews = MapConfigReader.getMap(currentAd.getVendorConfig().getConfigMap(), "clickableViews");
                if (bindNativeViews != null && bindNativeViews.size() > 0) {
                    // With "all" set, seven ids are used, including "content" so the whole content
                    // view is clickable.
                    if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), false, "clickableViews", "all")) {
                        clickViewIds.add("image");
                        clickViewIds.add("icon");
                        clickViewIds.add("title");
                        clickViewIds.add("body");
                        clickViewIds.add("subtitle");
                        clickViewIds.add("callToAction");
                        clickViewIds.add("content");
                    } else {
                        // Each flag defaults to true, and "content" is never added in this branch.
                        // For example, {title:false} yields image, icon, body, subtitle and
                        // callToAction.
                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "image")) {
                            clickViewIds.add("image");
                        }

                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "icon")) {
                            clickViewIds.add("icon");
                        }

                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "title")) {
                            clickViewIds.add("title");
                        }

                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "body")) {
                            clickViewIds.add("body");
                        }

                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "subtitle")) {
                            clickViewIds.add("subtitle");
                        }

                        if (MapConfigReader.getBoolean(currentAd.getVendorConfig().getConfigMap(), true, "clickableViews", "callToAction")) {
                            clickViewIds.add("callToAction");
                        }
                    }

                } else {
                    clickViewIds = currentAd.getClickableViewIds();
                }


                clickableViews = new ArrayList<>();
                // Ids whose view is null, and unknown ids, are skipped silently. The resulting
                // list can therefore be shorter than clickViewIds, or even empty.
                for (String clickViewId : clickViewIds) {
                    if ("content".equals(clickViewId) && contentView != null) {
                        clickableViews.add(contentView);
                    } else if ("image".equals(clickViewId) && primaryView != null) {
                        clickableViews.add(primaryView);
                    } else if ("title".equals(clickViewId) && titleView != null) {
                        clickableViews.add(titleView);
                    } else if ("subtitle".equals(clickViewId) && subTitleView != null) {
                        clickableViews.add(subTitleView);
                    } else if ("body".equals(clickViewId) && bodyView != null) {
                        clickableViews.add(bodyView);
                    } else if ("icon".equals(clickViewId) && iconView != null) {
                        clickableViews.add(iconView);
                    } else if ("callToAction".equals(clickViewId) && actionView != null) {
                        clickableViews.add(actionView);
                    }
                }


                // Clears the old wrapped content and corner before adding new children;
                // addCornerImage depends on this to re-add cornerView without a parent.
                removeAllViews();
                // If there is no ad policy, or its mode is POLICY, the ad's isCornerShown decides.
                // Otherwise the corner shows only in ALLSHOW mode, and disableCorner overrides all
                // of these cases.
                if (cornerEnabled && (currentAd.getVendorConfig().getAdPolicy() != null && currentAd.getVendorConfig().getAdPolicy().getMode() != AdPolicy.Mode.POLICY ? currentAd.getVendorConfig().getAdPolicy().getMode() == AdPolicy.Mode.ALLSHOW : currentAd.isCornerShown())) {
                    addCornerImage();
                }

                // 调用广告实现类的填充广告方法。
                currentAd.registerViews(AcbNativeAdContainerView.this, clickableViews,
                        videoEnabled, tagName);


                // 将广告包装后的视图添加到这个容器上面。

                ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();

                // The ad may wrap the content view in its own container. The wrapper reuses the
                // content view's width and height, or WRAP_CONTENT when it has no layout params.
                addView(currentAd.wrapContentView(AcbNativeAdContainerView.this, getContext(), contentView),
                        contentViewParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentViewParams.width,
                        contentViewParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentViewParams.height);
               // The wrapped content is added after the corner, so the corner is raised to stay
               // drawn on top.
               if(null != cornerView ) cornerView.bringToFront();

            }
        });


    }



    /**
     * Read only at fill time. disableCorner therefore affects later fills and does not remove a
     * corner already shown.
     */
    public boolean cornerEnabled = true;

    @SuppressWarnings("unused")
    public void disableCorner() {
        cornerEnabled = false;
    }

    /* 客户可选设置的View对象*/
    public View titleView;
    public View bodyView;
    public View actionView;
    public View subTitleView;

    public ViewGroup choiceView;

    public ViewGroup arrowView;
    public ImageView dislikeView;


    @SuppressWarnings("unused")
    public ViewGroup getAdArrowView() {
        return arrowView;
    }

    @SuppressWarnings("unused")
    public void setAdArrowView(ViewGroup arrowView) {
        this.arrowView = arrowView;
    }

    @SuppressWarnings("unused")
    public ImageView getAdDislikeView() {
        return dislikeView;
    }

    @SuppressWarnings("unused")
    public void setAdDislikeView(ImageView dislikeView) {
        this.dislikeView = dislikeView;
    }

    @SuppressWarnings("unused")
    public ViewGroup getAdChoiceView() {
        return choiceView;
    }

    @SuppressWarnings("unused")
    public void setAdChoiceView(ViewGroup choiceView) {
        this.choiceView = choiceView;
    }

    @SuppressWarnings("unused")
    public View getAdTitleView() {
        return titleView;
    }

    @SuppressWarnings("unused")
    public View getAdBodyView() {
        return bodyView;
    }

    @SuppressWarnings("unused")
    public View getAdActionView() {
        return actionView;
    }

    @SuppressWarnings("unused")
    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unused")
    public View getAdSubTitleView() {
        return subTitleView;
    }

    @SuppressWarnings("unused")
    public View getAdCornerView() {
        return cornerView;
    }


    @SuppressWarnings("unused")
    public AcbNativeAdIconView getAdIconView() {
        return iconView;
    }

    @SuppressWarnings("unused")
    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return primaryView;
    }

    public AcbNativeAdIconView iconView;
    public AcbNativeAdPrimaryView primaryView;

    @SuppressWarnings("unused")
    public void setAdTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @SuppressWarnings("unused")
    public void setAdBodyView(TextView bodyView) {
        this.bodyView = bodyView;
    }

    @SuppressWarnings("unused")
    public void setAdActionView(View actionView) {
        this.actionView = actionView;
    }

    @SuppressWarnings("unused")
    public void setAdSubTitleView(TextView subTitleView) {
        this.subTitleView = subTitleView;
    }


    @SuppressWarnings("unused")
    public void setAdIconView(AcbNativeAdIconView iconView) {
        this.iconView = iconView;
    }

    @SuppressWarnings("unused")
    public void setAdPrimaryView(AcbNativeAdPrimaryView primaryView) {
        this.primaryView = primaryView;
    }


    /**
     * Walks the whole subtree recursively. Android's setOnClickListener marks a view clickable
     * even when given null, so setClickable(false) has to come after it.
     */
    public void clearClickListeners(View view) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(null);

        view.setClickable(false);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearClickListeners(((ViewGroup) view).getChildAt(i));
            }
        }
    }


    public ImageView cornerView;

    /**
     * Creates the corner image once and reuses it on later fills. It must be called only while
     * cornerView has no parent, which fillAd ensures by calling removeAllViews first.
     */
    public final void addCornerImage() {
        if (cornerView == null) {
            cornerView = new ImageView(getContext());
            cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
        }

        addView(cornerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast holds because FrameLayout.addView with a width and height attaches
        // FrameLayout.LayoutParams. Gravity then pins the corner to the top-left of the container.
        LayoutParams params = (LayoutParams) cornerView.getLayoutParams();

        params.gravity =  android.view.Gravity.LEFT | android.view.Gravity.TOP;
        cornerView.setLayoutParams(params);
    }

}
