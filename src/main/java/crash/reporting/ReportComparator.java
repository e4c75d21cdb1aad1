/*
 * A Comparator whose kind, fixed at construction, selects the ordering that compare applies. Kinds
 * 0 to 28 each have a case, and any other value falls to the default. Arguments are cast to the
 * type the chosen kind expects, so the wrong type throws ClassCastException. Most kinds order
 * WordEntry objects by one field, or Pair values whose second element is a List of WordEntry. They
 * do this through Kotlin's compareValues, which puts null before any non-null value and otherwise
 * calls compareTo. CrashHandler uses kind 0 to order InstrumentData reports.
 */
package crash.reporting;

import I5.RankedItem;

import app.database.SearchOptions;
import app.database.WordEntry;

import Q6.ItemWrapper;

import androidx.core.view.ViewCompat;

import kotlin.Pair;

import android.view.View;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.comparisons.ComparisonsKt;

import kotlin.reflect.KCallable;

import c2.PriorityEntry;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

public final class ReportComparator implements Comparator {
 /**
  * Values 0 to 28 select a case; every other value, negatives included, compares KCallable names.
  */
 public final int kind;

 public ReportComparator(int kind) {
  this.kind = kind;
 }

 @Override
 public final int compare(Object left, Object right) {
  switch(this.kind) {
   case 0: {
    // Kinds 0 and 1 defer entirely to the report types' own compareTo.
    return ((InstrumentData)left).compareTo((InstrumentData)right);
   }
   case 1: {
    return ((ErrorReportData)left).compareTo((ErrorReportData)right);
   }
   case 2: {
    float leftValue = ViewCompat.getZ(((View)left));
    float rightValue = ViewCompat.getZ(((View)right));
    // Higher Z sorts first: Z values 4 and 2 give -1, so the view at 4 comes before the one at 2;
    // equal values, and NaN, fall through to 0.
    if(leftValue > rightValue) {
     return -1;
    }
    if(leftValue < rightValue) {
     return 1;
    }
    return 0;
   }
   case 3: {
    // Ascending rank as a plain difference: ranks 3 and 7 give -4, so rank 3 sorts first.
    return ((RankedItem)left).rank - ((RankedItem)right).rank;
   }
   case 4: {
    // Ascending by reading; an entry whose reading is null sorts before any entry that has one.
    return ComparisonsKt.compareValues(((WordEntry)left).reading, ((WordEntry)right).reading);
   }
   case 5: {
    return ComparisonsKt.compareValues(((SearchOptions)left).sortMode, ((SearchOptions)right).sortMode);
   }
   case 6: {
    // Ascending by extraNote, nulls first.
    return ComparisonsKt.compareValues(((WordEntry)left).extraNote, ((WordEntry)right).extraNote);
   }
   case 7: {
    // Gives the same ordering as kind 4.
    return ComparisonsKt.compareValues(((WordEntry)left).reading, ((WordEntry)right).reading);
   }
   case 8: {
    // Kinds 8 and 9 order ascending by the two date labels, nulls first.
    return ComparisonsKt.compareValues(((WordEntry)left).getDateLabel(), ((WordEntry)right).getDateLabel());
   }
   case 9: {
    return ComparisonsKt.compareValues(((WordEntry)left).getDateLabelC(), ((WordEntry)right).getDateLabelC());
   }
   case 10: {
    // Ascending by getRank2; kind 17 gives the same ordering.
    return ComparisonsKt.compareValues(((WordEntry)left).getRank2(), ((WordEntry)right).getRank2());
   }
   case 11: {
    // Groups that contain an entry with frequency 1 come first.
    Iterable rightItems = (List)((Pair)right).getSecond();
    boolean rightHasMatch = false;
    // An empty group skips the scan and counts as having no match.
    if(!(rightItems instanceof Collection) || !((Collection)rightItems).isEmpty()) {
     Iterator rightIterator = rightItems.iterator();
     while(rightIterator.hasNext()) {
      if(((WordEntry)rightIterator.next()).frequency == 1) {
       rightHasMatch = true;
       break;
      }
     }
    }
    Boolean rightFlag = rightHasMatch;
    Iterable leftItems = (List)((Pair)left).getSecond();
    boolean leftHasMatch = false;
    if(!(leftItems instanceof Collection) || !((Collection)leftItems).isEmpty()) {
     Iterator leftIterator = leftItems.iterator();
     while(leftIterator.hasNext()) {
      if(((WordEntry)leftIterator.next()).frequency == 1) {
       leftHasMatch = true;
       break;
      }
     }
    }
    // The arguments are swapped so that true sorts first: a matching left group and a non-matching
    // right one give compareValues(false, true), which is -1, placing left first.
    return ComparisonsKt.compareValues(rightFlag, leftHasMatch);
   }
   case 12: {
    // Groups that contain an entry with rank2 1 come first.
    Iterable rightItems = (List)((Pair)right).getSecond();
    boolean rightHasMatch = false;
    if(!(rightItems instanceof Collection) || !((Collection)rightItems).isEmpty()) {
     Iterator rightIterator = rightItems.iterator();
     while(rightIterator.hasNext()) {
      if(((WordEntry)rightIterator.next()).getRank2() == 1) {
       rightHasMatch = true;
       break;
      }
     }
    }
    Boolean rightFlag = rightHasMatch;
    Iterable leftItems = (List)((Pair)left).getSecond();
    boolean leftHasMatch = false;
    if(!(leftItems instanceof Collection) || !((Collection)leftItems).isEmpty()) {
     Iterator leftIterator = leftItems.iterator();
     while(leftIterator.hasNext()) {
      if(((WordEntry)leftIterator.next()).getRank2() == 1) {
       leftHasMatch = true;
       break;
      }
     }
    }
    // Groups where both or neither contain a match compare as 0.
    return ComparisonsKt.compareValues(rightFlag, leftHasMatch);
   }
   case 13: {
    // Descending by getCountMax because right is passed first; a null count sorts after every
    // non-null one.
    return ComparisonsKt.compareValues(((WordEntry)right).getCountMax(), ((WordEntry)left).getCountMax());
   }
   case 14: {
    // Groups are ordered by the largest count among their entries, largest first.
    Iterable rightItems = (List)((Pair)right).getSecond();
    Iterator rightIterator = rightItems.iterator();
    if(!rightIterator.hasNext()) {
     // A group with an empty list throws here, so every group compared by kinds 14, 15, 21 and 22
     // needs at least one entry.
     throw new NoSuchElementException();
    }
    // The running maximum moves only on a strictly larger value, so among equal counts the first
    // entry's value is kept.
    Comparable rightMax = ((WordEntry)rightIterator.next()).getCountMax();
    while(rightIterator.hasNext()) {
     Comparable candidate = ((WordEntry)rightIterator.next()).getCountMax();
     if(rightMax.compareTo(candidate) < 0) {
      rightMax = candidate;
     }
    }

    Iterable leftItems = (List)((Pair)left).getSecond();
    Iterator leftIterator = leftItems.iterator();
    if(!leftIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable leftMax = ((WordEntry)leftIterator.next()).getCountMax();
    while(leftIterator.hasNext()) {
     Comparable candidate = ((WordEntry)leftIterator.next()).getCountMax();
     if(leftMax.compareTo(candidate) < 0) {
      leftMax = candidate;
     }
    }

    // Swapped for descending order: right max 9 and left max 5 give compareValues(9, 5), which is
    // 1, so the left group goes after the right.
    return ComparisonsKt.compareValues(rightMax, leftMax);
   }
   case 15: {
    // Kind 15 repeats kind 14 step for step.
    Iterable rightItems = (List)((Pair)right).getSecond();
    Iterator rightIterator = rightItems.iterator();
    if(!rightIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable rightMax = ((WordEntry)rightIterator.next()).getCountMax();
    while(rightIterator.hasNext()) {
     Comparable candidate = ((WordEntry)rightIterator.next()).getCountMax();
     if(rightMax.compareTo(candidate) < 0) {
      rightMax = candidate;
     }
    }

    Iterable leftItems = (List)((Pair)left).getSecond();
    Iterator leftIterator = leftItems.iterator();
    if(!leftIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable leftMax = ((WordEntry)leftIterator.next()).getCountMax();
    while(leftIterator.hasNext()) {
     Comparable candidate = ((WordEntry)leftIterator.next()).getCountMax();
     if(leftMax.compareTo(candidate) < 0) {
      leftMax = candidate;
     }
    }

    return ComparisonsKt.compareValues(rightMax, leftMax);
   }
   case 16: {
    // Same ordering as kind 13; kind 20 below is the same again.
    return ComparisonsKt.compareValues(((WordEntry)right).getCountMax(), ((WordEntry)left).getCountMax());
   }
   case 17: {
    return ComparisonsKt.compareValues(((WordEntry)left).getRank2(), ((WordEntry)right).getRank2());
   }
   case 18: {
    // Kind 18 repeats kind 11, and kind 19 repeats kind 12.
    Iterable rightItems = (List)((Pair)right).getSecond();
    boolean rightHasMatch = false;
    if(!(rightItems instanceof Collection) || !((Collection)rightItems).isEmpty()) {
     Iterator rightIterator = rightItems.iterator();
     while(rightIterator.hasNext()) {
      if(((WordEntry)rightIterator.next()).frequency == 1) {
       rightHasMatch = true;
       break;
      }
     }
    }
    Boolean rightFlag = rightHasMatch;
    Iterable leftItems = (List)((Pair)left).getSecond();
    boolean leftHasMatch = false;
    if(!(leftItems instanceof Collection) || !((Collection)leftItems).isEmpty()) {
     Iterator leftIterator = leftItems.iterator();
     while(leftIterator.hasNext()) {
      if(((WordEntry)leftIterator.next()).frequency == 1) {
       leftHasMatch = true;
       break;
      }
     }
    }
    return ComparisonsKt.compareValues(rightFlag, leftHasMatch);
   }
   case 19: {
    Iterable rightItems = (List)((Pair)right).getSecond();
    boolean rightHasMatch = false;
    if(!(rightItems instanceof Collection) || !((Collection)rightItems).isEmpty()) {
     Iterator rightIterator = rightItems.iterator();
     while(rightIterator.hasNext()) {
      if(((WordEntry)rightIterator.next()).getRank2() == 1) {
       rightHasMatch = true;
       break;
      }
     }
    }
    Boolean rightFlag = rightHasMatch;
    Iterable leftItems = (List)((Pair)left).getSecond();
    boolean leftHasMatch = false;
    if(!(leftItems instanceof Collection) || !((Collection)leftItems).isEmpty()) {
     Iterator leftIterator = leftItems.iterator();
     while(leftIterator.hasNext()) {
      if(((WordEntry)leftIterator.next()).getRank2() == 1) {
       leftHasMatch = true;
       break;
      }
     }
    }
    return ComparisonsKt.compareValues(rightFlag, leftHasMatch);
   }
   case 20: {
    return ComparisonsKt.compareValues(((WordEntry)right).getCountMax(), ((WordEntry)left).getCountMax());
   }
   case 21: {
    // Kinds 21 and 22 repeat kind 14.
    Iterable rightItems = (List)((Pair)right).getSecond();
    Iterator rightIterator = rightItems.iterator();
    if(!rightIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable rightMax = ((WordEntry)rightIterator.next()).getCountMax();
    while(rightIterator.hasNext()) {
     Comparable candidate = ((WordEntry)rightIterator.next()).getCountMax();
     if(rightMax.compareTo(candidate) < 0) {
      rightMax = candidate;
     }
    }

    Iterable leftItems = (List)((Pair)left).getSecond();
    Iterator leftIterator = leftItems.iterator();
    if(!leftIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable leftMax = ((WordEntry)leftIterator.next()).getCountMax();
    while(leftIterator.hasNext()) {
     Comparable candidate = ((WordEntry)leftIterator.next()).getCountMax();
     if(leftMax.compareTo(candidate) < 0) {
      leftMax = candidate;
     }
    }

    return ComparisonsKt.compareValues(rightMax, leftMax);
   }
   case 22: {
    Iterable rightItems = (List)((Pair)right).getSecond();
    Iterator rightIterator = rightItems.iterator();
    if(!rightIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable rightMax = ((WordEntry)rightIterator.next()).getCountMax();
    while(rightIterator.hasNext()) {
     Comparable candidate = ((WordEntry)rightIterator.next()).getCountMax();
     if(rightMax.compareTo(candidate) < 0) {
      rightMax = candidate;
     }
    }

    Iterable leftItems = (List)((Pair)left).getSecond();
    Iterator leftIterator = leftItems.iterator();
    if(!leftIterator.hasNext()) {
     throw new NoSuchElementException();
    }
    Comparable leftMax = ((WordEntry)leftIterator.next()).getCountMax();
    while(leftIterator.hasNext()) {
     Comparable candidate = ((WordEntry)leftIterator.next()).getCountMax();
     if(leftMax.compareTo(candidate) < 0) {
      leftMax = candidate;
     }
    }

    return ComparisonsKt.compareValues(rightMax, leftMax);
   }
   case 23: {
    // Descending by key, with a null key sorting after every non-null one.
    return ComparisonsKt.compareValues(((ItemWrapper)right).key, ((ItemWrapper)left).key);
   }
   case 24: {
    // Ascending by scoreCap; kind 25 does the same with sortOrder2.
    return ComparisonsKt.compareValues(((WordEntry)left).scoreCap, ((WordEntry)right).scoreCap);
   }
   case 25: {
    return ComparisonsKt.compareValues(((WordEntry)left).sortOrder2, ((WordEntry)right).sortOrder2);
   }
   case 26: {
    // Ascending by priority, using explicit tests so the result is always -1, 0 or 1: priorities 5
    // and 2 give 1.
    int leftPriority = ((PriorityEntry)left).priority;
    int rightPriority = ((PriorityEntry)right).priority;
    if(leftPriority == rightPriority) {
     return 0;
    }
    if(leftPriority > rightPriority) {
     return 1;
    }
    return -1;
   }
   case 27: {
    // Natural ordering; left's compareTo must accept right's type, or it throws
    // ClassCastException.
    return ((Comparable)left).compareTo((Comparable)right);
   }
   case 28: {
    // Alphabetical by method name through String.compareTo, which compares UTF-16 code units, so a
    // name like Zeta sorts before one like alpha.
    return ComparisonsKt.compareValues(((Method)left).getName(), ((Method)right).getName());
   }
   default: {
    // The same name ordering for Kotlin callables, used by any kind outside 0 to 28.
    return ComparisonsKt.compareValues(((KCallable)left).getName(), ((KCallable)right).getName());
   }
  }
 }
}
