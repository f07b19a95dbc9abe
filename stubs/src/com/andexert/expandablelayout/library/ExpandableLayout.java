/*
 * Stand-in for com.andexert.expandablelayout.library.ExpandableLayout (andexert ExpandableLayout,
 * in the fork the app used, which adds an expand listener); no registry serves it. show/hide and
 * showNow/hideNow are the library's names; the fork's listener names are not known, so the
 * listener uses plain names. No animation: the content is shown or hidden at once.
 */
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A card whose first child is the header and whose second child is the content; tapping the
 * header shows or hides the content. It starts collapsed.
 */
public class ExpandableLayout extends LinearLayout {

    /** Told when the content is shown or hidden. */
    public interface ExpandListener {
        void onExpanded();

        void onCollapsed();
    }

    private boolean opened;
    private ExpandListener expandListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Unlike the library, which extends RelativeLayout and builds its header and content from
     * layouts named in its el_headerLayout and el_contentLayout attributes, with el_duration for
     * the animation, this stub reads no attributes of its own and uses its first two children.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View header = getHeaderLayout();
        if (header != null) {
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opened) {
                        hide();
                    } else {
                        show();
                    }
                }
            });
        }
        View content = getContentLayout();
        if (content != null) {
            content.setVisibility(GONE);
        }
    }

    public View getHeaderLayout() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getContentLayout() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public Boolean isOpened() {
        return opened;
    }

    /** Shows the content and tells the listener. */
    public void show() {
        setOpened(true, true);
    }

    /** Hides the content and tells the listener. */
    public void hide() {
        setOpened(false, true);
    }

    /** Shows the content without telling the listener. */
    public void showNow() {
        setOpened(true, false);
    }

    /** Hides the content without telling the listener. */
    public void hideNow() {
        setOpened(false, false);
    }

    private void setOpened(boolean open, boolean notify) {
        opened = open;
        View content = getContentLayout();
        if (content != null) {
            content.setVisibility(open ? VISIBLE : GONE);
        }
        if (notify && expandListener != null) {
            if (open) {
                expandListener.onExpanded();
            } else {
                expandListener.onCollapsed();
            }
        }
    }
}
