package c2;

/** An entry that ReportComparator kind 26 sorts by ascending priority. */
public class PriorityEntry {
 public int priority;
}
