/*
 * Binds one chat answer row: it holds two text views and a ChatMessageViewModel, and copies the
 * message's text and time into them. Setting the model, or a change notice from it, only marks
 * bits in dirtyFlags and asks for a rebind. executeBindings later reads the bits, clears them and
 * pushes the values to the views. bind checks the view's layout tag before building the binding.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.profile.ChatMessageViewModel;

public class DealerChatAnswerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView answerText;

    public final TextView authorText;
    private final LinearLayout rootLayout;
    private ChatMessageViewModel answer;
    /**
     * Bit 0x1 marks a new or changed answer and bit 0x2 a full invalidation. The -1 start value is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1l;

    public DealerChatAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.answerText = (TextView) bindings[1];
        // Clearing the tag drops the marker mapBindings used to find this view.
        this.answerText.setTag(null);
        this.authorText = (TextView) bindings[2];
        this.authorText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        switch (variableId) {
            case 42:
                setAnswer((ChatMessageViewModel) variable);
                return true;
        }
        return false;
    }

    public void setAnswer(ChatMessageViewModel answer) {
        // Registering under local id 0 routes the model's change notices back through
        // onFieldChange case 0, and a null answer drops the earlier registration.
        updateRegistration(0, answer);
        this.answer = answer;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAnswer((ChatMessageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAnswer(ChatMessageViewModel answer, int fieldId) {
        // Only field id 0, the notice that all properties changed, marks the row dirty. Notices
        // about a single property return false and leave the views as they are.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives while the views
        // are being set marks a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageViewModel answer = this.answer;
        String answerTime = null;
        String answerText = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (answer != null) {
                // read answer.time
                answerTime = answer.getTime();
                // read answer.text
                answerText = answer.getText();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null answer both views get null text. authorText receives the message time.
            TextViewBindingAdapter.setText(this.answerText, answerText);
            TextViewBindingAdapter.setText(this.authorText, answerTime);
        }
    }

    public static DealerChatAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_dealer_chat_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DealerChatAnswerBinding(bindingComponent, view);
    }
}
