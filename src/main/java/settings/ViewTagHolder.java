/*
 * Binds the views of the app bar layout by id. bind looks up each required child under a root view
 * and stops with an exception at the first one absent. It then casts the views to their widget
 * types and hands them to the private constructor, whose public fields the screens read. getRoot
 * returns the root that bind was given.
 */
package settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calderix.japaneseguru.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The binding of app_bar_main, the app bar that activity_main includes: the toolbar with the
 * search bar, the tab titles and the reading badge, and the study tabs below it.
 */
public final class ViewTagHolder implements ViewBinding {
    private final View rootView;
    public final AppBarLayout appbar;
    public final Toolbar toolbar;
    public final CardView searchBarLayout;
    public final SearchView searchView;
    public final LinearLayout frameTitleReading;
    public final TextView textViewTitleReading;
    public final FrameLayout frameTitleReadingBadge;
    public final TextView textViewTitleReadingBadge;
    public final TextView textViewTitleReference;
    public final TextView textViewTitleSettings;
    public final TabLayout tabLayout;

    private ViewTagHolder(View rootView, AppBarLayout appbar, Toolbar toolbar, CardView searchBarLayout, SearchView searchView, LinearLayout frameTitleReading, TextView textViewTitleReading, FrameLayout frameTitleReadingBadge, TextView textViewTitleReadingBadge, TextView textViewTitleReference, TextView textViewTitleSettings, TabLayout tabLayout) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.toolbar = toolbar;
        this.searchBarLayout = searchBarLayout;
        this.searchView = searchView;
        this.frameTitleReading = frameTitleReading;
        this.textViewTitleReading = textViewTitleReading;
        this.frameTitleReadingBadge = frameTitleReadingBadge;
        this.textViewTitleReadingBadge = textViewTitleReadingBadge;
        this.textViewTitleReference = textViewTitleReference;
        this.textViewTitleSettings = textViewTitleSettings;
        this.tabLayout = tabLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the first view of app_bar_main that rootView lacks.
     */
    public static ViewTagHolder bind(View rootView) {
        // The order of these ids is the order of the casts below: views[0] is taken as the
        // AppBarLayout and views[10] as the TabLayout. A view added here must also be added at the
        // same index in the constructor call.
        int[] ids = {R.id.appbar, R.id.toolbar, R.id.search_bar_layout, R.id.search_view, R.id.frame_title_reading, R.id.text_view_title_reading, R.id.frame_title_reading_badge, R.id.text_view_title_reading_badge, R.id.text_view_title_reference, R.id.text_view_title_settings, R.id.tab_layout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full resource name of the id, so the message tells
                // which view of the layout is absent.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast fails with ClassCastException if the view found under that id is of another
        // type.
        return new ViewTagHolder(rootView, (AppBarLayout) views[0], (Toolbar) views[1], (CardView) views[2], (SearchView) views[3], (LinearLayout) views[4], (TextView) views[5], (FrameLayout) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9], (TabLayout) views[10]);
    }
}
