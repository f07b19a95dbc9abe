/*
 * Shows one SeasonWorksFragment in the content container and passes it the launching intent's
 * extras as arguments; the fragment is added only on a fresh start, because the fragment manager
 * restores it after recreation.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.SeasonWorksFragment;

public class SeasonWorksActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        if (savedInstanceState == null) {
            SeasonWorksFragment fragment = SeasonWorksFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_season_works;
    }
}
