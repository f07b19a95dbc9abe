/*
 * Used by registerInsurance2 so that the insurance goes to the user's current dealer: a user
 * already on the given dealer passes through unchanged, otherwise
 * DealerRepository.makeFavorite(dealer) supplies the user.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;

import rx.Observable;
import rx.functions.Func1;

final class UserDealerResolver implements Func1<User, Observable<User>>{
    private final ServiceRepository service;
    private final Dealer dealer;

    private UserDealerResolver(ServiceRepository service, Dealer dealer) {
        this.service = service;
        this.dealer = dealer;
    }

    public static Func1<User, Observable<User>> create(ServiceRepository service, Dealer dealer) {
        return new UserDealerResolver(service, dealer);
    }

    @Override
    public Observable<User> call(User user) {
        // A null user.dealer counts as a mismatch and goes to makeFavorite; a match depends on
        // Dealer.equals.
        return (user.dealer != null && user.dealer.equals(dealer)) ?
                Observable.just(user) :
                service.dealerRepository.makeFavorite(dealer);
    }
}
