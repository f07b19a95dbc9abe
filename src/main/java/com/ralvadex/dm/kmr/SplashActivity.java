/*
 * A launcher-variant splash screen that turns on the base class's timer before setting its own
 * splash layout.
 */
package com.ralvadex.dm.kmr;

import android.os.Bundle;

public class SplashActivity extends com.ralvadex.dm.lib.SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTimerEnabled(true);
        setContentView(R.layout.splash_layout);
    }
}
