package com.quarevel.sanitationmanagement.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections that keeps the header of the section at its top pinned there; the next
 * header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * An adapter whose rows are section headers, each followed by that section's items.
     */
    public interface PinnedSectionedHeaderAdapter extends ListAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private View mHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedSectionedHeaderAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        mHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), mHeader, this);
        mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
        // The header of the next section, once it reaches the pinned one, pushes it up.
        int offset = 0;
        if (getChildCount() > 1 && adapter.isSectionHeader(first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - mHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        mHeader.draw(canvas);
        canvas.restore();
    }
}
