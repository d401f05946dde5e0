package com.norvinor.sdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** BBCode to HTML, for HtmlConverter. */
public class BbCodeUtil {

    /** [tag] becomes open and [/tag] close; tag is a regex. */
    public static String replaceTag(String text, String tag, String open, String close) {
        text = text.replaceAll("(?i)\\[" + tag + "\\]", Matcher.quoteReplacement(open));
        return text.replaceAll("(?i)\\[/" + tag + "\\]", Matcher.quoteReplacement(close));
    }

    /** [tagRegex]content[/tag] becomes open + content + close; in open, $2 is tagRegex's parameter. */
    public static String replaceTagWithParam(String text, String tagRegex, String tag, String open, String close) {
        Matcher m = Pattern.compile("\\[(" + tagRegex + ")\\](.*?)\\[/" + tag + "\\]",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return m.replaceAll(open + "$" + m.groupCount() + close);
    }

    /** Drops the tags left without their pair. */
    public static String postProcess(String text) {
        return text.replaceAll("(?i)\\[/?(?:url|img|size|font|color|email|back|align|table|tr|td|user)(?:=[^\\]]*)?\\]", "");
    }
}
