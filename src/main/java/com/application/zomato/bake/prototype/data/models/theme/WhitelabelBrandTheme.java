/*
 * Gson model of the brand theme. Nested objects default to empty instances, so
 * getAssets().getInfoBackground() needs no null checks when the answer omits them, though the leaf
 * strings can still be null.
 */
package com.application.zomato.bake.prototype.data.models.theme;

/**
 * The restaurant's brand theme, read from the API's restaurant response by Gson.
 */
public class WhitelabelBrandTheme {

    private Assets assets = new Assets();
    private ColorConfig colorConfig = new ColorConfig();

    public Assets getAssets() {
        return assets;
    }

    public ColorConfig getColorConfig() {
        return colorConfig;
    }

    public static class Assets {
        private Asset infoBackground = new Asset();

        public Asset getInfoBackground() {
            return infoBackground;
        }
    }

    public static class Asset {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The color string is kept exactly as sent.
     */
    public static class ColorConfig {
        private String primaryColor;

        public String getPrimaryColor() {
            return primaryColor;
        }
    }
}
