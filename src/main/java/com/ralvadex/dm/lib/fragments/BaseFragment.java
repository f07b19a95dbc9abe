/*
 * Shared base for the app's fragments that ties event-bus registration, Rx subscriptions and
 * screen tracking to the fragment lifecycle. onResume registers the fragment and every listener
 * added through addListener on the main-thread bus, and onPause unregisters them, so bus events
 * reach them only while the fragment is resumed. Subscriptions collected through addSubscription
 * are cleared on pause and again on destroy. The helper methods reach the hosting BaseActivity for
 * the network API and the loading state, returning null or doing nothing when the host is absent
 * or of another type.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.profile.SubscriptionViewModel;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.HashSet;
import java.util.Set;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment
{
    private MainThreadBus bus = MainThreadBus.getInstance();

    /**
     * Kept in a HashSet, so adding an equal listener twice keeps one entry; a listener added while
     * resumed is registered only at the next onResume.
     */
    private Set<SubscriptionViewModel> listeners = new HashSet<>();

    public BaseFragment()
    {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Menu icons are tinted grey only when the kmr flag of AppConfig is set.
        if (AppConfig.kmr)
        {
            DealerUtils.tintMenu(menu, android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.app_text_grey));
        }
    }

    public DmService getNetworkApi()
    {
        // Returns null while detached, because getActivity is then null and fails the instanceof
        // test.
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getNetworkManager() : null;
    }

    public BaseActivity getMainActivity()
    {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof  BaseActivity)
        {
            return (BaseActivity) activity;
        }
        return null;
    }

    public void showLoading()
    {
        BaseActivity activity = getMainActivity();
        if (activity != null)
        {
            activity.showLoading();
        }
    }

    public void hideLoading()
    {
        BaseActivity activity = getMainActivity();
        if (activity != null)
        {
            // Loading ends by switching the host to its content view.
            activity.showContent();
        }
    }


    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription)
    {
        subscriptions.add(subscription);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        bus.unregister(this);
        for (SubscriptionViewModel listener : listeners)
        {
            bus.unregister(listener);
        }

        // clear unsubscribes every held subscription but leaves the composite usable, so
        // subscriptions added after the next resume still work.
        subscriptions.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        bus.register(this);
        for (SubscriptionViewModel listener : listeners)
        {
            bus.register(listener);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        subscriptions.clear();
    }

    public void addListener(SubscriptionViewModel listener)
    {
        listeners.add(listener);
    }

    /**
     * Empty by default, so startActivity adds no extra; a subclass that returns a non-empty name
     * has it sent as "prev_screen".
     */
    protected String getPreviousScreen()
    {
        return "";
    }

    @Override
    public void startActivity(Intent intent)
    {
        if (!getPreviousScreen().isEmpty())
        {
            intent.putExtra("prev_screen", getPreviousScreen());
        }
        super.startActivity(intent);
    }
}
