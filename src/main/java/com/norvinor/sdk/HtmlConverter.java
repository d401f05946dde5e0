package com.norvinor.sdk;

public class HtmlConverter {
    private String text;

    public HtmlConverter(String content) {
        this.text = content;
        if (text == null) {
            text = "";
        } else {
            this.convertTags();
            this.text = BbCodeUtil.postProcess(this.text);
        }
    }

    private void convertTags() {
        this.text = BbCodeUtil.replaceTag(this.text, "app", "<app>", "</app>");
        this.text = BbCodeUtil.replaceTag(this.text, "album", "<album>", "</album>");
        this.text = BbCodeUtil.replaceTag(this.text, "Tag", "<tag>", "</tag>");
        this.text = BbCodeUtil.replaceTag(this.text, "tag", "<tag>", "</tag>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "user=(.*?)", "user", "<user href=\"$2\">", "</user>");
        this.text = BbCodeUtil.replaceTag(this.text, "u", "<u>", "</u>");
        this.text = BbCodeUtil.replaceTag(this.text, "i", "<i>", "</i>");
        this.text = BbCodeUtil.replaceTag(this.text, "li", "<li>", "</li>");
        this.text = BbCodeUtil.replaceTag(this.text, "list=(.*?)", "<ol>", "</ol>");
        this.text = BbCodeUtil.replaceTag(this.text, "list(.*?)", "<ul>", "</ul>");
        this.text = BbCodeUtil.replaceTag(this.text, "\\*", "<li>", "</li>");
        this.text = BbCodeUtil.replaceTag(this.text, "ol", "<ol>", "</ol>");
        this.text = BbCodeUtil.replaceTag(this.text, "ul", "<ul>", "</ul>");
        this.text = BbCodeUtil.replaceTag(this.text, "b", "<b>", "</b>");
        this.text = BbCodeUtil.replaceTag(this.text, "h1", "<h1>", "</h1>");
        this.text = BbCodeUtil.replaceTag(this.text, "h2", "<h2>", "</h2>");
        this.text = BbCodeUtil.replaceTag(this.text, "h3", "<h3>", "</h3>");
        this.text = BbCodeUtil.replaceTag(this.text, "h4", "<h4>", "</h4>");
        this.text = BbCodeUtil.replaceTag(this.text, "h5", "<h5>", "</h5>");
        this.text = BbCodeUtil.replaceTag(this.text, "h6", "<h6>", "</h6>");
        this.text = BbCodeUtil.replaceTag(this.text, "s", "<s>", "</s>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "tr(.*?)", "tr", "<tr>", "</tr>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "td(.*?)", "td", "<td>", "</td>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "table(.*?)", "table", "<table>", "</table>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "align=(.*?)", "align", "<p align=\"$2\">", "</p>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "url=(.*?)", "url", "<a href=\"$2\" target=_blank>", "</a>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "img", "img", "<img width=90%; height=auto; alt=\"\" src=", "></img>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "img=,(.+?)", "img", "<img width=90%; height=auto; alt=\"\" src=", "></img>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "size=(.+?)", "size", "<span style=\"font-size:$2;\">", "</span>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "font=(.+?)", "font", "<font face=\"$2\">", "</font>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "color=(.+?)", "color", "<font color=\"$2\">", "</font>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "email=(.+?)", "email", "<a href=\"mailto:$2\">", "</a>");
        this.text = BbCodeUtil.replaceTagWithParam(this.text, "back=(.*?)", "back", "<span style=\"background-color:$2\">", "</span>");
        this.text = this.text.replaceAll("\\r?\\n", "<br/>");
        this.text = this.text.replaceAll("\\r", "<br/>");
    }

    public String getContent() {
        return this.text;
    }
}
