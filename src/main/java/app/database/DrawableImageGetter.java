/*
 * Resolves image names from HTML handled by android.text.Html into drawable resources, then sizes
 * and tints each one by resource id. A name is looked up first in the app's package and then among
 * the platform's android drawables, and a name that resolves in neither yields null. A trailing
 * "_big" keeps the full intrinsic size; any other drawable is shrunk by a factor of 1.5.
 */
package app.database;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calderix.japaneseguru.R;
import com.calderix.japaneseguru.classes.Utils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.appcompat.content.res.AppCompatResources;

public final class DrawableImageGetter implements Html.ImageGetter {
    /**
     * Used for the resource lookup and for resolving tint colours; every lookup in getDrawable
     * goes through it.
     */
    public final Context context;

    public DrawableImageGetter(Context context) {
        this.context = context;
    }

    @Override // android.text.Html.ImageGetter
    public final Drawable getDrawable(String source) {
        boolean big = false;
        Intrinsics.checkNotNullExpressionValue(source, "source");
        String name = source;
        if (StringsKt.endsWith(name, "_big", false)) {
            // replace removes every "_big" in the name, not just the suffix: "a_big_big" becomes
            // "a".
            name = StringsKt.replace(name, "_big", "", false);
            big = true;
        }
        Resources resources = this.context.getResources();
        Context context2 = this.context;
        int identifier = resources.getIdentifier(name, "drawable", context2.getPackageName());
        if (identifier == 0) {
            // The platform package is only the fallback, so an app drawable with the same name as
            // a system one wins.
            identifier = context2.getResources().getIdentifier(name, "drawable", "android");
        }
        if (identifier == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context2, identifier);
        if (drawable == null) {
            // A null from AppCompatResources is returned as is, skipping bounds and tint.
            return drawable;
        }
        if (big) {
            // Bounds have to be set here, because Html sizes the inline image from the drawable's
            // bounds rather than from its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            // The int cast truncates: 48 / 1.5 gives 32, while 50 / 1.5 gives 33.3, which becomes
            // 33.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5), (int) (drawable.getIntrinsicHeight() / 1.5));
        }
        // The tint is chosen by the resolved resource id, and any id not listed gets the default
        // tint colour.
        switch (identifier) {
            // Each tint is resolved by Utils.Companion.getTintColor from a colour resource on
            // every call, using the same context as the lookup.
            case R.drawable.inline_icon_kana:
            case R.drawable.ic_list_default:
            case R.drawable.inline_icon_word:
            case R.drawable.inline_icon_kanji:
            case R.drawable.inline_icon_vocabulary:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.yellow));
                break;
            case R.drawable.ic_list_favorites:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.pink));
                break;
            case R.drawable.ic_practice_tab:
            case R.drawable.ic_star_mastered:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.green));
                break;
            // All the ids in this group share R.color.colorAccent; giving another drawable this
            // tint only needs one more case label.
            case R.drawable.inline_icon_writing:
            case R.drawable.ic_list_level_5:
            case R.drawable.ic_continue:
            case R.drawable.ic_list_level_6:
            case R.drawable.ic_start:
            case R.drawable.ic_state_default:
            case R.drawable.inline_icon_listening:
            case R.drawable.inline_icon_speaking:
            case R.drawable.ic_toolbar_close:
            case R.drawable.inline_icon_play:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.colorAccent));
                break;
            // ic_list_update and ic_warning both get orange, and ic_difficult and ic_reset both
            // get red, even though each sits in its own case.
            case R.drawable.ic_list_update:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.orange));
                break;
            case R.drawable.inline_icon_menu:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.menu_icon));
                break;
            case R.drawable.ic_difficult:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.red));
                break;
            case R.drawable.inline_icon_highlight:
            case R.drawable.inline_icon_reading:
            case R.drawable.inline_icon_reading_alt:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.highlight));
                break;
            case R.drawable.inline_icon_flag:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.rose));
                break;
            case R.drawable.ic_reset:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.red));
                break;
            case R.drawable.inline_icon_sun:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.yellow_light));
                break;
            case R.drawable.inline_icon_moon:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.gray));
                break;
            case R.drawable.inline_icon_progress:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.purple));
                break;
            case R.drawable.inline_icon_tone:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.turquoise));
                break;
            case R.drawable.ic_warning:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.orange));
                break;
            default:
                // Drawables found by the platform fallback carry android package ids, which never
                // equal the app's R.drawable ids above, so they always take this branch.
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, R.color.colorText));
                break;
        }
        return drawable;
    }
}
