/*
 * Adds a way to switch every star of the inherited rating bar between the normal and gray
 * backgrounds.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import sybeto.huozhu.core.view.XLHRatingBar;
import sybeto.huozhu.plugin_usercar.R;

public class MyXLHRatingBar extends XLHRatingBar {
    public MyXLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //不可点击时设置单独的背景，强制重绘
    public void setItemBg(boolean isEnable) {
        // Assumes every child is a CheckBox; any other child type throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) getChildAt(i);
            if (isEnable) {
                checkBox.setBackgroundResource(R.drawable.plugin_usercar_kuaiyun_ratingbar_selector);
            } else {
                checkBox.setBackgroundResource(R.drawable.plugin_usercar_kuaiyun_ratingbar_selector_gray);
            }
        }
        invalidate();
    }
}
