/*
 * Immutable entry of the input bar's function grid. The id is what click handlers act on, while
 * icon and funcName are only displayed.
 */
package com.mitevan.it.testchatdemo.common;

/**
 * One entry of the input bar's function grid: an id, an icon drawable and its name.
 */
public class AppBean {

    /**
     * Stays fixed when entries are reordered, unlike the grid position.
     */
    private int id;
    private int icon;
    private String funcName;

    public AppBean(int id, int icon, String funcName) {
        this.id = id;
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
