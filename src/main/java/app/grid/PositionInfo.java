/*
 * Holds a kind code and two integers, which saveItemPosition fills from a RecyclerView item's left
 * and top edges; toString labels the pair according to kind.
 */
package app.grid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PositionInfo {

    public final int kind;
    public int left;
    public int top;

    public PositionInfo(int kind) {
        this.kind = kind;
    }

    public PositionInfo(int left, int top, int kind) {
        this.kind = kind;
        this.left = left;
        this.top = top;
    }

    /**
     * Overwrites left and top with the item view's current layout edges.
     */
    public void saveItemPosition(RecyclerView.ViewHolder holder) {
        View item = holder.itemView;
        left = item.getLeft();
        top = item.getTop();
        item.getRight();
        item.getBottom();
    }

    @Override
    public String toString() {
        // Kind 2 prints the pair as rows and columns, and kind 3 as a row and column. For example,
        // new PositionInfo(4, 5, 2) gives "GridSize{rows=4, cols=5}". Any other kind falls back to
        // Object.toString.
        switch (kind) {
            case 2 -> {
                return "GridSize{rows=" + left + ", cols=" + top + '}';
            }
            case 3 -> {
                return "Holder{row=" + left + ", col=" + top + '}';
            }
        }
        return super.toString();
    }
}
