/*
 * Implements Checkable by holding a flag and exposing it as state_checked in its drawable state,
 * refreshing the drawables whenever the flag changes.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * One step of the service book registration: a text row whose checked state is set by the screen,
 * not by tapping it. Its drawables get state_checked, so a state-list drawable shows the step as
 * done or still to do.
 */
public class ServiceBookCheckBox extends AppCompatTextView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public ServiceBookCheckBox(Context context) {
        super(context);
    }

    public ServiceBookCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceBookCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values return early, so repeated calls do not rebuild the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so toggling also refreshes the drawables.
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One slot more than asked for leaves room to merge state_checked.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
            mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
