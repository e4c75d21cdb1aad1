/*
 * Validates an inflated calendar screen layout and holds the few views the rest of the code reads.
 * bind(rootView) looks up each expected child by resource ID through ViewFinder.findChildViewById,
 * one after another. It throws a NullPointerException naming the first ID that yields no view.
 * Only when all lookups succeed does it build an instance holding the two arrow images, the
 * CalendarView and one TextView, and the getters then return those same references. Nothing here
 * changes after construction, so each inflated layout needs its own instance from bind before any
 * getter is used.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.kizitonwose.calendar.view.CalendarView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import util.ViewFinder;

/**
 * Immutable holder: all four fields are final and set once by the constructor.
 */
public final class CalendarScreenBinding {
    /**
     * Image found under ID 2131361990; getButtonPreviousMonth returns it.
     */
    public final ImageView previousArrow;
    /**
     * Image found under ID 2131361996; getButtonNextMonth returns it.
     */
    public final ImageView nextArrow;
    /**
     * Calendar widget found under ID 2131362056; no getter wraps it, so callers read the field
     * directly.
     */
    public final CalendarView calendarView;
    /**
     * Text view found under ID 2131363534, the last of the kept views to be looked up;
     * getTextViewMonth returns it.
     */
    public final TextView titleView;

    /**
     * Stores the references as given, without null checks. bind only reaches this call after each
     * of the four was found non-null, but direct callers get no such guarantee.
     */
    public CalendarScreenBinding(
            ImageView previousArrow,
            ImageView nextArrow,
            CalendarView calendarView,
            TextView titleView
    ) {
        this.previousArrow = previousArrow;
        this.nextArrow = nextArrow;
        this.calendarView = calendarView;
        this.titleView = titleView;
    }

    /**
     * Runs every lookup inside the labeled block missingId and writes the ID into id before each
     * lookup, so any break leaves id holding the ID that failed. Falling out of the block
     * therefore always means a view was absent, and the code after it turns id into the error
     * message. Lookups stop at the first failure, so only one missing ID is reported even if
     * several are absent.
     */
    public static CalendarScreenBinding bind(View rootView) {
        // Left without an initial value: every path that breaks out of the block assigns it first,
        // which satisfies Java's definite-assignment rule for its use after the block.
        int id;
        // Every listed child must exist; otherwise the first missing ID is reported
        missingId:
        {
            id = 2131361902;
            // The result is cast and compared but not kept. A null passes the cast and triggers
            // the break, while a non-null view of a different class throws ClassCastException here
            // instead of the missing-view error.
            if ((AppBarLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131361962;
            // For example, if the lookup above succeeds and this one returns null, the break
            // leaves id = 2131361962 and the thrown message names that resource.
            if ((ImageView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131361990;
            // Kept in a local because it becomes a constructor argument; the null check on the
            // next line is what keeps a null from reaching the constructor.
            ImageView previousArrow = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (previousArrow == null) break missingId;
            id = 2131361996;
            ImageView nextArrow = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (nextArrow == null) break missingId;
            id = 2131362056;
            CalendarView calendarView = (CalendarView) ViewFinder.findChildViewById(rootView, id);
            if (calendarView == null) break missingId;
            id = 2131362087;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362089;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362119;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362133;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362153;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362169;
            if ((MaterialCardView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362398;
            if ((ImageView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362587;
            if ((ImageView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362599;
            if ((ImageView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362664;
            // No cast here, so a view of any class under this ID passes; only its presence is
            // checked.
            if (ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362684;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362685;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362726;
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362740;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362755;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362757;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362788;
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362842;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362844;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362845;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362846;
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362857;
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131362866;
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            // Requires the root itself to be a FrameLayout: any other root class throws
            // ClassCastException at this point, after all the lookups above have succeeded.
            FrameLayout rootLayout = (FrameLayout) rootView;
            id = 2131363060;
            // Checks after the root cast follow the same pattern; a failure here still reports
            // through id, which now holds this lookup's ID.
            if ((ProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363076;
            if ((CircularProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363084;
            if ((RoundCornerProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363092;
            if ((ContentLoadingProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363093;
            if ((ContentLoadingProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363096;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363097;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363098;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363099;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363100;
            if ((ContentLoadingProgressBar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363182;
            if ((ScrollView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363246;
            if (ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363247;
            if (ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363486;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363491;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363492;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363493;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363501;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363502;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363503;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363507;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363509;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363510;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363511;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363534;
            // The fourth kept view. The lookups after it must still succeed before any instance is
            // returned.
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = 2131363566;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363583;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363586;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363587;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363590;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363592;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363593;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363595;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363605;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363650;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363678;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363686;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363695;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363696;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363697;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363700;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363716;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363729;
            if ((TextView) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            id = 2131363761;
            // Final check; control reaches the return below only if this view also exists.
            if ((Toolbar) ViewFinder.findChildViewById(rootView, id) == null) break missingId;
            // Reached only when no break fired, so all four arguments are non-null here.
            return new CalendarScreenBinding(previousArrow, nextArrow, calendarView, titleView);
        }
        // Converts the failing ID to its resource name. If the ID is not known to these Resources,
        // getResourceName throws Resources.NotFoundException instead of the error below.
        String resourceName = rootView.getResources().getResourceName(id);
        // Reports the absence as a NullPointerException whose message ends with that resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ANCHOR Names of the progress calendar
    public TextView getTextViewMonth() {
        // Returns the stored field without repeating the lookup.
        return titleView;
    }

    public ImageView getButtonNextMonth() {
        // Returns the same reference passed in as nextArrow, with no copy or lookup.
        return nextArrow;
    }

    public ImageView getButtonPreviousMonth() {
        // Returns previousArrow as stored at construction.
        return previousArrow;
    }
}
