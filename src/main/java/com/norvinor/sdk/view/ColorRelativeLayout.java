package com.norvinor.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norvinor.sdk.init.ResUtil;

/**
 * 纯色圆角背景的 RelativeLayout：cr_color 填充色，cr_radius 圆角（cr_position 为 all/top/bottom/left/right 的角），
 * cr_borderType 为 normal（只填充）、border（填充加边框）或 onlyborder（只边框，cr_border_width/cr_border_color）。
 */
public class ColorRelativeLayout extends RelativeLayout {
    private int color = Color.TRANSPARENT;
    private float radius;
    private float borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private int position;
    private int borderType;

    public ColorRelativeLayout(Context context) {
        this(context, null);
    }

    public ColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] styleable = ResUtil.getStyleableArray(context, "ColorRelativeLayout");
        if (attrs == null || styleable == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, styleable);
        int colorIndex = ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_color");
        int borderIndex = ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_borderType");
        boolean styled = a.hasValue(colorIndex) || a.hasValue(borderIndex);
        color = a.getColor(colorIndex, color);
        radius = a.getDimension(ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_radius"), 0);
        borderWidth = a.getDimension(ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_border_width"), 0);
        borderColor = a.getColor(ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_border_color"), borderColor);
        position = a.getInt(ResUtil.getStyleableIndex(context, "ColorRelativeLayout_cr_position"), 0);
        borderType = a.getInt(borderIndex, 0);
        a.recycle();
        if (styled) {
            applyBackground();
        }
    }

    public void setColor(int color) {
        this.color = color;
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(borderType == 2 ? Color.TRANSPARENT : color);
        if (borderType != 0) {
            drawable.setStroke((int) borderWidth, borderColor);
        }
        // 左上、右上、右下、左下
        boolean[] corners = position == 1 ? new boolean[]{true, true, false, false}
                : position == 2 ? new boolean[]{false, false, true, true}
                : position == 3 ? new boolean[]{true, false, false, true}
                : position == 4 ? new boolean[]{false, true, true, false}
                : new boolean[]{true, true, true, true};
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = corners[i / 2] ? radius : 0;
        }
        drawable.setCornerRadii(radii);
        setBackground(drawable);
    }
}
