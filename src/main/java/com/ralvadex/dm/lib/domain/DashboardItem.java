/*
 * Everything is fixed at construction except the indicator flag. The flag starts false and can be
 * changed later through setDrawIndicatorFlag, so a tile's dot can change without building a new
 * item.
 */
package com.ralvadex.dm.lib.domain;

/**
 * One tile of the services grid: its icon, its title, the service code that the click handler
 * dispatches on, and whether a "not reviewed" dot is drawn on it.
 */
public class DashboardItem {

    private final int iconRes;
    private final String title;
    private final int code;
    private boolean drawIndicator;

    public DashboardItem(int iconRes, String title, int code) {
        this.iconRes = iconRes;
        this.title = title;
        this.code = code;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }

    public boolean isDrawIndicator() {
        return drawIndicator;
    }

    public void setDrawIndicatorFlag(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
    }
}
