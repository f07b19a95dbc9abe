/*
 * Rx callback that passes each emitted Dealer to the fragment's bindDealer, together with the
 * dealer id captured when the callback was created.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Action1;

final class DealerBindingAction implements Action1 {

    private final DealerInfoFragment fragment;
    private final String id;

    private DealerBindingAction(final DealerInfoFragment fragment, final String id){
        this.fragment = fragment;
        this.id = id;
    }

    public static Action1 create(final DealerInfoFragment fragment,
                                             final String id){

        return new DealerBindingAction(fragment,id);
    }

    @Override
    public void call(final Object o) {
        // The unchecked cast throws ClassCastException if the stream emits anything other than a
        // Dealer.
        this.fragment.bindDealer(this.id, (Dealer)o);
    }
}
