/*
 * Sets its label from one flag of the given vehicle; what a tap opens is decided by whoever
 * handles the click.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.UserVehicle;

/**
 * The car screen's button to the car's service book. A car whose VIN the dealer has confirmed
 * opens its book; any other car first goes through the service book registration, and the button
 * says so.
 */
public class ServiceBookButton extends AppCompatButton {

    public ServiceBookButton(Context context) {
        super(context);
    }

    public ServiceBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceBookButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVehicle(UserVehicle vehicle) {
        // The vehicle must not be null; only the label changes here, and each call sets it again.
        setText(vehicle.isVinModerated() ? R.string.Service_ServiceBook : R.string.ServiceBookButton_Connect);
    }
}
