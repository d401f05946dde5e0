package com.norvinor.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.norvinor.sdk.init.ResUtil;

/**
 * 按下变色的圆角按钮：背景色取自 android:background，按下时换成 cpcbutton_secondcolor
 * （未设置时 needTran 为半透明，否则加深）；cpcbutton_notlisten 时按下不变色。
 */
public class ColorPressChangeButton extends Button {

    public ColorPressChangeButton(Context context) {
        this(context, null);
    }

    public ColorPressChangeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(getBackground() instanceof ColorDrawable)) {
            return;
        }
        int color = ((ColorDrawable) getBackground()).getColor();
        boolean needTran = false, notListen = false;
        float cornerRadius = 0;
        int pressColor = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        int[] styleable = ResUtil.getStyleableArray(context, "ColorPressChangeButton");
        if (attrs != null && styleable != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleable);
            needTran = a.getBoolean(ResUtil.getStyleableIndex(context, "ColorPressChangeButton_needTran"), false);
            cornerRadius = a.getDimension(ResUtil.getStyleableIndex(context, "ColorPressChangeButton_cpcbutton_cornerradius"), 0);
            notListen = a.getBoolean(ResUtil.getStyleableIndex(context, "ColorPressChangeButton_cpcbutton_notlisten"), false);
            if (needTran) {
                pressColor = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
            }
            pressColor = a.getColor(ResUtil.getStyleableIndex(context, "ColorPressChangeButton_cpcbutton_secondcolor"), pressColor);
            a.recycle();
        }
        StateListDrawable states = new StateListDrawable();
        if (!notListen) {
            states.addState(new int[]{android.R.attr.state_pressed}, round(pressColor, cornerRadius));
        }
        states.addState(new int[0], round(color, cornerRadius));
        setBackground(states);
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
