package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for MagicViewPager's ScaleInTransformer: the page in the middle (position 0) is full
 * size, and the scale falls linearly to minScale at one page away and beyond, pivoting on the
 * edge towards the middle; then the next transformer runs.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private final float minScale;
    private final ViewPager.PageTransformer next;

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer next) {
        this.minScale = minScale;
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = minScale + (1 - minScale) * (1 - Math.min(1, Math.abs(position)));
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        next.transformPage(page, position);
    }
}
