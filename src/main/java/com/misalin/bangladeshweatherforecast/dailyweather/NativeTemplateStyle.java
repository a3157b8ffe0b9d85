package com.misalin.bangladeshweatherforecast.dailyweather;

/**
 * Styling for TemplateView. The app builds it with no options, so TemplateView keeps its default
 * look.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
