package com.calderix.japaneseguru.ui.study;

import android.view.MenuItem;

/**
 * Action chooses which of eight StudyContentsFragment menu handlers receives the item. Value 7 and
 * every unlisted value use onOptionsItemSelected$lambda$22$menuItemHandler.
 */
public final class StudyContentsMenuItemListener implements MenuItem.OnMenuItemClickListener {
    // Chooses which handler the menu click is forwarded to
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsMenuItemListener(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.action) {
            case 0:
                return StudyContentsFragment.onMenuItemSelected(this.fragment, menuItem);
            case 1:
                return StudyContentsFragment.onOptionsItemSelected$lambda$22$handleMenuItemSelected(this.fragment, menuItem);
            case 2:
                return StudyContentsFragment.onOptionsItemSelected$lambda$28$menuItemHandler16(this.fragment, menuItem);
            case 3:
                return StudyContentsFragment.onPrepareOptionsMenu$lambda$2$handleMenuItemSelected(this.fragment, menuItem);
            case 4:
                return StudyContentsFragment.onPrepareOptionsMenu$lambda$10$handleMenuItemSelected(this.fragment, menuItem);
            case 5:
                return StudyContentsFragment.onPrepareOptionsMenu$lambda$17$handleMenuItemSelected(this.fragment, menuItem);
            case 6:
                return StudyContentsFragment.onPrepareOptionsMenu$lambda$18$handleMenuItemSelected(this.fragment, menuItem);
            default:
                return StudyContentsFragment.onOptionsItemSelected$lambda$22$menuItemHandler(this.fragment, menuItem);
        }
    }
}
