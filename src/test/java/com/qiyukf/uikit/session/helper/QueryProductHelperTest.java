/*
 * Opens the product-query dialog with a JSON config that sets the request URL, page size,
 * search-box flag and query type. It then reads the names that the dialog's list adapter shows
 * once the server replies. ShadowDialog.getLatestDialog finds the dialog the helper showed.
 */
package com.qiyukf.uikit.session.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qiyukf.stub.WebApiServer;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryProductHelperTest {

    private WebApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = WebApiServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSFOptions options = new YSFOptions();
        options.serverAddress = server.getAddress();
        Unicorn.init(activity, "demo-app-key", options);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Results arrive asynchronously, so this sleeps and runs the main looper up to 100 times
     * (about 5 s) until the adapter holds count items. It returns what it holds even if count is
     * never reached, and the caller's equality check reports the mismatch.
     */
    private List<String> shownProducts(Dialog dialog, int count) throws InterruptedException {
        ListAdapter adapter = ((ListView) dialog.findViewById(R.id.ysf_query_product_list)).getAdapter();
        for (int i = 0; i < 100 && adapter.getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    @Test
    public void dialogListsProductsAndSearchesByKeyword() throws Exception {
        // pageSize 2 limits the first load to two names, and the request URL is absolute, built
        // from the server address.
        QueryProductHelper.showQueryProductDialog(activity, "{\"pageSize\":2,\"requestUrl\":\"" + server.getAddress()
                + "/webapi/product/query\",\"searchBoxDisplay\":true,\"queryType\":1}", 9001);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Blue shirt", "Red shirt"), shownProducts(dialog, 2));

        EditText search = dialog.findViewById(R.id.ysf_query_product_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("hat");
        // Typing "hat" and firing the search action replaces the list with its single match.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Green hat"), shownProducts(dialog, 1));
    }

    @Test
    public void searchBoxOnlyWhenAskedAndNoDialogWithoutUrl() {
        // Without a requestUrl no dialog is shown.
        QueryProductHelper.showQueryProductDialog(activity, "{\"pageSize\":5}", 1);
        assertNull(ShadowDialog.getLatestDialog());

        // A relative requestUrl without searchBoxDisplay still opens the dialog, but the search
        // box is GONE.
        QueryProductHelper.showQueryProductDialog(activity, "{\"pageSize\":5,\"requestUrl\":\"/webapi/product/query\"}", 1);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ysf_query_product_search).getVisibility());
    }
}
