/*
 * jointUrl and splitQuery share the private encode and decode, which use UTF-8 URL form encoding,
 * so a space travels as "+" and comes back as a space. The class keeps no state.
 */
package ctrip.android.tour.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds and splits the query of a URL. Values are URL-encoded on the way in and decoded on the
 * way out, so splitQuery(jointUrl(base, params)) gives params back.
 */
public class UrlUtils {

    /**
     * Appends each parameter with a non-null value to baseUrl, adding "?" or "&" as needed.
     */
    public static String jointUrl(String baseUrl, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator depends on the text so far: "a" gets "?", "a?" gets nothing, and
            // "a?x=1" gets "&". A base with its own query is therefore extended rather than given
            // a second "?".
            if (url.indexOf("?") < 0) {
                url.append('?');
            } else if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
                url.append('&');
            }
            url.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return url.toString();
    }

    /**
     * The query parameters of url, decoded; empty for a null url or one without a query.
     */
    public static Map<String, String> splitQuery(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Empty pairs, as from "&&" or a trailing "&", are skipped. A later duplicate key replaces
        // the earlier one, and a key without "=" maps to "". For example "x?a=1&&b&a=2" gives
        // {a=2, b=""}.
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String encode(String text) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only satisfies the
            // checked exception.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not valid URL encoding is kept as it is.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
