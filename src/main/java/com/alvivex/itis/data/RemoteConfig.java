/*
 * Gson model of the remote config JSON that RemoteConfigManager fetches from the config_url
 * setting. Each section is a nested class with public fields that the screens and the ad code
 * read directly. A key missing from the JSON keeps the default written here, so a config that has
 * never been fetched routes to the main screen in playlists mode with every prompt and ad
 * feature off.
 */
package com.alvivex.itis.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    /**
     * "magma" turns on the backend browse tabs; any other value shows the playlists screen only.
     */
    @SerializedName("mode")
    public String mode = "";

    /**
     * admob, meta, both (AdMob and Meta), all (AdMob, Meta and Pangle), pangle or levelplay.
     */
    @SerializedName("ad_network")
    public String adNetwork = "";

    @SerializedName("backend")
    public Backend backend = new Backend();

    @SerializedName("review")
    public Review review = new Review();

    @SerializedName("telegram")
    public Telegram telegram = new Telegram();

    @SerializedName("update")
    public Update update = new Update();

    @SerializedName("maintenance")
    public Maintenance maintenance = new Maintenance();

    @SerializedName("features")
    public Features features = new Features();

    @SerializedName("settings")
    public Settings settings = new Settings();

    @SerializedName("ad_ids")
    public AdIds adIds = new AdIds();

    /**
     * The backend that MagmaApiService talks to: its base address, the account it signs in with
     * and the headers that the live player sends.
     */
    public static class Backend {
        @SerializedName("url")
        public String url = "";
        @SerializedName("username")
        public String username = "";
        @SerializedName("password")
        public String password = "";
        @SerializedName("player_headers")
        public Map<String, String> playerHeaders = new HashMap<>();
    }

    public static class Review {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("min_opens_before_prompt")
        public int minOpensBeforePrompt;
        @SerializedName("days_between_prompts")
        public int daysBetweenPrompts;
        @SerializedName("min_rating_for_store")
        public int minRatingForStore;
    }

    public static class Telegram {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("channel_url")
        public String channelUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("min_opens_before_prompt")
        public int minOpensBeforePrompt;
        @SerializedName("days_between_prompts")
        public int daysBetweenPrompts;
    }

    public static class Update {
        /**
         * An installed versionCode below this sends the splash to the force-update screen.
         */
        @SerializedName("min_version_code")
        public int minVersionCode;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("new_package_name")
        public String newPackageName;
    }

    public static class Maintenance {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("show_retry")
        public boolean showRetry;
    }

    public static class Features {
        @SerializedName("ad_on_app_open")
        public boolean adOnAppOpen;
        @SerializedName("ad_on_channel_click")
        public boolean adOnChannelClick;
        @SerializedName("ad_on_rewarded")
        public boolean adOnRewarded;
        @SerializedName("ad_on_home_native")
        public boolean adOnHomeNative;
        @SerializedName("ad_on_vod_tab")
        public boolean adOnVodTab;
    }

    public static class Settings {
        @SerializedName("interstitial_cooldown_seconds")
        public long interstitialCooldownSeconds;
    }

    public static class AdIds {
        @SerializedName("admob_app_open")
        public String admobAppOpen;
        @SerializedName("admob_interstitial")
        public String admobInterstitial;
        @SerializedName("admob_rewarded")
        public String admobRewarded;
        @SerializedName("admob_native")
        public String admobNative;
        @SerializedName("facebook_interstitial")
        public String facebookInterstitial;
        @SerializedName("facebook_rewarded")
        public String facebookRewarded;
        @SerializedName("facebook_native")
        public String facebookNative;
        @SerializedName("pangle_app_id")
        public String pangleAppId;
        @SerializedName("pangle_app_open")
        public String pangleAppOpen;
        @SerializedName("pangle_interstitial")
        public String pangleInterstitial;
        @SerializedName("pangle_native")
        public String pangleNative;
        @SerializedName("levelplay_app_key")
        public String levelplayAppKey;
        @SerializedName("levelplay_interstitial_ad_unit")
        public String levelplayInterstitialAdUnit;
        @SerializedName("levelplay_native_ad_unit")
        public String levelplayNativeAdUnit;
    }

    public String getAdNetwork() { return adNetwork; }
    public Backend getBackend() { return backend; }
    public Review getReview() { return review; }
    public Telegram getTelegram() { return telegram; }
    public Update getUpdate() { return update; }
    public Maintenance getMaintenance() { return maintenance; }
    public Features getFeatures() { return features; }
    public Settings getSettings() { return settings; }
    public AdIds getAdIds() { return adIds; }
}
