/*
 * Turns a ListView into a picker that is a fixed number of rows tall. onMeasure measures one row
 * to learn itemHeight; the scroll listener recomputes currentPosition and restyles rows on every
 * scroll step and snaps to a whole row at rest. Setters store their value, pass it to the adapter
 * if there is one and call moveToCurrent, which clamps the index and scrolls; nothing scrolls
 * until both an adapter and items are set.
 */
package com.ralvadex.dm.lib.ui.wheelview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.ui.wheelview.adapter.BaseWheelAdapter;
import com.ralvadex.dm.lib.ui.wheelview.common.WheelConstants;
import com.ralvadex.dm.lib.ui.wheelview.drawable.WheelDrawableFactory;
import com.ralvadex.dm.lib.ui.wheelview.util.WheelUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wheel picker built on a ListView. It is exactly wheelSize rows high, snaps the nearest row to
 * the top edge when scrolling stops, and takes the item in the centre row as the selection. The
 * adapter pads the ends with blank rows (or repeats the items when looping) so every item can
 * reach the centre.
 */
public class WheelView<T> extends ListView
{
    /**
     * Background skins, drawn by WheelDrawableFactory: None is a plain background.
     */
    public enum Skin
    {
        /**
         * Chosen by setSkin; the background is rebuilt only once width, height and row height are
         * known.
         */
        Common, Holo, None
    }
    
    /**
     * Colours and centre-row zoom of the wheel. A colour of -1 keeps the default: white or the
     * skin's colour for the background and divider, the row's own colour for text.
     */
    public static class WheelViewStyle
    {
        public int backgroundColor = -1;
        public int dividerColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        /**
         * Scale of the centre row's text; 1 leaves it at its size.
         */
        public float selectedTextZoom = 1f;
    }
    
    private int wheelSize = 3;
    private boolean loop = false;
    private boolean wheelClickable = false;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    /**
     * Kept here as well as in the adapter, so a later setWheelAdapter receives the items and the
     * index can be clamped to their count.
     */
    private List<T> wheelData;
    /**
     * Height of one row in pixels, measured from the adapter's first row; 0 until known.
     */
    private int itemHeight = 0;
    /**
     * Index in wheelData of the item in the centre row.
     */
    private int currentPosition = 0;
    /**
     * Text colours the rows had before they took the selected colour.
     */
    private final Map<TextView, ColorStateList> ownTextColors = new WeakHashMap<>();
    
    private final OnScrollListener scrollListener = new OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Snaps only at rest, so a fling finishes before whole rows are lined up.
            if (scrollState == SCROLL_STATE_IDLE)
                snapToRow();
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Runs on every scroll step, so the centre item and its styling follow the finger.
            if (visibleItemCount != 0)
                refreshCurrentPosition();
        }
    };
    
    public WheelView(Context context)
    {
        super(context);
        init();
    }
    
    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public WheelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        // No over-scroll, divider or visible selector: the list stops hard at its ends, and the
        // look comes from the background drawable and the row styling.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(scrollListener);
    }
    
    /**
     * Sets the adapter that builds the rows and hands it the wheel's size, loop and click modes.
     */
    public void setWheelAdapter(BaseWheelAdapter<T> adapter)
    {
        wheelAdapter = adapter;
        // The wheel's current settings go to each new adapter, so setters called before it still
        // take effect.
        adapter.setCyclic(loop).setVisibleCount(wheelSize).setSelectable(wheelClickable);
        adapter.setSelectedIndex(currentPosition);
        // Items come before setAdapter so the list sees its full row count on first layout.
        if (wheelData != null)
            adapter.setItems(wheelData);
        
        setAdapter(adapter);
        moveToCurrent();
    }
    
    /**
     * Number of visible rows; an odd number keeps the selection on the middle one.
     */
    public void setWheelSize(int wheelSize)
    {
        this.wheelSize = wheelSize;
        if (wheelAdapter != null)
            wheelAdapter.setVisibleCount(wheelSize);
        
        // The height is wheelSize rows, so a new size needs a new measure.
        requestLayout();
        moveToCurrent();
    }
    
    public void setSkin(Skin skin)
    {
        this.skin = skin;
        updateBackground();
    }
    
    /**
     * A looping wheel repeats its items endlessly in both directions.
     */
    public void setLoop(boolean loop)
    {
        this.loop = loop;
        if (wheelAdapter != null)
            wheelAdapter.setCyclic(loop);
        
        moveToCurrent();
    }
    
    /**
     * Makes the centre row clickable; the other rows never are.
     */
    public void setWheelClickable(boolean clickable)
    {
        this.wheelClickable = clickable;
        if (wheelAdapter != null)
            wheelAdapter.setSelectable(clickable);
    }
    
    /**
     * Gives the items to the adapter and keeps the selected index where it can, else the last
     * item.
     */
    public void setWheelData(List<T> data)
    {
        wheelData = data;
        if (wheelAdapter != null)
            wheelAdapter.setItems(data);
        
        // Example: with currentPosition 7 and a new list of 5 items, moveToCurrent clamps it to 4,
        // the last item.
        moveToCurrent();
    }
    
    public void setStyle(WheelViewStyle style)
    {
        this.style = style;
        updateBackground();
        // Re-applies text colours and zoom to the visible rows at once.
        refreshCurrentPosition();
    }
    
    /**
     * Puts item selection in the centre row at once, without scrolling.
     */
    public void setInstantSelection(int selection)
    {
        // Stored as given; moveToCurrent clamps it only when an adapter and items exist, so until
        // then getCurrentPosition returns the raw value.
        currentPosition = selection;
        moveToCurrent();
    }
    
    /**
     * Index of the item in the centre row.
     */
    public int getCurrentPosition()
    {
        return currentPosition;
    }
    
    /**
     * The item in the centre row, or null when the wheel has no items.
     */
    public T getSelectionItem()
    {
        if (WheelUtils.isEmpty(wheelData))
            return null;
        
        // Clamped again so an index stored before the items arrived cannot go past the list.
        return wheelData.get(clampIndex(currentPosition));
    }
    
    private int clampIndex(int index)
    {
        return Math.max(0, Math.min(index, wheelData.size() - 1));
    }
    
    /**
     * Scrolls so the item at currentPosition sits in the centre row: with padding rows that is
     * the row of the same number at the top; a looping wheel starts near the middle of its rows
     * so it can turn either way.
     */
    private void moveToCurrent()
    {
        if (wheelAdapter == null || WheelUtils.isEmpty(wheelData))
            return;
        
        currentPosition = clampIndex(currentPosition);
        wheelAdapter.setSelectedIndex(currentPosition);
        
        int topRow;
        if (loop)
        {
            int size = wheelData.size();
            // Example: 5 items give base = 1073741823 / 5 * 5 = 1073741820, a multiple of the
            // size. With currentPosition 2 and wheelSize 3 the top row is 1073741821 and the
            // centre row 1073741822, which refreshCurrentPosition reads back as 1073741822 % 5 =
            // 2.
            int base = (Integer.MAX_VALUE / 2) / size * size;
            topRow = base + currentPosition - wheelSize / 2;
        }
        else
        {
            topRow = currentPosition;
        }
        setSelection(topRow);
    }
    
    /**
     * Scrolls the partly hidden top row fully in or fully out, whichever is nearer, so whole rows
     * line up with the wheel.
     */
    private void snapToRow()
    {
        View first = getChildAt(0);
        if (first == null || itemHeight == 0)
            return;
        
        // top is 0 when aligned and negative while the first row is partly above the edge.
        int top = first.getTop() - getListPaddingTop();
        if (top == 0)
            return;
        
        // Example with 45 px rows (half is 22): top -10 scrolls by -10 to bring the row back; top
        // -30 scrolls by 45 - 30 = 15 to push it out.
        int distance = -top < itemHeight / 2 ? top : itemHeight + top;
        // The snap's own scrolling triggers onScroll, so the centre item is updated during it.
        smoothScrollBy(distance, WheelConstants.WHEEL_SMOOTH_SCROLL_DURATION);
    }
    
    /**
     * Works out which item is in the centre row and styles the visible rows to match.
     */
    private void refreshCurrentPosition()
    {
        View first = getChildAt(0);
        if (first == null || itemHeight == 0 || WheelUtils.isEmpty(wheelData))
            return;
        
        int topRow = getFirstVisiblePosition();
        // A top row scrolled more than half out counts as gone.
        if (getListPaddingTop() - first.getTop() > itemHeight / 2)
            topRow++;
        
        // With wheelSize 3 the centre is one row below the top row, with 5 it is two.
        int centreRow = topRow + wheelSize / 2;
        // Looping maps back by the remainder, matching the base chosen in moveToCurrent; without
        // looping the index equals the top row, as the padding rows place it.
        int index = loop ? centreRow % wheelData.size() : centreRow - wheelSize / 2;
        // Clamping keeps scrolling onto the padding at either end from naming an item past the
        // list.
        currentPosition = clampIndex(index);
        if (wheelAdapter != null)
            wheelAdapter.setSelectedIndex(currentPosition);
        
        refreshVisibleItems(centreRow);
    }
    
    private void refreshVisibleItems(int centreRow)
    {
        // Visible children sit at adapter positions firstRow + i, which is how the centre row is
        // found among them.
        int firstRow = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView text = findTextView(getChildAt(i));
            if (text == null)
                continue;
            
            boolean selected = firstRow + i == centreRow;
            int color = selected ? style.selectedTextColor : style.textColor;
            // A row's own colours are saved once, before the first override, so restoring never
            // brings back the selected colour; weak keys let rows the list drops be collected.
            if (selected && color != -1 && !ownTextColors.containsKey(text))
                ownTextColors.put(text, text.getTextColors());
            // A set colour always overrides; with none, a row leaving the centre gets its saved
            // colours back and its entry is removed.
            if (color != -1)
                text.setTextColor(color);
            else if (!selected && ownTextColors.containsKey(text))
                text.setTextColor(ownTextColors.remove(text));
            
            // A zoom of 0 or below counts as none, and every row outside the centre is reset to
            // scale 1.
            float zoom = selected && style.selectedTextZoom > 0 ? style.selectedTextZoom : 1f;
            text.setScaleX(zoom);
            text.setScaleY(zoom);
        }
    }
    
    /**
     * The row itself when it is a TextView, else the first TextView inside it.
     */
    private static TextView findTextView(View view)
    {
        if (view instanceof TextView)
            return (TextView) view;
        
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                TextView text = findTextView(group.getChildAt(i));
                if (text != null)
                    return text;
            }
        }
        return null;
    }
    
    private void updateBackground()
    {
        // Until layout has happened and a row was measured there is no size to draw for;
        // onSizeChanged calls this again.
        if (getWidth() == 0 || getHeight() == 0 || itemHeight == 0)
            return;
        
        setBackground(WheelDrawableFactory.create(skin, getWidth(), getHeight(), style, wheelSize, itemHeight));
    }
    
    /**
     * Measures one row, then makes the wheel exactly wheelSize rows high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ListAdapter adapter = getAdapter();
        // itemHeight is set only here and only while it is 0, so the first row measured fixes the
        // height for all rows.
        if (itemHeight == 0 && adapter != null && adapter.getCount() > 0)
        {
            View row = adapter.getView(0, null, this);
            // The row gets the list's width less its horizontal padding, unless the width is
            // unconstrained.
            int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            // A fixed row height in its layout params is used exactly; otherwise the row chooses
            // its own height.
            int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            row.measure(widthSpec, heightSpec);
            itemHeight = row.getMeasuredHeight();
        }
        
        // Example: 90 px rows, 3 visible and 10 px padding top and bottom give an exact height of
        // 290 px, whatever the parent offered.
        if (itemHeight > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view now has a size, so the skin background can be built for it.
        updateBackground();
    }
    
}
