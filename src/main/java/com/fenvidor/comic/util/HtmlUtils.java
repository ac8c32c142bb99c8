/*
 * Builds Spanned text from HTML and wraps every literal occurrence of a keyword in a colored font
 * tag, optionally bold. Highlighting happens only when the keyword is found and the color is six
 * hex digits; otherwise the HTML is parsed unchanged.
 */
package com.fenvidor.comic.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {
    /**
     * Highlighting is skipped, and plain parsing happens, when the keyword or html is empty, the
     * keyword does not occur, or the color fails isHexColor.
     */
    public static Spanned toHighlightedHtml(String color, String html, String keyword, boolean bold) {
        final Spanned spanned;
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(html)
                && html.contains(keyword) && isHexColor(color)) {
            String htmlKeyword = String.format(bold ? "<b><font color=\"#%s\">%s</font></b>"
                    : "<font color=\"#%s\">%s</font>", color, keyword);
            // Quoting makes regex metacharacters in the keyword literal; any '$' or '\' inside the
            // keyword is also taken literally in the quoted replacement string.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            Matcher matcher = pattern.matcher(html);
            String result = matcher.replaceAll(Matcher.quoteReplacement(htmlKeyword));
            spanned = Html.fromHtml(result);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }

    public static boolean isHexColor(String str) {
        // Exactly six hex digits without '#': "ff6600" passes, while "#ff6600" and "fff" fail.
        return !TextUtils.isEmpty(str) ? Pattern.matches("[a-f0-9A-F]{6}", str) : false;
    }
}
