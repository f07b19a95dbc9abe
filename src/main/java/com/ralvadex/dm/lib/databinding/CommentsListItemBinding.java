/*
 * Binds one Comment to a list row with four views: a date text, a star rating, a message text, and
 * a text holding the position and user name. All five views, root included, are found by binding
 * tag, because there are no includes and no id table. setComment stores the comment and sets a
 * dirty bit. executeBindings then copies the comment's fields, derives the display values and
 * writes all four views whenever any bit is set. Changes made inside a Comment after it is set are
 * not observed, because no observable slot is registered; only another setComment call refreshes
 * the row.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.network.multigo.Comment;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.FiveStarRatingView;

public class CommentsListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView textDate;
    public final FiveStarRatingView ratingView;
    public final TextView textAuthor;
    public final TextView textPosition;
    private final LinearLayout rootLayout;
    /**
     * Bit 0x1 means a new comment was set, and 0x2 means full invalidation. The field starts at -1
     * until the constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1L;
    private Comment comment;

    public CommentsListItemBinding(DataBindingComponent bindingComponent, View view) {
        // There are zero observable slots, which is why onFieldChange always reports no change.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.textDate = (TextView) bindings[3];
        // Each view was found by its binding tag, and that tag is cleared once the view is
        // resolved.
        this.textDate.setTag(null);

        this.ratingView = (FiveStarRatingView) bindings[2];
        this.ratingView.setTag(null);

        this.textAuthor = (TextView) bindings[4];
        this.textAuthor.setTag(null);

        this.textPosition = (TextView) bindings[1];
        this.textPosition.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask in executeBindings, so all four views are
            // rewritten.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is accepted; other ids return false, and a value of the wrong type
        // throws at the cast.
        if (12 == variableId) {
            setComment((Comment) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setComment(Comment comment) {

        this.comment = comment;
        synchronized (this) {
            // Bit 0x1 is inside the 0x3 mask, so every view is rewritten, not just the ones whose
            // value changed.
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(12);

        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setComment during binding sets a
        // fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String textAuthorComment = null;
        java.lang.String commentDateText = null;
        Comment comment = this.comment;
        int positionNumber = 0;
        java.util.Date commentDate = null;
        int commentIndex = 0;
        float commentValue = 0f;
        int ratingValue = 0;
        java.lang.String commentUserName = null;
        boolean hasUserName = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null comment every value keeps its default: message and date null, index 0,
            // value 0 and no user name. The position text then becomes "1. " and the rating
            // becomes 0.
            if (comment != null) {
                // read comment.message
                textAuthorComment = comment.message;
                // read comment.date
                commentDate = comment.date;
                // read comment.index
                commentIndex = comment.index;
                // read comment.userName
                commentUserName = comment.userName;
                // read comment.value
                commentValue = comment.value;
            }


            // read DealerUtils.formatDateDefault(comment.date)
            commentDateText = DealerUtils.formatDateDefault(commentDate);
            // positions are shown starting from 1
            positionNumber = commentIndex + 1;
            hasUserName = commentUserName != null;

            if ((dirtyFlags & 0x3L) != 0) {
                if (hasUserName) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // the rating view takes whole stars
            ratingValue = (int) commentValue;
        }
        java.lang.String positionText = null;
        // Example: index 2 with no user name gives positionNumber 3 and the text "3. ". A value of
        // 4.7 becomes rating 4, because the int cast drops the fraction.
        if ((dirtyFlags & 0x3L) != 0) {

            // a missing user name is shown as an empty string
            positionText = String.format("%s. %s", positionNumber, !hasUserName ? "" : commentUserName);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textDate, commentDateText);
            this.ratingView.setRating(ratingValue);
            // textAuthor receives the comment's message, not the user name; the name goes into
            // textPosition.
            TextViewBindingAdapter.setText(this.textAuthor, textAuthorComment);
            TextViewBindingAdapter.setText(this.textPosition, positionText);
        }
    }

    public static CommentsListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CommentsListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/comments_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentsListItemBinding(bindingComponent, view);
    }

}
