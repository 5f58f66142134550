/*
 * Holds the fields of one custom-event request. They are exposed through plain getters and setters
 * whose names mirror the snake_case field names. Builder.build fills most fields from the device,
 * the app, the SDK and AcbAdsProvider at the moment it runs. It then copies in the five values the
 * caller set on the builder. Each build call returns a new object with a fresh timestamp, and
 * nothing is shared between instances.
 */
package net.vallara.ads.adserver.model;

import android.content.Context;
import android.os.Build;

import com.ad.adcaffe.adview.utils.AdUtils;

import internal.sdk.AdSdk;
import internal.sdk.core.common.utils.AppInfo;
import internal.sdk.core.common.utils.DeviceInfo;
import internal.sdk.core.meta.version.SdkInfo;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.vallara.AcbAdsProvider;

public class CustomEventRequestParams {

    /**
     * Raw offset of the default time zone from UTC in milliseconds, without daylight saving; for
     * example, UTC+8 gives 28800000.
     */
    private Integer time_zone;
    private String event_name;

    /**
     * Builder.build always sets this to 6; it is not exposed on the builder.
     */
    private Integer event_type;
    /**
     * Wall-clock milliseconds since the epoch, taken when build runs, not when the request is
     * sent.
     */
    private Long event_time;
    private String customer_user_id; //acb(uid)
    private String uuid;
    private String ip;
    private String imei;
    private String android_id;
    private String oaid;
    private String app_bundle;
    private String network_type;
    private String platform; // Android
    private String app_version_name;
    private Integer app_version_code;
    private String app_sub_version;
    private String device_type;
    private String device_brand;
    private String device_model;
    private String os_version;
    /**
     * Filled from Locale.getDefault().getCountry(), which is an empty string when the default
     * locale has no region.
     */
    private String country;    //国家简码
    private String source;     //投放广告
    private String roas_name;     // ROAS name
    private Integer roas_id;      // ROAS id
    private String sdk_version;
    /**
     * The setter stores the caller's map reference as given, so later changes to that map show
     * through here.
     */
    private Map<String, Object> event_meta;

    public String getAndroid_id() {
        return android_id;
    }

    public String getApp_bundle() {
        return app_bundle;
    }

    public String getApp_sub_version() {
        return app_sub_version;
    }

    /**
     * Returns int from an Integer field, so calling this before app_version_code is set throws
     * NullPointerException on unboxing.
     */
    public int getApp_version_code() {
        return app_version_code;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomer_user_id() {
        return customer_user_id;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_type() {
        return device_type;
    }

    public Map<String, Object> getEvent_meta() {
        return event_meta;
    }

    public String getEvent_name() {
        return event_name;
    }

    public Long getEvent_time() {
        return event_time;
    }

    public Integer getEvent_type() {
        return event_type;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getRoas_id() {
        return roas_id;
    }

    public String getRoas_name() {
        return roas_name;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSource() {
        return source;
    }

    public Integer getTime_zone() {
        return time_zone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_bundle(String app_bundle) {
        this.app_bundle = app_bundle;
    }

    public void setApp_sub_version(String app_sub_version) {
        this.app_sub_version = app_sub_version;
    }

    /**
     * Takes a primitive int, so it can never store null; the value is boxed into the Integer
     * field.
     */
    public void setApp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomer_user_id(String customer_user_id) {
        this.customer_user_id = customer_user_id;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEvent_meta(Map<String, Object> event_meta) {
        this.event_meta = event_meta;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_time(Long event_time) {
        this.event_time = event_time;
    }

    public void setEvent_type(Integer event_type) {
        this.event_type = event_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoas_id(Integer roas_id) {
        this.roas_id = roas_id;
    }

    public void setRoas_name(String roas_name) {
        this.roas_name = roas_name;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime_zone(Integer time_zone) {
        this.time_zone = time_zone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Collects only the caller-supplied values: context, source, ROAS name and id, and event
     * metadata. Every other field is read from the device, the app or the SDK inside build.
     */
    public static class Builder {
        private Map<String, Object> event_meta;
        private String source;
        private Context context;
        private String roas_name;
        private Integer roas_id;

        /**
         * Required: build calls context.getPackageName() and passes the context to
         * AdUtils.getNetworkType, so building without it throws NullPointerException.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder eventMeta(Map<String, Object> event_meta) {
            this.event_meta = event_meta;
            return this;
        }

        /**
         * Accepts a primitive int. If this is never called, roas_id stays null and the built
         * request carries null for it.
         */
        public Builder roasId(int roas_id) {
            this.roas_id = roas_id;
            return this;
        }

        public Builder roasName(String roas_name) {
            this.roas_name = roas_name;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        /**
         * Builder state is not reset, so calling build twice yields two requests with the same
         * caller values but separate event_time readings.
         */
        public CustomEventRequestParams build() {
            CustomEventRequestParams params = new CustomEventRequestParams();
            // 基本信息
            params.setEvent_time(System.currentTimeMillis());
            // getRawOffset ignores daylight saving, so during summer time the stored offset
            // differs from the offset actually in effect.
            params.setTime_zone(TimeZone.getDefault().getRawOffset());
            // Name and type are fixed here, so every request from this builder is reported as the
            // same event kind.
            params.setEvent_name("custom_event");
            params.setEvent_type(6);
            params.setCustomer_user_id(AcbAdsProvider.getCustomerUserId());
            params.setUuid(AcbAdsProvider.getUuid());
            params.setImei(DeviceInfo.getImei());
            params.setAndroid_id(DeviceInfo.getAndroidId());
            params.setOaid(AdSdk.getOaid());
            params.setApp_bundle(context.getPackageName());
            // The network type from AdUtils is stored in its String.valueOf form rather than in
            // its original type.
            params.setNetwork_type(String.valueOf(AdUtils.getNetworkType(context)));
            params.setPlatform("android");
            params.setApp_version_name(AppInfo.getVersionName());
            // Integer.valueOf boxes the version code, and setApp_version_code then unboxes it into
            // its int parameter.
            params.setApp_version_code(Integer.valueOf(AppInfo.getVersionCode()));
            // Sub-version is always the literal "1", regardless of the app.
            params.setApp_sub_version("1");
            params.setDevice_type(DeviceInfo.getDeviceType());
            params.setDevice_brand(Build.BRAND);
            params.setDevice_model(Build.MODEL);
            params.setOs_version(Build.VERSION.RELEASE);
            params.setSdk_version(SdkInfo.getVersion());
            params.setCountry(Locale.getDefault().getCountry());

            // 传递的参数
            params.setSource(source);
            // Source, ROAS name, ROAS id and event metadata are passed through unchanged, so any
            // the caller never set stay null.
            params.setRoas_name(roas_name);
            params.setRoas_id(roas_id);
            params.setEvent_meta(event_meta);

            return params;
        }
    }
}
