package Q6;

/** An item that ReportComparator kind 23 sorts by descending key. */
public class ItemWrapper {
 public Comparable key;
}
