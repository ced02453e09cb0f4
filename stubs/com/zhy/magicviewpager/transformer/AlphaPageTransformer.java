package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for MagicViewPager's AlphaPageTransformer: the page in the middle (position 0) is
 * opaque, and the alpha falls linearly to minAlpha at one page away and beyond.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private final float minAlpha;

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(minAlpha + (1 - minAlpha) * (1 - Math.min(1, Math.abs(position))));
    }
}
