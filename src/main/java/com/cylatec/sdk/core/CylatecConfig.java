/*
 * Holds the settings the SDK is started with: the API endpoint, tokens, cache file, locale,
 * Android context, style theme, trip-building flags and fonts. Each of the three classes is filled
 * through its own Builder, which writes into one instance made when the builder is created and
 * hands that same instance back from build(). TripBuilderConfig and FontConfig are nested values
 * kept by reference. Getters return stored objects directly, so a change made through one
 * reference is seen by every holder of the config.
 */
package com.cylatec.sdk.core;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import java.io.File;
import java.util.Locale;

/**
 * Plain mutable holder with no validation of its own. CylatecCore rejects a config without a
 * context.
 */
public class CylatecConfig {
    private String apiEndpoint;
    private String authToken;
    private String deviceToken;
    private File cacheFile;
    private Locale locale;
    private Context context;
    /**
     * Boxed so that null means no theme was chosen; once setTheme has run, the stored value is
     * never null, because the int parameter is autoboxed.
     */
    @StyleRes
    private Integer theme;
    /**
     * Null until set, unlike fontCfg, so readers of getTripBuilderConfig must handle a missing
     * trip configuration.
     */
    private TripBuilderConfig tripBuilderCfg;
    /**
     * Starts as a FontConfig holding platform default typefaces, so getFontConfig returns non-null
     * unless setFontConfig is passed null.
     */
    private FontConfig fontCfg = new FontConfig();

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    public String getDeviceToken() { return deviceToken; }

    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public void setApiEndpoint(String apiEndpoint) {
        this.apiEndpoint = apiEndpoint;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The annotation is not checked here; CylatecCore passes whatever getLocale returns straight
     * to CylatecMessages.setLocale.
     */
    public void setLocale(@NonNull Locale locale) {
        this.locale = locale;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(@NonNull File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public Integer getTheme() {
        return theme;
    }

    public void setTheme(@StyleRes int theme) {
        this.theme = theme;
    }

    public TripBuilderConfig getTripBuilderConfig() {
        return tripBuilderCfg;
    }

    public void setTripBuilderConfig(TripBuilderConfig tripBuilderCfg) {
        this.tripBuilderCfg = tripBuilderCfg;
    }

    public FontConfig getFontConfig() {
        return fontCfg;
    }

    public void setFontConfig(FontConfig fontCfg) {
        this.fontCfg = fontCfg;
    }

    /**
     * The builder owns one CylatecConfig made with the builder; each setter writes through to it
     * and returns the builder for chaining.
     */
    public static class Builder {

        private CylatecConfig cfg = new CylatecConfig();

        public Builder setAuthToken(String authToken) {
            cfg.setAuthToken(authToken);
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            cfg.setDeviceToken(deviceToken);
            return this;
        }

        public Builder setApiEndpoint(String apiEndpoint) {
            cfg.setApiEndpoint(apiEndpoint);
            return this;
        }

        public Builder setContext(Context context) {
            cfg.setContext(context);
            return this;
        }

        public Builder setLocale(Locale locale) {
            cfg.setLocale(locale);
            return this;
        }

        public Builder setCacheFile(File cacheFile) {
            cfg.setCacheFile(cacheFile);
            return this;
        }

        public Builder setTheme(@StyleRes int theme) {
            cfg.setTheme(theme);
            return this;
        }

        public Builder setTripBuilderConfig(TripBuilderConfig tbConfig) {
            cfg.setTripBuilderConfig(tbConfig);
            return this;
        }

        public Builder setFontConfig(FontConfig fConfig) {
            cfg.setFontConfig(fConfig);
            return this;
        }

        /**
         * Returns the held instance, not a copy: calling build twice yields the same object, and
         * setters called on the builder afterwards change a config already handed out.
         */
        public CylatecConfig build() {
            return cfg;
        }
    }

    /**
     * The flags are Boolean rather than boolean, so each stays null until its builder setter runs,
     * letting readers tell "not set" apart from false.
     */
    public static class TripBuilderConfig {
        /**
         * If the trip Type is already known or should not be selected during the trip building flow.
         */
        public Boolean skipTripTypeSelect;
        /**
         * If the trip activity selection should be skipped during the trip building flow.
         */
        public Boolean skipTripActivitySelect;
        /**
         * If the trip dates are fixed.
         */
        public Boolean fixedTripDates;

        /**
         * Same pattern as the outer Builder: setters autobox their boolean into the shared
         * TripBuilderConfig and build returns that same object.
         */
        public static class Builder {

            private TripBuilderConfig cfg = new TripBuilderConfig();

            public Builder setSkipTripTypeSelect(boolean skipTripTypeSelect) {
                cfg.skipTripTypeSelect = skipTripTypeSelect;
                return this;
            }

            public Builder setSkipTripActivitySelect(boolean skipSelect) {
                cfg.skipTripActivitySelect = skipSelect;
                return this;
            }

            public Builder setFixedTripDates(boolean fixedTripDates) {
                cfg.fixedTripDates = fixedTripDates;
                return this;
            }

            public TripBuilderConfig build() {
                return cfg;
            }
        }
    }

    /**
     * Every field starts from a platform Typeface constant: rowTitleUnreadFont is bold,
     * urlEmailPhoneFont is monospace, and the rest use the default face. A new FontConfig is
     * therefore complete without any setter being called.
     */
    public static class FontConfig {

        public Typeface navigationFont = Typeface.DEFAULT;

        public Typeface headingFont = Typeface.DEFAULT;

        public Typeface subheadingFont = Typeface.DEFAULT;

        public Typeface rowTitleUnreadFont = Typeface.DEFAULT_BOLD;

        public Typeface rowTitleNormalFont = Typeface.DEFAULT;

        public Typeface rowBodyFont = Typeface.DEFAULT;

        public Typeface titleFont = Typeface.DEFAULT;

        public Typeface bodyFont = Typeface.DEFAULT;

        public Typeface urlEmailPhoneFont = Typeface.MONOSPACE;

        public Typeface buttonFont = Typeface.DEFAULT;

        /**
         * Starts from those defaults, so any font not set through the builder keeps its default;
         * passing null to a setter stores null.
         */
        public static class Builder {
            private FontConfig cfg = new FontConfig();

            public Builder setNavigationFont(Typeface navigationFont) {
                cfg.navigationFont = navigationFont;
                return this;
            }

            public Builder setHeadingFont(Typeface headingFont) {
                cfg.headingFont = headingFont;
                return this;
            }

            public Builder setSubheadingFont(Typeface subheadingFont) {
                cfg.subheadingFont = subheadingFont;
                return this;
            }

            public Builder setRowTitleUnreadFont(Typeface rowTitleUnreadFont) {
                cfg.rowTitleUnreadFont = rowTitleUnreadFont;
                return this;
            }

            public Builder setRowTitleNormalFont(Typeface rowTitleNormalFont) {
                cfg.rowTitleNormalFont = rowTitleNormalFont;
                return this;
            }

            public Builder setRowBodyFont(Typeface rowBodyFont) {
                cfg.rowBodyFont = rowBodyFont;
                return this;
            }

            public Builder setTitleFont(Typeface titleFont) {
                cfg.titleFont = titleFont;
                return this;
            }

            public Builder setBodyFont(Typeface bodyFont) {
                cfg.bodyFont = bodyFont;
                return this;
            }

            public Builder setUrlEmailPhoneFont(Typeface urlEmailPhoneFont) {
                cfg.urlEmailPhoneFont = urlEmailPhoneFont;
                return this;
            }

            public Builder setButtonFont(Typeface buttonFont) {
                cfg.buttonFont = buttonFont;
                return this;
            }

            public FontConfig build() {
                return cfg;
            }
        }

        /**
         * Holds one constant for each of the ten Typeface fields above, in the same order; this
         * class itself has no mapping from a constant to its field.
         */
        public enum Type {
            NAVIGATION,
            HEADING,
            SUBHEADING,
            ROW_TITLE_UNREAD,
            ROW_TITLE_NORMAL,
            ROW_BODY,
            TITLE,
            BODY,
            URL_EMAIL_PHONE,
            BUTTON
        }
    }
}
