package com.norvinor.sdk.model;

/** 登录后显示的公告弹窗（来自Init返回的Notice） */
public class DialogEntity {
    private String title;
    private String content;
    private String imageUrl;
    private android.graphics.Bitmap dialogImage;
    private String positivetext;
    private android.content.DialogInterface.OnClickListener positiveListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public android.graphics.Bitmap getDialogImage() {
        return dialogImage;
    }

    public void setDialogImage(android.graphics.Bitmap dialogImage) {
        this.dialogImage = dialogImage;
    }

    public String getPositivetext() {
        return positivetext;
    }

    public void setPositivetext(String positivetext) {
        this.positivetext = positivetext;
    }

    public android.content.DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(android.content.DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
