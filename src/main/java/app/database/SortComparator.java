/*
 * Implements several sort orders behind one Comparator, chosen by kind. Kinds 0 through 9 first
 * ask the delegate Comparator and apply a second key only on a tie. That key is an int or long
 * field of WordEntry, the highest getLevel in the List held as a Pair's second element, or a
 * joined text. Kind 10 wraps another SortComparator and breaks its ties by getLemma, so
 * tie-breakers can be stacked. Any other kind orders MaterialButton views inside the
 * MaterialButtonToggleGroup passed as delegate.
 */
package app.database;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    /**
     * Selects the branch in compare; negative values and values above 10 all take the
     * MaterialButton branch.
     */
    public final int kind;
    /**
     * Its type must match the kind: a Comparator for kinds 0 to 9, a SortComparator for kind 10,
     * and a MaterialButtonToggleGroup otherwise. A mismatch fails with ClassCastException when
     * compare casts it.
     */
    public final Object delegate;

    public SortComparator(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                // On a tie, a left indexA of 5 and a right indexA of 2 give compareValues(2, 5) =
                // -1, which places left first, so the larger indexA comes first. The casts to
                // WordEntry happen only on a tie.
                int compare = ((Comparator) this.delegate).compare(left, right);
                // Ties are passed with right first here and in cases 1 and 2. Cases 3 and 6 pass
                // left first, so those keys run in the opposite direction.
                return compare == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((WordEntry) right).getIndexA()), Integer.valueOf(((WordEntry) left).getIndexA())) : compare;
            case 1:
                int compare2 = ((Comparator) this.delegate).compare(left, right);
                // Ties put the larger updatedTime first; compareValues compares the boxed Long
                // values numerically.
                return compare2 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((WordEntry) right).updatedTime), Long.valueOf(((WordEntry) left).updatedTime)) : compare2;
            case 2:
                int compare3 = ((Comparator) this.delegate).compare(left, right);
                // Same pattern for lastSeenTime: larger first.
                return compare3 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((WordEntry) right).lastSeenTime), Long.valueOf(((WordEntry) left).lastSeenTime)) : compare3;
            case 3:
                int compare4 = ((Comparator) this.delegate).compare(left, right);
                // Left is passed first, so a tie puts the smaller getRank2 first, for example 1
                // before 4.
                return compare4 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((WordEntry) left).getRank2()), Integer.valueOf(((WordEntry) right).getRank2())) : compare4;
            case 4:
                int compare5 = ((Comparator) this.delegate).compare(left, right);
                // Only the Pair's second element is read on a tie; it must be a List of WordEntry,
                // since each item is cast to call getLevel.
                if (compare5 == 0) {
                    // Highest level in each group, larger first
                    Iterable iterable = (List) ((Pair) right).getSecond();
                    // A tie compares the highest getLevel in each pair's list, with right's maximum
                    // passed first. If either list is empty, NoSuchElementException is thrown. A
                    // null level makes the search throw NullPointerException.
                    Iterator it = iterable.iterator();
                    // Example: right levels [1, 3] and left levels [2] give compareValues(3, 2) =
                    // 1, so right sorts first.
                    if (it.hasNext()) {
                        Integer next = ((WordEntry) it.next()).getLevel();
                        while (it.hasNext()) {
                            Integer next2 = ((WordEntry) it.next()).getLevel();
                            // The running maximum moves only on a strict increase, so among equal
                            // levels the first one found is kept; the compared value is the same
                            // either way.
                            if (((Comparable) next).compareTo(next2) < 0) {
                                next = next2;
                            }
                        }
                        // Left's maximum is searched only once right's list has proved non-empty,
                        // so an empty right list throws before left is read.
                        Iterable iterable2 = (List) ((Pair) left).getSecond();
                        Iterator it2 = iterable2.iterator();
                        if (it2.hasNext()) {
                            Integer next3 = ((WordEntry) it2.next()).getLevel();
                            while (it2.hasNext()) {
                                Integer next4 = ((WordEntry) it2.next()).getLevel();
                                if (((Comparable) next3).compareTo(next4) < 0) {
                                    next3 = next4;
                                }
                            }
                            // Right's maximum is passed first, so a larger maximum on the left
                            // gives a negative result and left goes first.
                            return ComparisonsKt.compareValues(next, next3);
                        }
                        throw new NoSuchElementException();
                    }
                    throw new NoSuchElementException();
                }
                return compare5;
            case 5:
                // Cases 5, 7 and 8 repeat case 4 step for step, so they order ties the same way;
                // only the kind value differs.
                int compare6 = ((Comparator) this.delegate).compare(left, right);
                if (compare6 == 0) {
                    Iterable iterable3 = (List) ((Pair) right).getSecond();
                    Iterator it3 = iterable3.iterator();
                    if (it3.hasNext()) {
                        Integer next5 = ((WordEntry) it3.next()).getLevel();
                        while (it3.hasNext()) {
                            Integer next6 = ((WordEntry) it3.next()).getLevel();
                            if (((Comparable) next5).compareTo(next6) < 0) {
                                next5 = next6;
                            }
                        }
                        Iterable iterable4 = (List) ((Pair) left).getSecond();
                        Iterator it4 = iterable4.iterator();
                        if (it4.hasNext()) {
                            Integer next7 = ((WordEntry) it4.next()).getLevel();
                            while (it4.hasNext()) {
                                Integer next8 = ((WordEntry) it4.next()).getLevel();
                                if (((Comparable) next7).compareTo(next8) < 0) {
                                    next7 = next8;
                                }
                            }
                            return ComparisonsKt.compareValues(next5, next7);
                        }
                        throw new NoSuchElementException();
                    }
                    throw new NoSuchElementException();
                }
                return compare6;
            case 6:
                int compare7 = ((Comparator) this.delegate).compare(left, right);
                // Identical to case 3: ties go to the smaller getRank2.
                return compare7 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((WordEntry) left).getRank2()), Integer.valueOf(((WordEntry) right).getRank2())) : compare7;
            case 7:
                int compare8 = ((Comparator) this.delegate).compare(left, right);
                if (compare8 == 0) {
                    Iterable iterable5 = (List) ((Pair) right).getSecond();
                    Iterator it5 = iterable5.iterator();
                    if (it5.hasNext()) {
                        Integer next9 = ((WordEntry) it5.next()).getLevel();
                        while (it5.hasNext()) {
                            Integer next10 = ((WordEntry) it5.next()).getLevel();
                            if (((Comparable) next9).compareTo(next10) < 0) {
                                next9 = next10;
                            }
                        }
                        Iterable iterable6 = (List) ((Pair) left).getSecond();
                        Iterator it6 = iterable6.iterator();
                        if (it6.hasNext()) {
                            Integer next11 = ((WordEntry) it6.next()).getLevel();
                            while (it6.hasNext()) {
                                Integer next12 = ((WordEntry) it6.next()).getLevel();
                                if (((Comparable) next11).compareTo(next12) < 0) {
                                    next11 = next12;
                                }
                            }
                            return ComparisonsKt.compareValues(next9, next11);
                        }
                        throw new NoSuchElementException();
                    }
                    throw new NoSuchElementException();
                }
                return compare8;
            case 8:
                int compare9 = ((Comparator) this.delegate).compare(left, right);
                if (compare9 == 0) {
                    Iterable iterable7 = (List) ((Pair) right).getSecond();
                    Iterator it7 = iterable7.iterator();
                    if (it7.hasNext()) {
                        Integer next13 = ((WordEntry) it7.next()).getLevel();
                        while (it7.hasNext()) {
                            Integer next14 = ((WordEntry) it7.next()).getLevel();
                            if (((Comparable) next13).compareTo(next14) < 0) {
                                next13 = next14;
                            }
                        }
                        Iterable iterable8 = (List) ((Pair) left).getSecond();
                        Iterator it8 = iterable8.iterator();
                        if (it8.hasNext()) {
                            Integer next15 = ((WordEntry) it8.next()).getLevel();
                            while (it8.hasNext()) {
                                Integer next16 = ((WordEntry) it8.next()).getLevel();
                                if (((Comparable) next15).compareTo(next16) < 0) {
                                    next15 = next16;
                                }
                            }
                            return ComparisonsKt.compareValues(next13, next15);
                        }
                        throw new NoSuchElementException();
                    }
                    throw new NoSuchElementException();
                }
                return compare9;
            case 9:
                int compare10 = ((Comparator) this.delegate).compare(left, right);
                if (compare10 == 0) {
                    // Empty cached texts fall back to their source fields before comparing
                    WordEntry wordEntry = (WordEntry) left;
                    // The fallbacks are written back into the entries, so after sorting, extraB
                    // and extraA hold glossH and glossC wherever they were empty.
                    if (wordEntry.extraB.length() == 0) {
                        wordEntry.extraB = wordEntry.glossH;
                    }
                    String str = wordEntry.extraB;
                    if (wordEntry.extraA.length() == 0) {
                        wordEntry.extraA = wordEntry.glossC;
                    }
                    // The key is extraB followed by extraA with no separator, so "ab" + "c" and
                    // "a" + "bc" both give "abc" and compare equal.
                    String joined = str + wordEntry.extraA;
                    WordEntry wordEntry2 = (WordEntry) right;
                    if (wordEntry2.extraB.length() == 0) {
                        wordEntry2.extraB = wordEntry2.glossH;
                    }
                    String str2 = wordEntry2.extraB;
                    if (wordEntry2.extraA.length() == 0) {
                        wordEntry2.extraA = wordEntry2.glossC;
                    }
                    // compareValues on Strings uses String.compareTo, which orders by UTF-16 code
                    // units, so this tie order is case-sensitive and not locale-aware.
                    return ComparisonsKt.compareValues(joined, str2 + wordEntry2.extraA);
                }
                return compare10;
            case 10:
                // The delegate is cast to SortComparator rather than plain Comparator, so any kind
                // can be nested here, including another kind 10.
                int compare11 = ((SortComparator) this.delegate).compare(left, right);
                // Tie-breaks stack: the inner SortComparator orders first, and only its ties fall
                // to getLemma, with left passed first.
                return compare11 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((WordEntry) left).getLemma()), Integer.valueOf(((WordEntry) right).getLemma())) : compare11;
            default:
                MaterialButton materialButton = (MaterialButton) left;
                MaterialButton materialButton2 = (MaterialButton) right;
                // The comparison runs in three stages. Unchecked buttons sort before checked
                // ones, since Boolean false is less than true. Next, unpressed buttons
                // sort before pressed ones. Finally, buttons are ordered by their position in the
                // group, and indexOfChild gives -1 for a view that is not a child, which sorts it
                // first.
                int compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                // Example: a checked left and an unchecked right give true.compareTo(false) = 1,
                // so the unchecked button sorts first.
                if (compareTo != 0) {
                    return compareTo;
                }
                int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                if (compareTo2 != 0) {
                    return compareTo2;
                }
                // Reached only when both state checks tie; two buttons that are not children of
                // the group both get -1 and compare equal.
                ViewGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.delegate;
                // Example: two unchecked, unpressed buttons at positions 0 and 2 give a negative
                // result, so the earlier child comes first.
                return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
        }
    }
}
