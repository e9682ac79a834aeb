/*
 * Holds the pinch state (mode, oldDistance) that PinchZoomListener reads and updates, and installs
 * that listener on the target in the constructor. setOnTouchListener replaces any touch listener
 * the view already had.
 */
package com.syvaza.common;

import android.view.View;

/**
 * 为各种类型视图提供双指触控滑动缩放或放大。
 * 
 * 抽象类，需要override enlarge和shrink方法，实现不同视图的子类需要继承后实现这两个方法。
 * enlarge方法定义单一步长的放大，shrink方法定义单一步长的缩小。
 * 放大与缩小的最大值与最小值的控制需要继承类自行考虑完成，目前提供一个基于TextView类的缩放控制子类TextSizeEnlarger。
 */
public abstract class TouchZoomController {
    protected View target;
    int mode = 0;
    float oldDistance;
    /**
     * 构造方法，view为控制的视图，可以为TextView、ImageView等。
     */
    public TouchZoomController(View view) {
        this.target = view;
        // This runs inside the superclass constructor, so a subclass's own fields are not yet set
        // when the listener is attached.
        attachTouchListener();
    }
    
    private void attachTouchListener() {
        target.setOnTouchListener(new PinchZoomListener(this));
    }
    
    protected abstract void enlarge();
    protected abstract void shrink();
}
