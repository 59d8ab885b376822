/*
 * Holds six integer values that describe a screen state, each with a getter and a setter: a
 * two-element topic array, the current tab, a fragment number, a parent menu item id, a screen
 * type and a position. The single constructor assigns every field, so callers never see the field
 * initializers.
 */
package com.valrarix.whitebook.entity;

public class ScreenEntity {
    /**
     * The array is stored and handed back as the same reference, not a copy, so a caller that
     * edits it changes this object's state.
     */
    private int[] mTopic = {-1, -1};
    private int mCurrentTab = 0;
    private int mFragmentNumShow = -1;
    private int mMenuItemParentId = 0;
    private int mTypeScreen = 0;
    private int mPosition = 0;

    public ScreenEntity(int[] topic, int currentTab, int fragmentNumShow, int menuItemParentId, int typeScreen, int position) {
        // The caller's array is kept as is, and a null topic is accepted without a check.
        this.mTopic = topic;
        this.mCurrentTab = currentTab;
        this.mFragmentNumShow = fragmentNumShow;
        this.mMenuItemParentId = menuItemParentId;
        this.mTypeScreen = typeScreen;
        this.mPosition = position;
    }

    public int[] getTopic() {
        return mTopic;
    }

    public void setTopic(int[] topic) {
        this.mTopic = topic;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
    }

    public int getFragmentNumShow() {
        return mFragmentNumShow;
    }

    public void setFragmentNumShow(int fragmentNumShow) {
        this.mFragmentNumShow = fragmentNumShow;
    }

    public int getMenuItemParentId() {
        return mMenuItemParentId;
    }

    public void setMenuItemParentId(int menuItemParentId) {
        this.mMenuItemParentId = menuItemParentId;
    }

    public int getTypeScreen() {
        return mTypeScreen;
    }

    public void setTypeScreen(int typeScreen) {
        this.mTypeScreen = typeScreen;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

}
