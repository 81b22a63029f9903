/*
 * Shows a dialog listing product names fetched over HTTP. The constructor builds the views and
 * loads once with an empty keyword; each Search action from the keyboard calls load again. load
 * sends the attachment's settings as GET parameters, reads "code" and "result" from the response
 * in the callback, and posts the names through mainHandler to replace the adapter's contents.
 */
package com.qiyukf.unicorn.ui.queryproduct;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.HttpClient;
import com.qiyukf.JsonUtils;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductRequestAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the products that the attachment's requestUrl gives for the session; the search box,
 * shown only when searchBoxDisplay is set, loads them again for its keyword.
 */
public class QueryProductDialog extends Dialog {

    private static final String TAG = "QueryProductDialog";

    private final QueryProductRequestAttachment attachment;
    private final ArrayAdapter<String> adapter;
    /**
     * The callback's thread is not relied on; adapter changes go through this handler so they run
     * on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QueryProductDialog(Context context, QueryProductRequestAttachment attachment) {
        super(context);
        this.attachment = attachment;
        setTitle(R.string.ysf_query_product_title);
        setContentView(R.layout.ysf_dialog_query_product);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.ysf_query_product_list)).setAdapter(adapter);
        final EditText searchBox = findViewById(R.id.ysf_query_product_search);
        searchBox.setVisibility(attachment.isSearchBoxDisplay() ? View.VISIBLE : View.GONE);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any action other than Search returns false, leaving it to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Trimmed, so "  shoes " searches for "shoes", and an all-space entry loads with
                // an empty keyword like the first load.
                load(searchBox.getText().toString().trim());
                return true;
            }
        });
        load("");
    }

    private void load(String keyword) {
        // All four parameters go as strings on every call; pageSize 20, queryType 1, sessionId 42
        // and keyword "" give "20", "1", "42" and "", the keyword sent even when empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(attachment.getPageSize()));
        params.put("queryType", String.valueOf(attachment.getQueryType()));
        params.put("sessionId", String.valueOf(attachment.getSessionId()));
        params.put("keyword", keyword);
        HttpClient.get(attachment.getRequestUrl(), params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JsonUtils.parse(response);
                JSONArray result = JsonUtils.getArray(json, "result");
                // A code other than 200 or a missing "result" array leaves the current list as it
                // is and only logs the body.
                if (JsonUtils.getInt(json, "code") != 200 || result == null) {
                    AbsUnicornLog.i(TAG, "query product failed: " + response);
                    return;
                }
                // Names are gathered into a final list first, so the posted Runnable only swaps
                // the adapter contents.
                final List<String> names = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    names.add(JsonUtils.getString(JsonUtils.getObject(result, i), "name"));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clear then addAll replaces rather than appends, so each search shows
                        // only its own results and an empty array empties the list.
                        adapter.clear();
                        adapter.addAll(names);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // Failures and exceptions are only logged; the list keeps what it last showed.
                AbsUnicornLog.i(TAG, "query product failed, code= " + code);
            }

            @Override
            public void onException(Throwable exception) {
                AbsUnicornLog.e(TAG, "query product failed", exception);
            }
        });
    }
}
