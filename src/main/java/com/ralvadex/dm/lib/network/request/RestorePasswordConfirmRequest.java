/*
 * Builds the JSON body for the users/restorepassword/confirm request, putting the email, restore
 * key and new password under their field names exactly as passed in.
 */
package com.ralvadex.dm.lib.network.request;

import com.ralvadex.dm.lib.network.JsonRequest;

import org.json.JSONException;

public class RestorePasswordConfirmRequest extends JsonRequest {

    public RestorePasswordConfirmRequest(String email, String restoreKey, String newPassword) throws JSONException {
        super("users/restorepassword/confirm");

        jsonBody.put("RestoreKey", restoreKey);
        jsonBody.put("NewPassword", newPassword);
        jsonBody.put("Email", email);
    }

}
