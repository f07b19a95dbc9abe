// Stand-in for uk.co.senab.photoview.HackyViewPager, the ViewPager from the PhotoView sample app
// (not part of the PhotoView library, so no registry serves it). Same behaviour as the sample:
// it swallows the IllegalArgumentException that ViewPager can throw while a PhotoView is zoomed.
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
