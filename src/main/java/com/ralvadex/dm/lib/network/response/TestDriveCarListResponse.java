/*
 * Turns each element of a paged response's data array into a TestDriveCar through
 * DomainJsonMapper, in array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestDriveCarListResponse extends PagedResponse{
    /**
     * Public, so callers read it directly; it stays null until parseData runs.
     */
    public List<TestDriveCar> testDriveCars;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        // Replaced on each call; a non-object element makes getJSONObject throw JSONException.
        testDriveCars = new ArrayList<TestDriveCar>();
        for (int i = 0; i < dataList.length(); i++) {
            testDriveCars.add(DomainJsonMapper.parseTestDriveCar(dataList.getJSONObject(i)));
        }
    }
}
