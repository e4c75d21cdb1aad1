package I5;

/** An item that ReportComparator kind 3 sorts by ascending rank. */
public class RankedItem {
 public int rank;
}
