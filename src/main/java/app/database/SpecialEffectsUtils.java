/*
 * Static helpers of three kinds: lookups that turn 1-based state codes into their names;
 * visibility steps that map View visibility constants to state codes and apply a state to a view;
 * and small string, list and arithmetic helpers. getVisibilityState feeds toOperationVisibility,
 * whose codes are the ones visibilityName names. applyVisibility takes such a state through
 * ItemKind.ordinalOf. The class holds no state.
 */
package app.database;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import enums.ItemKind;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import util.SqlAppender;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class SpecialEffectsUtils {

    /**
     * Handles codes 1 to 3. Anything else, including 0, gives the four-letter string null, not a
     * null reference.
     */
    public static String operationStateName(int state)
    {
        switch (state) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 4, the same numbering that toOperationVisibility returns.
     */
    public static String visibilityName(int state)
    {
        switch (state) {
            case 1:
                return "REMOVED";
            case 2:
                return "VISIBLE";
            case 3:
                return "GONE";
            case 4:
                return "INVISIBLE";
            default:
                return "null";
        }
    }

    /**
     * Handles codes 1 to 6; every other code gives the string null.
     */
    public static String networkTypeName(int state)
    {
        switch (state) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * Case 0 removes the view from its parent and does nothing when there is no parent. Cases 1 to
     * 3 set View.VISIBLE (0), GONE (8) and INVISIBLE (4). Each case logs first, but only when the
     * FragmentManager tag is loggable at level 2 (Log.VERBOSE). Any other ordinal is ignored.
     */
    public static final void applyVisibility(View v, int operation) {
        switch (ItemKind.ordinalOf(operation)) {
            case 0:
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + v + " from container " + parent);
                    }
                    parent.removeView(v);
                    return;
                }
                return;
            case 1:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + v + " to VISIBLE");
                }
                v.setVisibility(0);
                return;
            case 2:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + v + " to GONE");
                }
                v.setVisibility(8);
                return;
            case 3:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + v + " to INVISIBLE");
                }
                v.setVisibility(4);
                return;
            default:
                return;
        }
    }

    /**
     * Maps the View constants to state codes: VISIBLE 0 becomes 2, INVISIBLE 4 becomes 4 and GONE
     * 8 becomes 3, matching the names in visibilityName. Any other value throws
     * IllegalArgumentException.
     */
    public static int toOperationVisibility(int visibility) {
        switch (visibility) {
            case 0:
                return 2;
            case 4:
                return 4;
            case 8:
                return 3;
            default:
                throw new IllegalArgumentException(SqlAppender.appendInt(visibility, "Unknown visibility "));
        }
    }

    /**
     * An alpha of exactly 0 on a VISIBLE view returns 4 (INVISIBLE) without converting the
     * visibility. A view with alpha 0.5 and visibility 8 gives 3.
     */
    public static int getVisibilityState(View view)
    {
        // A fully transparent but visible view counts as invisible
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return toOperationVisibility(view.getVisibility());
    }

    /**
     * Returns descending powers of 1024: 1 gives 1024^4, 2 gives 1024^3, 3 gives 1024^2, 4 gives
     * 1024 and 5 gives 1. Any other input reaches throw null, which raises NullPointerException.
     */
    public static long unitSize(int i)
    {
        switch (i) {
            case 1:
                return 0x10000000000L;
            case 2:
                return 0x40000000L;
            case 3:
                return 0x100000L;
            case 4:
                return 1024L;
            case 5:
                return 1L;
        }
        throw null;
    }

    /**
     * Works on the decimal digits as a list of Characters: digitAt(305, 1) returns '0'. A negative
     * number puts '-' at index 0, and an index past the last digit throws
     * IndexOutOfBoundsException.
     */
    public static Object digitAt(int number, int index) {
        return StringsKt.toList(String.valueOf(number)).get(index);
    }

    /**
     * The character must be a digit: '2' selects list.get(2). A non-digit throws
     * NumberFormatException, and a digit past the end of the list throws
     * IndexOutOfBoundsException.
     */
    public static Object getByDigit(Character ch, List list) {

        int index = Integer.parseInt(String.valueOf(ch.charValue()));
        return list.get(index);
    }

    /**
     * The order is p, number, s, index: concatAll(3, "row ", 7, " col ") gives "row 3 col 7".
     */
    public static String concatAll(int number, String p, int index, String s) {
       return new StringBuilder(p).append(number).append(s).append(index).toString();
    }

    public static String concatClass(Class clazz, String p) {
        return new StringBuilder(p).append(clazz).toString();
    }

    public static String concatFragment(String p, Fragment f, String s) {
        return new StringBuilder(p).append(f).append(s).toString();
    }

    public static String concat(String s1, String s2){
        return s1 + s2;
    }

    public static String concat4(String p, String first, String second, String s){
        return new StringBuilder(p).append(first).append(second).append(s).toString();
    }

    public static String concat5(String p, String first, String second, String third, String s){
        return new StringBuilder(p).append(first).append(second).append(third).append(s).toString();
    }

    /**
     * This method and appendAll both append in place, so the caller's builder keeps the added text
     * after the call returns.
     */
    public static String appendLong(StringBuilder sb, long v, String s){
        sb.append(v);
        sb.append(s);
        return sb.toString();
    }

    public static String appendAll(StringBuilder sb, String s1, String s2, String s3){
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    public static StringBuilder newBuilder3(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }

    public static StringBuilder newBuilderWith(String p, SimpleTypeMarker simple, String s){
        return new StringBuilder(p).append(simple).append(s);
    }

    /**
     * Lets only null through; any other value throws ClassCastException.
     */
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Each key maps to an immutable one-element list. If the two keys are equal, the second put
     * replaces the first.
     */
    public static void putSingletonLists(String s, SparseArray arr, int firstKey, String second, int secondKey){
        arr.put(firstKey, Collections.singletonList(s));
        arr.put(secondKey, Collections.singletonList(second));
    }

    /**
     * Compares the character at idx with regex by string equality, not as a pattern, so only a
     * one-character argument can match. An idx out of range throws
     * StringIndexOutOfBoundsException.
     */
    public static boolean charMatches(int idx, String text, String regex) {
        return Intrinsics.areEqual(String.valueOf(text.charAt(idx)), regex);
    }

    /**
     * The flag's Boolean is checked for null, with arg as the message, and then unboxed.
     */
    public static boolean getFlag(Flags.BooleanFlagField field, int offset, String arg){
        Boolean ok = field.get(offset);
        Intrinsics.checkNotNullExpressionValue(ok, arg);
        return ok;
    }

    /**
     * Integer arithmetic with the multiplication done first: (3, 10, 4, 1) gives 30 / 4 = 7, plus
     * 1, which is 8. A max of 0 throws ArithmeticException, and a large value times total can
     * overflow int.
     */
    public static int computeProgress(int value, int total, int max, int offset) {
        return (value * total / max) + offset;
    }

    /**
     * Codes 1 to 16 name verb classes. Any other code reaches throw null and raises
     * NullPointerException.
     */
    public static String verbTypeName(int i)
    {
        switch (i) {
            case 1:
                return "ICHIDAN";
            case 2:
                return "GODAN_U";
            case 3:
                return "GODAN_KU";
            case 4:
                return "GODAN_GU";
            case 5:
                return "GODAN_SU";
            case 6:
                return "GODAN_TSU";
            case 7:
                return "GODAN_MU";
            case 8:
                return "GODAN_BU";
            case 9:
                return "GODAN_NU";
            case 10:
                return "GODAN_RU";
            case 11:
                return "GODAN_SPECIAL_U";
            case 12:
                return "GODAN_SPECIAL_KU";
            case 13:
                return "GODAN_SPECIAL_RU";
            case 14:
                return "SPECIAL_SURU";
            case 15:
                return "SPECIAL_KURU";
            case 16:
                return "UNKNOWN";
        }
        throw null;
    }
}
