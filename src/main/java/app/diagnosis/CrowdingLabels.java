package app.diagnosis;

import android.content.Context;
import android.content.res.Configuration;

import com.talrorex.pandaunion.R;

import java.util.Locale;

import app.support.AppUtils;
import app.support.LocaleUtils;

/**
 * The labels of the crowding and overlay choices, read back from the stored menu position (0 none,
 * 1 mild, 2 moderate, 3 severe), and strings read in a chosen language.
 */
public final class CrowdingLabels {

    private CrowdingLabels() {
    }

    /** The string resource for a crowding position; anything out of range counts as not crowded. */
    public static int getCrowdingLabel(int position) {
        switch (position) {
            case 1:
                return R.string.crowd_degree1;
            case 2:
                return R.string.crowd_degree2;
            case 3:
                return R.string.crowd_degree3;
            default:
                return R.string.not_crowded;
        }
    }

    /** The string resource for an overlay position; anything out of range counts as no coverage. */
    public static int getOverlayLabel(int position) {
        switch (position) {
            case 1:
                return R.string.coverage_degree1;
            case 2:
                return R.string.coverage_degree2;
            case 3:
                return R.string.coverage_degree3;
            default:
                return R.string.no_coverage;
        }
    }

    /**
     * The string in the given language (a key of LocaleUtils.localeMap or a language tag); a blank
     * language reads it in the app's current one.
     */
    public static String getString(int resId, String language) {
        Context context = AppUtils.context();
        if (AppUtils.isBlank(language)) {
            return context.getString(resId);
        }
        Locale locale = LocaleUtils.localeMap.get(language);
        if (locale == null) {
            locale = Locale.forLanguageTag(language);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(resId);
    }
}
