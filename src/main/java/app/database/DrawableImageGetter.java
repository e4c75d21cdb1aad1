package app.database;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calderix.japaneseguru.classes.Utils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Resolves the source names of Html images to drawable resources, then sizes and tints them for
 * display inline with text.
 */
public final class DrawableImageGetter implements Html.ImageGetter {
    public final Context context;

    public DrawableImageGetter(Context context) {
        this.context = context;
    }

    @Override // android.text.Html.ImageGetter
    public final Drawable getDrawable(String source) {
        boolean big = false;
        Intrinsics.checkNotNullExpressionValue(source, "source");
        String name = source;
        // Names carrying "_big" are drawn at their intrinsic size. The marker is taken out before
        // the lookup, so "icon_big" and "icon" resolve the same resource.
        if (StringsKt.endsWith(name, "_big", false)) {
            name = StringsKt.replace(name, "_big", "", false);
            big = true;
        }
        Resources resources = this.context.getResources();
        Context context2 = this.context;
        // The app's own resources are searched first, then the framework's. A name found in
        // neither returns null.
        int identifier = resources.getIdentifier(name, "drawable", context2.getPackageName());
        if (identifier == 0) {
            identifier = context2.getResources().getIdentifier(name, "drawable", "android");
        }
        if (identifier == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context2, identifier);
        if (drawable == null) {
            return drawable;
        }
        if (big) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            // All other images are divided by 1.5 and truncated: 48x48 becomes 32x32, and a width
            // of 50 becomes 33.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5), (int) (drawable.getIntrinsicHeight() / 1.5));
        }
        // The tint is chosen by comparing these case values against the resolved resource id. They
        // match only while resource ids stay as built, and any id not listed gets the default tint
        // colour.
        switch (identifier) {
            case 2131230842:
            case 2131230843:
            case 2131230926:
            case 2131231448:
            case 2131231492:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100643));
                break;
            case 2131230876:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100596));
                break;
            case 2131230902:
            case 2131231168:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131099947));
                break;
            case 2131230905:
            case 2131230939:
            case 2131230960:
            case 2131230962:
            case 2131231438:
            case 2131231449:
            case 2131231450:
            case 2131231451:
            case 2131231452:
            case 2131231466:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131099816));
                break;
            case 2131230927:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100593));
                break;
            case 2131230995:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100531));
                break;
            case 2131231001:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100610));
                break;
            case 2131231139:
            case 2131231179:
            case 2131231486:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131099956));
                break;
            case 2131231308:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100607));
                break;
            case 2131231384:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100610));
                break;
            case 2131231464:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100644));
                break;
            case 2131231465:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131099946));
                break;
            case 2131231467:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100597));
                break;
            case 2131231472:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100640));
                break;
            case 2131231478:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131100593));
                break;
            default:
                drawable.setTint(Utils.Companion.getTintColor(UtilsHolder.instance, context2, 2131099882));
                break;
        }
        return drawable;
    }
}
