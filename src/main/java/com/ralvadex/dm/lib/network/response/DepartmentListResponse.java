/*
 * Turns each element of a paged response's data array into a Department through DomainJsonMapper,
 * preserving array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Department;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DepartmentListResponse extends PagedResponse{
    private List<Department> departments;
    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        // A new list per call, so parsing again discards earlier departments; an element that is
        // not a JSON object makes getJSONObject throw JSONException.
        departments = new ArrayList<Department>();
        for (int i = 0; i < dataList.length(); i++) {
            departments.add(DomainJsonMapper.parseDepartment(dataList.getJSONObject(i)));
        }
    }
}
