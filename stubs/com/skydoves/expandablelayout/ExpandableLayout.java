// Stand-in for skydoves' ExpandableLayout (com.skydoves:expandablelayout is not served): a header
// layout (expandable_parentLayout) above a second layout (expandable_secondLayout) that expand()
// shows and collapse() hides, without animation.
package com.skydoves.expandablelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landevel.customer.R;

public class ExpandableLayout extends FrameLayout {
    private final View parentLayout;
    private final View secondLayout;
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int parentId = a.getResourceId(R.styleable.ExpandableLayout_expandable_parentLayout, 0);
        int secondId = a.getResourceId(R.styleable.ExpandableLayout_expandable_secondLayout, 0);
        expanded = a.getBoolean(R.styleable.ExpandableLayout_expandable_isExpanded, false);
        a.recycle();

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        parentLayout = inflater.inflate(parentId, column, false);
        secondLayout = inflater.inflate(secondId, column, false);
        column.addView(parentLayout);
        column.addView(secondLayout);
        secondLayout.setVisibility(expanded ? VISIBLE : GONE);
    }

    public View getParentLayout() {
        return parentLayout;
    }

    public View getSecondLayout() {
        return secondLayout;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        secondLayout.setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        secondLayout.setVisibility(GONE);
    }
}
