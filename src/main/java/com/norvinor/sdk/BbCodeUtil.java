package com.norvinor.sdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** BBCode转HTML，供HtmlConverter使用 */
public class BbCodeUtil {

    /** [tag]替换为open，[/tag]替换为close；tag为正则 */
    public static String replaceTag(String text, String tag, String open, String close) {
        text = text.replaceAll("(?i)\\[" + tag + "\\]", Matcher.quoteReplacement(open));
        return text.replaceAll("(?i)\\[/" + tag + "\\]", Matcher.quoteReplacement(close));
    }

    /** [tagRegex]content[/tag]替换为open + content + close；open中的$2为tagRegex的参数 */
    public static String replaceTagWithParam(String text, String tagRegex, String tag, String open, String close) {
        Matcher m = Pattern.compile("\\[(" + tagRegex + ")\\](.*?)\\[/" + tag + "\\]",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return m.replaceAll(open + "$" + m.groupCount() + close);
    }

    /** 去掉没有配对的标签 */
    public static String postProcess(String text) {
        return text.replaceAll("(?i)\\[/?(?:url|img|size|font|color|email|back|align|table|tr|td|user)(?:=[^\\]]*)?\\]", "");
    }
}
