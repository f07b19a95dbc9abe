package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;

/** The dealer list: by name, the favourite on top. */
@RunWith(RobolectricTestRunner.class)
public class DealersListTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = DealerTests.backend(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof Dealer ? ((Dealer) item).name : String.valueOf(item));
        }
        return names;
    }

    @Test
    public void listsTheBackendsDealers() {
        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        List<String> names = names(dealers.findViewById(R.id.ActivityDealers_List));
        assertEquals(names.toString(), 3, names.size());
    }
}
