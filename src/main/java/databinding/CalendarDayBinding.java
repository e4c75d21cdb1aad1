package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of one day cell of the progress calendar: the day number, a second line under it and
 * the mark of a studied day.
 */
public final class CalendarDayBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout dayLayout;
    public final TextView dayText;
    public final TextView secondText;
    public final ImageView dayImage;

    public CalendarDayBinding(ConstraintLayout rootView, ConstraintLayout dayLayout, TextView dayText, TextView secondText, ImageView dayImage) {
        this.rootView = rootView;
        this.dayLayout = dayLayout;
        this.dayText = dayText;
        this.secondText = secondText;
        this.dayImage = dayImage;
    }

    public View getRoot() {
        return rootView;
    }
}
