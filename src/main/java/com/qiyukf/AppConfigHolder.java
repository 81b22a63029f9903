/*
 * Holds one process-wide AppConfig and the current ThemeConfig behind a single eagerly created
 * instance. The config object is created once and handed out by reference, so callers change its
 * fields in place. The theme is replaced as a whole, and the enabled flag follows whether the last
 * replacement was a real theme.
 */
package com.qiyukf;

/**
 * The app's configuration and its UI theme; the theme is off until one is set.
 */
public class AppConfigHolder {

    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private final AppConfig config = new AppConfig();
    private ThemeConfig themeConfig = new ThemeConfig();
    /**
     * False until setThemeConfig receives a non-null theme; passing null turns it off again.
     */
    private boolean themeEnabled;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public AppConfig getConfig() {
        return config;
    }

    public boolean isThemeEnabled() {
        return themeEnabled;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(ThemeConfig themeConfig) {
        // A null argument still leaves a default ThemeConfig in place, so getThemeConfig never
        // returns null. The flag below is computed from the argument, not from the stored field.
        this.themeConfig = themeConfig != null ? themeConfig : new ThemeConfig();
        this.themeEnabled = themeConfig != null;
    }

    public static class AppConfig {
        private String secretKey;
        /**
         * Nothing in AppConfig changes this, so it stays CIPHER_VERSION_1.
         */
        private int platformVersion = CryptoUtils.CIPHER_VERSION_1;

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        /** The cipher version that the server decrypts the CRM info with. */
        public int getPlatformVersion() {
            return platformVersion;
        }
    }

    /**
     * Colors as "#RRGGBB" strings.
     */
    public static class ThemeConfig {
        private final String mainColor = "#337EFF";
        private final ContentStyle contentStyle = new ContentStyle();

        public String getMainColor() {
            return mainColor;
        }

        public ContentStyle getContentStyle() {
            return contentStyle;
        }
    }

    public static class ContentStyle {
        private String dividerColor = "#E5E5E5";
        private String hintColor = "#999999";
        private String textColor = "#222222";
        private String buttonBackgroundColor = "#F5F5F5";

        public String getDividerColor() {
            return dividerColor;
        }

        public String getHintColor() {
            return hintColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getButtonBackgroundColor() {
            return buttonBackgroundColor;
        }
    }
}
