/*
 * Parses a JSON configuration string into a QueryProductRequestAttachment for a session and opens
 * QueryProductDialog with it. If the string does not parse to an object, the defaults are used: 5
 * per page, an empty URL, no search box and query type 0. If any JSON read, the attachment
 * building or the dialog setup throws, the error is logged and no dialog appears.
 */
package com.qiyukf.uikit.session.helper;

import android.content.Context;

import com.qiyukf.JsonUtils;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductRequestAttachment;
import com.qiyukf.unicorn.ui.queryproduct.QueryProductDialog;

import org.json.JSONObject;

public class QueryProductHelper {

    private static final String KEY_PAGE_SIZE = "pageSize";
    private static final String KEY_REQUEST_URL = "requestUrl";
    private static final String KEY_SEARCH_BOX_DISPLAY = "searchBoxDisplay";
    private static final String KEY_QUERY_TYPE = "queryType";

    public static void showQueryProductDialog(Context context, String queryData, long sessionId) {
        try {
            JSONObject jsonObject = JsonUtils.parse(queryData);
            int pageSize = 5;
            String requestUrl = "";
            boolean searchBoxDisplay = false;
            int queryType = 0;
            if (jsonObject != null) {
                // pageSize and requestUrl are required once an object exists: a missing key throws
                // JSONException, so no dialog is shown. org.json also converts numeric strings, so
                // "10" gives 10.
                pageSize = jsonObject.getInt(KEY_PAGE_SIZE);
                requestUrl = jsonObject.getString(KEY_REQUEST_URL);
                // Optional keys are guarded with has(), so {"pageSize":10,"requestUrl":"u"} gives
                // a page size of 10, no search box and query type 0.
                if (jsonObject.has(KEY_SEARCH_BOX_DISPLAY)) {
                    searchBoxDisplay = jsonObject.getBoolean(KEY_SEARCH_BOX_DISPLAY);
                }
                if (jsonObject.has(KEY_QUERY_TYPE)) {
                    queryType = jsonObject.getInt(KEY_QUERY_TYPE);
                }
            }
            QueryProductRequestAttachment requestAttachment = new QueryProductRequestAttachment();
            requestAttachment.setSessionId(sessionId);
            requestAttachment.setPageSize(pageSize);
            requestAttachment.setRequestUrl(requestUrl);
            requestAttachment.setSearchBoxDisplay(searchBoxDisplay);
            requestAttachment.setQueryType(queryType);
            new QueryProductDialog(context, requestAttachment).show();
        } catch (Exception e) {
            AbsUnicornLog.e("QueryProductHelper", "showQueryProductDialog", e);
        }
    }
}
