package app.config;

import com.ixvofen.exercisetimer.R;

/**
 * The premium features shown as slides and stories, by index in every array. The image addresses
 * are empty until the store pictures are hosted; the screens then show the colour instead.
 */
public class PremiumFeatures {

    public static final int[] titleResIds = {R.string.premium_feature_plans, R.string.premium_feature_stats,
            R.string.premium_feature_unlimited, R.string.premium_feature_no_ads};
    public static final int[] descriptionResIds = {R.string.premium_feature_plans_text,
            R.string.premium_feature_stats_text, R.string.premium_feature_unlimited_text,
            R.string.premium_feature_no_ads_text};
    public static final int[] colorResIds = {R.color.premium_story_plans, R.color.premium_story_stats,
            R.color.premium_story_unlimited, R.color.premium_story_no_ads};
    public static final String[] gridImageUrls = {"", "", "", ""};
    public static final String[] storyImageUrls = {"", "", "", ""};

    public static int getFeatureCount() {
        return titleResIds.length;
    }
}
