/*
 * Parses a user response: the base response fields are read first, then the same JSON object is
 * mapped to a User.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse extends BaseResponse {
    private User user;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);

        // Not reached if the base parse throws, so user stays unset.
        user = DomainJsonMapper.parseUser(dataObject);
    }
}
