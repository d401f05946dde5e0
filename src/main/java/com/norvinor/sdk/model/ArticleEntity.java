/*
 * Holds one article record with its author, cover, dates and counters. Every field starts at zero
 * or an empty string, so getters return null only if a setter stored one. Two getters format the
 * click and comment counts for display, and the post date setter normalizes separators on the way
 * in.
 */
package com.norvinor.sdk.model;

import java.text.DecimalFormat;

public class ArticleEntity {
    private int articleId = 0;
    private int type = 0;
    private String GameIds = "";
    private String title = "";
    private String cover = "";
    private int clicks = 0;
    private int comments = 0;
    private int status = 0;
    private String content = "";
    private String icon = "";
    private String postDate = "";
    private String nickname = "";
    private String avatar = "";
    private String userId = "";

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameIds() {
        return GameIds;
    }

    public void setGameIds(String gameIds) {
        GameIds = gameIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getClicks() {
        return clicks;
    }

    public String getClicksStr() {
        // Counts from 10000 up are shown in units of 万 (ten thousand) with at most one decimal.
        // For example, 12345 becomes 1.2345 and is formatted as "1.2万", while 20000 becomes "2万"
        // because # drops a trailing zero.
        if (clicks >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(((float) clicks) / 10000f) + "万";
        }
        // Smaller counts are shown as the plain integer, so 9999 becomes "9999".
        return clicks + "";
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCommentsStr() {
        // Uses the same ten-thousand rule as getClicksStr, so 15000 comments read "1.5万".
        if (comments >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(((float) comments) / 10000f) + "万";
        }
        return comments + "";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        // Stores the value with every slash turned into a dash, so 1/2/3 becomes 1-2-3. A null
        // argument throws here because replace is called on it.
        this.postDate = postDate.replace("/", "-");
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
