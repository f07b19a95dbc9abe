/*
 * Lets a screen run network requests on its activity's RoboSpice manager and get the results in a
 * BaseRequestListener, optionally showing a loading dialog first. Each data method builds an
 * anonymous ApiSpiceRequest whose loadDataFromNetwork casts getService() to ApiClient and calls
 * one of its methods off the main thread. The listener gets the activity, and for dialog calls the
 * dialog, before the request is queued. The static registerPhone takes a separate RxJava path
 * through UserRepository, saving what was entered and opening ApproveActivity on success.
 */
package com.ralvadex.dm.lib.network;

import android.app.Activity;
import android.content.Intent;

import com.ralvadex.dm.lib.ApproveActivity;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.StockSearchForm;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;

import retrofit.client.Response;

import rx.Subscription;

public class DmService {
    private BaseActivity activity;

    private SpiceManager spiceManager;
    private LoadingDialog progressDialog;

    /**
     * Normalizes the phone before sending it and returns the Subscription so the caller can cancel
     * the request.
     */
    public static Subscription registerPhone(final BaseActivity activity,final String firstName,final String lastName,final String phoneRaw) {
        User user = new User();
        user.firstName = firstName;
        user.lastName = lastName;
        user.phone = DealerUtils.normalizePhone(phoneRaw, true);

        return UserRepository.getInstance().restorePassword(user)
            .subscribe(new DialogSubscriber<Response>(activity) {

                @Override
                public void onNext(Response response) {

                    // Saves the same normalized phone that was sent; names are saved only when
                    // AppUtils.isMeaningful accepts them, so earlier saved names are otherwise
                    // kept.
                    AppPrefs.setLastPhone(activity, DealerUtils.normalizePhone(phoneRaw, true));
                    if (AppUtils.isMeaningful(firstName))
                        AppPrefs.setLastFirstName(activity, firstName);
                    if (AppUtils.isMeaningful(lastName))
                        AppPrefs.setLastSecondName(activity, lastName);

                    AnalyticsTracker.instance.trackEvent("PhoneNumberInputSuccessful");
                    Intent i = new Intent(activity, ApproveActivity.class);
                    // Activity.RESULT_FIRST_USER serves as the request code, so the activity's
                    // onActivityResult has to match that value.
                    activity.startActivityForResult(i, Activity.RESULT_FIRST_USER);
                }

                @Override
                protected void onUnauthorized(Response response) {
                    // A 401 and a server error show the same registration-failed message.
                    new ErrorDialog2(activity, R.string.Message_RegistrationFailed).showDialog();
                }

                @Override
                protected void onServerError(Response response) {
                    new ErrorDialog2(activity, R.string.Message_RegistrationFailed).showDialog();
                }
            });
    }

    public DmService(BaseActivity activity) {
        this(activity, null);
    }

    public DmService(BaseActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        // The spice manager is taken from the activity once, at construction.
        this.spiceManager = activity.getSpiceManager();
        this.progressDialog = progressDialog;
    }

    public void setProgressDialog(LoadingDialog dialog) {
        this.progressDialog = dialog;
    }

    /**
     * The listener receives the activity before the request is queued; a null listener is passed
     * on to the spice manager as it is.
     */
    public <R> void execute(SpiceRequest<R> request, BaseRequestListener<R> listener) {
        if (listener != null) {
            listener.setActivity(activity);
        }
        spiceManager.execute(request, listener);
    }

    /**
     * For calls whose result is not needed: a listener with an empty onSuccess is supplied, and it
     * is never given the activity.
     */
    public <R> void execute(SpiceRequest<R> request) {
        spiceManager.execute(request, new BaseRequestListener<R>() {
            @Override
            public void onSuccess(R result) {}
        });
    }

    /**
     * The dialog, possibly null, is shown before queuing and handed to the listener; this class
     * never hides it.
     */
    public <R> void executeWithDialog(SpiceRequest<R> request, BaseRequestListener<R> listener) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (listener != null) {
            listener.setDialog(progressDialog);
        }
        execute(request, listener);
    }

    /**
     * A timestamp of 0 is passed for lastTimeStamp.
     */
    public void getDealers(final List<String> sd, final List<String> d, boolean getMaps, boolean getStocks, BaseRequestListener<Dealer.DealersList> listener)
    {
        getDealers(sd,d,0,getMaps,getStocks,listener) ;
    }

     /**
      * Runs without a loading dialog; the lists and flags go unchanged to
      * ApiClient.getDealersByTimestamp.
      */
     public void getDealers(final List<String> sd,final  List<String> d,final  long lastTimeStamp,final boolean getMaps, final boolean getStocks, BaseRequestListener<Dealer.DealersList> listener) {
         execute(new ApiSpiceRequest<Dealer.DealersList>(Dealer.DealersList.class) {
             @Override
             public Dealer.DealersList loadDataFromNetwork() throws Exception {
                 return  fetchDealers();
             }

             public Dealer.DealersList fetchDealers() throws Exception {
                 return ((ApiClient)getService()).getDealersByTimestamp(sd,d,lastTimeStamp,getMaps,getStocks);
             }
         }, listener);
    }

    /**
     * Shows the loading dialog, if one is set, and loads the user through the API interface of
     * ApiClient.
     */
    public void getUser(BaseRequestListener<User> listener) {
        executeWithDialog(new ApiSpiceRequest<User>(User.class) {
            @Override
            public User loadDataFromNetwork() throws Exception {
                return fetchUser();
            }

            public User fetchUser() throws Exception {
                ApiClient client = (ApiClient)getService();
                return client.getApi().getUser();
            }
        }, listener);
    }

    /**
     * Runs without a dialog, unlike searchStockForm, which takes the same filters plus a
     * saved-search profile id.
     */
    public void searchStock(final boolean sd,final String query,final String resultVisitUiType,final String city,final String model ,final String vinNumber ,final String dealerId ,final int skip,final int take,final int includeVideos,final int lat,final int lng,final int regionId,final Boolean strict,BaseRequestListener<StockSimpleItem.StockResultItemList> listener) {
        execute(new ApiSpiceRequest<StockSimpleItem.StockResultItemList>(StockSimpleItem.StockResultItemList.class) {
            @Override
            public StockSimpleItem.StockResultItemList loadDataFromNetwork() throws Exception {
                return fetchStockItems();
            }

            public StockSimpleItem.StockResultItemList fetchStockItems() throws Exception {
                return ((ApiClient)getService()).getStockItems(sd,query, resultVisitUiType,city, model ,vinNumber ,dealerId ,skip,take,includeVideos,lat,lng,regionId,strict);
            }
        }, listener);
    }

    public void searchStockForm(final boolean sd,final int savedSearchUserProfileId ,final String query,final String resultVisitUiType,final String city,final String model ,final String vinNumber ,final String dealerId ,final int skip,final int take,final int includeVideos,final int lat,final int lng,final int regionId,final Boolean strict,BaseRequestListener<StockSearchForm> listener) {
        executeWithDialog(new ApiSpiceRequest<StockSearchForm>(StockSearchForm.class) {
            @Override
            public StockSearchForm loadDataFromNetwork() throws Exception {
                return fetchStockSearchForm();
            }

            public StockSearchForm fetchStockSearchForm() throws Exception {
                return ((ApiClient)getService()).getStockSearch(sd,savedSearchUserProfileId,query, resultVisitUiType,city, model ,vinNumber ,dealerId ,skip,take,includeVideos,lat,lng,regionId,strict);
            }
        }, listener);
    }

    public void logout() {
        execute(new ApiSpiceRequest<User>(User.class) {
            @Override
            public User loadDataFromNetwork() throws Exception {
                return performLogout();
            }

            public User performLogout() throws Exception {
                ApiClient c = (ApiClient)getService();
                // The reply of fetchCurrentUser is discarded and an empty User is returned; no
                // listener sees the result.
                c.fetchCurrentUser();

                return new User();
            }
        });
    }
}
