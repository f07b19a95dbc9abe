/*
 * Lazily created singleton that exposes the API client's reactive fines, taxes and payment
 * endpoints, with every network call subscribed on the io scheduler and observed on the Android
 * main thread. List queries send offset 0 and limit 100, and they return an empty wrapper without
 * a request when their identifiers are empty. getFines and getTaxes choose the paid or unpaid
 * query and unwrap it to a plain list; payFine builds a PaymentRequest and maps the reply to its
 * URL string.
 */
package com.ralvadex.dm.lib.fines;

import android.text.TextUtils;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.FineExtended;
import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;
import com.ralvadex.dm.lib.domain.fines.PaymentProfile;
import com.ralvadex.dm.lib.domain.fines.PaymentRequest;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.domain.fines.TaxExtended;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinesTaxesService extends BaseService {
	/**
	 * Paging values for each list query: records start at index 0 and are capped at 100, so later
	 * records are not fetched here.
	 */
	private final int offset = 0;
	private final int limit = 100;
	/**
	 * Read from the application instance once, at construction, so the application must exist
	 * before getInstance is first called.
	 */
	private ApiClient api;

	private static FinesTaxesService instance;

	/**
	 * synchronized stops two threads that make the first call at the same moment from each
	 * building an instance.
	 */
	public static synchronized FinesTaxesService getInstance() {
		if (instance == null) {
			instance = new FinesTaxesService(MainThreadBus.getInstance());
		}
		return instance;
	}

	private FinesTaxesService(MainThreadBus bus) {
		super(bus);
		api = DmApplication.getInstance().getApiClient();
	}

	public rx.Observable<FinesTaxesWrapper<Fine>> getPaidFines(String licensePlate, String chassisNumber) {
		// The API is skipped only when both identifiers are empty (null or zero length); either
		// one alone is enough to query.
		if (TextUtils.isEmpty(licensePlate) && TextUtils.isEmpty(chassisNumber)) {
			// Observable.just emits synchronously on the subscriber's thread, without the io and
			// main-thread scheduling that the network branch applies.
			return rx.Observable.just(FinesTaxesWrapper.getEmpty());
		} else {
			return api.getApi().getFinesPayedRx(licensePlate, chassisNumber, offset, limit)
			                   .subscribeOn(Schedulers.io())
			                   .observeOn(AndroidSchedulers.mainThread());
		}
	}

	public rx.Observable<FinesTaxesWrapper<Fine>> getUnpaidFines(String licensePlate, String chassisNumber) {
		if (TextUtils.isEmpty(licensePlate) && TextUtils.isEmpty(chassisNumber)) {
			return rx.Observable.just(FinesTaxesWrapper.getEmpty());
		} else {
			return api.getApi().getFinesUnpayedRx(licensePlate, chassisNumber, offset, limit)
			                   .subscribeOn(Schedulers.io())
			                   .observeOn(AndroidSchedulers.mainThread());
		}
	}

	/**
	 * Example: isPaid true, a plate and a null chassis route to getPaidFines, which queries the
	 * API; map then emits the wrapper's objectList.
	 */
	public rx.Observable<List<Fine>> getFines(String licensePlate, String chassisNumber, boolean isPaid) {
		rx.Observable<FinesTaxesWrapper<Fine>> res = isPaid
			? getPaidFines(licensePlate, chassisNumber)
			: getUnpaidFines(licensePlate, chassisNumber);
		return res.map(FinesListMapper.getInstance());
	}

	public rx.Observable<FinesTaxesWrapper<Tax>> getPaidTaxes(String licensePlate) {
		// Taxes depend on the plate alone; an empty plate gives an empty wrapper with no request.
		if (!TextUtils.isEmpty(licensePlate)) {
			return api.getApi().getTaxesPayedRx(licensePlate, offset, limit)
			                   .subscribeOn(Schedulers.io())
			                   .observeOn(AndroidSchedulers.mainThread());
		} else {
			return rx.Observable.just(FinesTaxesWrapper.getEmpty());
		}
	}

	public rx.Observable<FinesTaxesWrapper<Tax>> getUnpaidTaxes(String licensePlate) {
		if (!TextUtils.isEmpty(licensePlate)) {
			return api.getApi().getTaxesUnpayedRx(licensePlate, offset, limit)
			                   .subscribeOn(Schedulers.io())
			                   .observeOn(AndroidSchedulers.mainThread());
		} else {
			return rx.Observable.just(FinesTaxesWrapper.getEmpty());
		}
	}

	public rx.Observable<List<Tax>> getTaxes(String licensePlate, boolean isPaid) {
		rx.Observable<FinesTaxesWrapper<Tax>> res = isPaid
			? getPaidTaxes(licensePlate)
			: getUnpaidTaxes(licensePlate);
		return res.map(TaxesListMapper.getInstance());
	}

	/**
	 * Single-record lookups check nothing and always issue the API request.
	 */
	public rx.Observable<FineExtended> getFine(String id) {
		return api.getApi().getFineRx(id)
		                   .subscribeOn(Schedulers.io())
		                   .observeOn(AndroidSchedulers.mainThread());
	}

	public rx.Observable<TaxExtended> getTax(String id) {
		return api.getApi().getTaxRx(id)
		                   .subscribeOn(Schedulers.io())
		                   .observeOn(AndroidSchedulers.mainThread());
	}

	public rx.Observable<List<PaymentProfile>> getPaymentProfiles(String userEmail, String userCedNit, String cellphone) {
		return api.getApi().getPaymentProfileRx(userEmail, userCedNit, cellphone)
		        .subscribeOn(Schedulers.io())
		        .observeOn(AndroidSchedulers.mainThread());
	}

	public rx.Observable<String> createPaymentProfile(PaymentProfile profile) {
		return api.getApi().createPaymentProfileRx(profile)
		                   .subscribeOn(Schedulers.io())
		                   .observeOn(AndroidSchedulers.mainThread());
	}

	public rx.Observable<Response> updatePaymentProfile(PaymentProfile profile) {
		return api.getApi().updatePaymentProfileRx(profile)
		                   .subscribeOn(Schedulers.io())
		                   .observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The fine id is sent as paymentId, and the PaymentUrl reply is reduced to its url string
	 * after the main-thread switch.
	 */
	public rx.Observable<String> payFine(String fineId, String paymentProfileId) {
		final PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.paymentId = fineId;
		paymentRequest.paymentProfileId = paymentProfileId;
		return api.getApi().makeFinePaymentRx(paymentRequest)
		                   .subscribeOn(Schedulers.io())
		                   .observeOn(AndroidSchedulers.mainThread())
		                   .map(PaymentUrlMapper.getInstance());
	}

	/**
	 * Gson target for the payment reply; the url field is filled from the JSON key Url.
	 */
	public static class PaymentUrl {
		@SerializedName("Url")
		private String url;

		public String getUrl() {
			return url;
		}
	}

}
