/*
 * Keeps one expanded flag and shows it through drawable state: a tap flips the flag, refreshes the
 * drawables, then runs the listener set by setOnExpandClickListener.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * "More" row that opens and closes a section below it. Each tap flips the expanded state, which
 * its drawables see as state_expanded (an arrow pointing up or down), and then calls the expand
 * listener that shows or hides the section.
 */
public class ExpandButton extends AppCompatTextView {

    private static final int[] EXPANDED_STATE = {android.R.attr.state_expanded};

    private boolean expanded;
    private View.OnClickListener expandClickListener;

    public ExpandButton(Context context) {
        super(context);
        init();
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(view -> {
            // The flag flips before the listener runs, so the listener's isExpanded already reads
            // the new state.
            setExpanded(!expanded);
            if (expandClickListener != null) {
                expandClickListener.onClick(view);
            }
        });
    }

    public void setOnExpandClickListener(View.OnClickListener listener) {
        expandClickListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Only a real change refreshes the drawables, and a call from code never runs the expand
        // listener.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_expanded.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (expanded) {
            mergeDrawableStates(state, EXPANDED_STATE);
        }
        return state;
    }
}
