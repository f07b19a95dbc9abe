/*
 * Infers soft-keyboard visibility from height changes between layouts. When a measure pass
 * proposes a smaller height than the current one, listeners hear that the keyboard was shown, and
 * a larger proposed height means it was hidden. Listeners are kept in registration order and
 * called synchronously inside onMeasure.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyboardDetectorRelativeLayout extends LinearLayout {

    private ArrayList<KeyboardDetectorRelativeLayout.KeyboardVisibilityListener> listeners = new ArrayList();

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public void addKeyboardListener(KeyboardDetectorRelativeLayout.KeyboardVisibilityListener listener) {
        this.listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = this.getHeight();
        // Compares the last laid-out height with the proposed one before measuring, and equal
        // heights notify nobody. On the first pass getHeight() is 0, so any positive proposal
        // reports the keyboard as hidden.
        if(actualHeight > proposedheight) {
            this.notifyKeyboardShown();
        } else if(actualHeight < proposedheight) {
            this.notifyKeyboardHidden();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void notifyKeyboardHidden() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            KeyboardDetectorRelativeLayout.KeyboardVisibilityListener l = (KeyboardDetectorRelativeLayout.KeyboardVisibilityListener)iterator.next();
            l.onKeyboardHidden();
        }

    }

    private void notifyKeyboardShown() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            KeyboardDetectorRelativeLayout.KeyboardVisibilityListener l = (KeyboardDetectorRelativeLayout.KeyboardVisibilityListener)iterator.next();
            l.onKeyboardShown();
        }

    }

    public interface KeyboardVisibilityListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
