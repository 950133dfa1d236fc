package com.ixratia.app.base.widget.materialMenu;

/**
 * {@link MaterialMenuView} 的图标状态
 */
public enum IconState {
    /**
     * BURGER is progress 0 and X is progress 1 in MaterialMenuView.
     */
    BURGER, X
}
