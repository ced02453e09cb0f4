/*
 * Builds five star CheckBoxes of 14 dp in a horizontal row, spaced a quarter of their size apart,
 * each showing the platform star drawable as its background. Tapping star i calls
 * setCountSelected(i + 1), which checks the first stars up to that count and unchecks the rest, so
 * tapping the third star leaves exactly three checked whatever the state before. setCanEdit only
 * switches whether the stars respond to taps.
 */
package sybeto.huozhu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A row of five star CheckBoxes; the first countSelected are checked. While it can be edited,
 * tapping a star selects it and the ones before it.
 */
public class XLHRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            CheckBox star = new CheckBox(context);
            star.setButtonDrawable(null);
            star.setBackgroundResource(android.R.drawable.btn_star);
            star.setOnClickListener(v -> setCountSelected(count));
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 4;
            addView(star, params);
        }
    }

    public void setCanEdit(boolean canEdit) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(canEdit);
        }
    }

    /**
     * Counts outside 0 to 5 are not rejected: 0 or less clears every star, and 5 or more checks
     * all of them.
     */
    public void setCountSelected(int countSelected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(i < countSelected);
        }
    }
}
