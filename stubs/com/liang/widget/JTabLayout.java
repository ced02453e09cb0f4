package com.liang.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Stand-in for JTabLayout (a restyled tab strip): the design library's TabLayout, whose
 * setupWithViewPager is all the code uses.
 */
public class JTabLayout extends TabLayout {

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
