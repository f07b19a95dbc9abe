/*
 * Forwards clicks from layout lambda expressions to the binding that owns them, tagging each click
 * with the fixed source id given at construction.
 */
package android.databinding.generated.callback;

/**
 * Click listener that the data-binding compiler generates for lambda click expressions in layouts:
 * it hands each click to the owning binding together with the id of the expression.
 */
public final class OnClickListener implements android.view.View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The clicked view is passed on, so one listener per expression is enough and mSourceId
        // tells the expressions apart.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    /**
     * Implemented by a binding that owns click expressions.
     */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
