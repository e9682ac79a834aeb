/*
 * Pinch-zoom handler for a TextView that changes the text size by a fixed step in sp, held between
 * 10 and 100.
 */
package com.syvaza.common;

import android.widget.TextView;

public class TextSizeEnlarger extends TouchZoomController {
    float step;
    float currentSize;
    /**
     * 初始化缩放控制，step为每次放大缩小的字号变化量。
     */
    public TextSizeEnlarger(TextView tv, float step) {
        super(tv);
        this.step = step;
        currentSize = tv.getTextSize() / tv.getResources().getDisplayMetrics().scaledDensity; // px换算为setTextSize所用的sp
    }

    @Override
    protected void enlarge() {
        currentSize += step;
        // For example, a size of 98 with a step of 4 becomes 100, not 102.
        if (currentSize > 100) {
            currentSize = 100;
        }
        ((TextView)target).setTextSize(currentSize);
    }

    @Override
    protected void shrink() {
        currentSize -= step;
        // Sizes stay as float sp, which setTextSize(float) takes by default.
        if (currentSize < 10) {
            currentSize = 10;
        }
        ((TextView)target).setTextSize(currentSize);
    }
}
