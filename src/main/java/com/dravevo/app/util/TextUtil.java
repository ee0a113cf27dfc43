package com.dravevo.app.util;

import java.util.Locale;
import java.util.regex.Pattern;

public class TextUtil {

    private static final String HTML_HEAD = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">";

    /**
     * Wraps an HTML fragment into a page for a WebView, with images scaled to the page width.
     */
    public static String encodeHtml(String html) {
        // The fragment is inserted as it is, without escaping.
        return HTML_HEAD
                + "<style>body{margin:0;padding:8px;font-size:14px;color:#333333;line-height:1.6;word-wrap:break-word;}"
                + "img{width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }

    /**
     * The same for the goods detail: its images fill the width edge to edge, without gaps.
     */
    public static String encodeHtmlGoodsDetailed(String html) {
        return HTML_HEAD
                + "<style>body{margin:0;padding:0;font-size:14px;color:#333333;word-wrap:break-word;}"
                + "img{width:100%;height:auto;display:block;}</style></head><body>"
                + html + "</body></html>";
    }

    public static boolean isEmail(String email) {
        // Needs at least one dot after the @, so "a@b" is rejected.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        // E.g. "13800000000" passes; a "+86" prefix or spaces do not.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * Great-circle distance between two points, as "850 m" below one kilometre and "1.2 km" above.
     */
    public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        // Haversine term with an Earth radius of 6371000 m.
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        // min(1, …) keeps rounding error from pushing asin past 1 into NaN near antipodal points.
        double meters = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        // E.g. 850.4 m gives "850 m"; exactly 1000 m already gives "1.0 km".
        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        // Locale.CHINA keeps the decimal point a dot on any device.
        return String.format(Locale.CHINA, "%.1f km", meters / 1000);
    }

}
