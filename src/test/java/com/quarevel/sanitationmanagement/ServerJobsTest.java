/*
 * Drives the app under Robolectric against a local HTTP server reached through the static
 * Host.server, covering the update prompt and installer intent, vehicle-type loading, binding, the
 * paged bind list with refresh and search, the detail screen's confirm and unbind, and the model
 * and presenter rules beneath them. setUp builds a fresh Host and tearDown closes it. Tests that
 * need server data seed it first through post, which calls the server's API directly as another
 * phone would. They then launch the app, click views by id and call host.waitFor between steps
 * whose results only show up later. Static state such as ConstantUtil.mVehTypeList,
 * ConstantUtil.MES and the server's published version is shared across steps and tests.
 */
package com.quarevel.sanitationmanagement;

import static com.quarevel.sanitationmanagement.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarevel.sanitationmanagement.bean.BindListInfo;
import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;
import com.quarevel.sanitationmanagement.model.BindListModel;
import com.quarevel.sanitationmanagement.presenter.SearchPresenter;
import com.quarevel.sanitationmanagement.ui.activity.BindActivity;
import com.quarevel.sanitationmanagement.ui.activity.BindDetailActivity;
import com.quarevel.sanitationmanagement.ui.activity.BindListActivity;
import com.quarevel.sanitationmanagement.ui.activity.MainActivity;
import com.quarevel.sanitationmanagement.ui.activity.SearchVehActivity;
import com.quarevel.sanitationmanagement.ui.activity.WelcomeActivity;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.utils.NetUtil;
import com.quarevel.sanitationmanagement.utils.SpUtils;
import com.quarevel.sanitationmanagement.view.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.VehicleController;

/**
 * Jobs 2, 3 and 13 to 16, against the management server's stand-in: the update check, vehicle
 * types, bind, the bind list with its search, the bind detail; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Replaced before every test, so each test starts from its own Host.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so the next test's Host never meets one left open.
        host.close();
    }

    /** Another phone binds a vehicle: the server's own API. */
    private static String post(String path, String json) throws Exception {
        // The path is appended to baseUrl as given, so callers pass it without a leading slash, as
        // in "veh/bind".
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.server.baseUrl() + path).openConnection();
        // With output enabled, opening the body stream turns HttpURLConnection's default GET into
        // a POST.
        connection.setDoOutput(true);
        // The body stream is closed before the response is read, so the whole JSON has been
        // written first.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; a non-2xx status makes getInputStream throw,
        // which fails the calling test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void bind(String vin, String mes) throws Exception {
        // The JSON is built by concatenation, so vin and mes must hold no quotes or backslashes;
        // every seeded vehicle gets the same type and model, which the detail test later checks.
        post("veh/bind", "{\"vin\":\"" + vin + "\",\"mes\":\"" + mes + "\",\"vehType\":\"洒水车\",\"childVehType\":\"SS-12\"}");
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Host.server is static and shared, so the finally block puts the published version back
        // to 1 whatever happens in between.
        Host.server.publish(2);
        try {
            host.start(WelcomeActivity.class);
            host.answerPermissions(true);
            host.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
            // Accepting the dialog starts the download; completeDownloads lets it finish so the
            // app can go on to the install step.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.idle();
            host.completeDownloads();
            Intent installer = shadowOf(host.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer gets a content URI from the app's file provider with the
            // package-archive MIME type, not a raw file path.
            assertEquals("content://com.quarevel.sanitationmanagement.fileProvider/download/sanitationManagement.apk",
                    installer.getData().toString());
        } finally {
            Host.server.publish(1);
        }
    }

    @Test
    public void vehicleTypesAreLoadedAtStart() {
        host.launch();
        // The types arrive from the server after launch into a static list; its third entry, with
        // child model at index 1, is the type and model that bind() seeds.
        host.waitFor("the vehicle types", () -> ConstantUtil.mVehTypeList != null);
        assertEquals(3, ConstantUtil.mVehTypeList.size());
        assertEquals("洒水车", ConstantUtil.mVehTypeList.get(2).getVehType());
        assertEquals("SS-12", ConstantUtil.mVehTypeList.get(2).getChildType().get(1).getChildVehType());
    }

    @Test
    public void bindSendsTheVehicleWithTheControllersMes() throws Exception {
        MainActivity main = host.launch();
        host.waitFor("the vehicle types", () -> ConstantUtil.mVehTypeList != null);
        // A controller must be connected before the real-time data screen can read the MES that
        // the bind form later prefills.
        host.connectController(main);
        main.findViewById(R.id.main_equipment).performClick();
        host.idle();
        main.findViewById(R.id.tv_real_time_data).performClick();
        host.openNext().findViewById(R.id.data_message).performClick();
        // Tapping the message entry makes the app read the controller's MES into ConstantUtil.MES.
        host.waitFor("the MES", () -> ConstantUtil.MES.equals("QRVL000042"));
        host.back();

        main.findViewById(R.id.tv_bind).performClick();
        BindActivity bind = (BindActivity) host.openNext();
        ((Spinner) bind.findViewById(R.id.spinner_type)).setSelection(1);
        // Idling lets the type spinner's listener reload the model spinner; type index 1 gives
        // first model SL-5080.
        host.idle();
        Spinner models = bind.findViewById(R.id.spinner_model);
        assertEquals("SL-5080", models.getAdapter().getItem(0));
        EditText vin = bind.findViewById(R.id.et_vin);
        EditText mes = bind.findViewById(R.id.et_mes);
        // The MES field is filled from ConstantUtil.MES, read from the controller above.
        assertEquals("QRVL000042", mes.getText().toString());

        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("VIN为空!", ShadowToast.getTextOfLatestToast());
        vin.setText("lsvbind01");
        // The field only displays the VIN in upper case; the stored text stays "lsvbind01", as the
        // server check below shows.
        assertEquals("LSVBIND01", vin.getTransformationMethod().getTransformation(vin.getText(), vin).toString());
        // A single space counts as an empty MES, so the form trims it before checking.
        mes.setText(" ");
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("MES为空！", ShadowToast.getTextOfLatestToast());
        // The partial VIN condition "lsvbind" finds nothing, proving neither rejected click
        // reached the server.
        assertFalse(post("veh/pageQuery", "{\"pageSize\":10,\"currentPage\":1,\"condition\":{\"state\":\"1,2\",\"vin\":\"lsvbind\",\"mes\":\"\"}}").contains("lsvbind01"));

        mes.setText(ConstantUtil.MES);
        bind.findViewById(R.id.btn_bind).performClick();
        // The bind screen finishing is the sign that the server accepted the bind.
        host.waitFor("the bind", () -> bind.isDestroyed());
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        String bound = post("veh/pageQuery", "{\"pageSize\":10,\"currentPage\":1,\"condition\":{\"state\":\"1,2\",\"vin\":\"lsvbind\",\"mes\":\"\"}}");
        // The whole response is the failure message, so a mismatch shows what the server actually
        // stored.
        assertTrue(bound, bound.contains("\"vin\":\"lsvbind01\",\"mes\":\"QRVL000042\",\"vehType\":\"扫路车\",\"childVehType\":\"SL-5080\""));
    }

    private BindListActivity openBindList(MainActivity main) {
        main.findViewById(R.id.tv_bind_list).performClick();
        BindListActivity list = (BindListActivity) host.openNext();
        RecyclerView rows = list.findViewById(R.id.bind_list);
        // The count includes date headers, so it turns positive as soon as one dated group
        // arrives.
        host.waitFor("the first page", () -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    private void search(BindListActivity list, String keyword) {
        // The right-hand title is the search entry on the bind list.
        list.findViewById(R.id.txt_right_title).performClick();
        SearchVehActivity search = (SearchVehActivity) host.openNext();
        EditText input = search.findViewById(R.id.et_input);
        input.setText(keyword);
        // Calling onEditorAction with IME_ACTION_DONE stands for pressing done on the keyboard;
        // idling then lets the search screen return its keyword to the list.
        search.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null);
        host.idle();
        RecyclerView rows = list.findViewById(R.id.bind_list);
        // Waits until the refresh has stopped and the list shows either rows or its no-data view,
        // so a search with no matches also ends the wait.
        host.waitFor("the search", () -> !list.findViewById(R.id.refresh_layout).isActivated()
                && (rows.getAdapter().getItemCount() > 0 || list.findViewById(R.id.tv_no_data).isShown()));
    }

    @Test
    public void bindListPagesRefreshesAndSearches() throws Exception {
        // Twelve bindings made together: VINs LSVPAGE0000 to LSVPAGE0011 with MES PAGE0 to PAGE11.
        for (int i = 0; i < 12; i++) {
            bind(String.format("LSVPAGE%04d", i), "PAGE" + i);
        }
        MainActivity main = host.launch();
        BindListActivity list = openBindList(main);
        RecyclerView rows = list.findViewById(R.id.bind_list);
        assertEquals(R.mipmap.ic_search, shadowOf(((TextView) list.findViewById(R.id.txt_right_title))
                .getCompoundDrawables()[0]).getCreatedFromResId());
        // Eleven items are one date header plus a first page of ten rows; row 0 is the header and
        // row 1 the newest VIN, LSVPAGE0011.
        assertEquals(11, rows.getAdapter().getItemCount());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(rows.getChildAt(0), R.id.tv_data));
        assertEquals("VIN:LSVPAGE0011", text(rows.getChildAt(1), R.id.tv_vin));
        // A freshly bound, unconfirmed vehicle shows the gray light.
        assertEquals(R.drawable.shape_point_gray, shadowOf(((ImageView) rows.getChildAt(1)
                .findViewById(R.id.iv_light)).getDrawable()).getCreatedFromResId());

        // Scrolling right after the refresh starts must not add a page; the count settles back at
        // the first page's 11.
        list.onRefresh();
        rows.scrollBy(0, 300);
        host.waitFor("the refresh", () -> rows.getAdapter().getItemCount() == 11);
        // Reaching the last position loads the second page, which brings its own date header.
        rows.smoothScrollToPosition(10);
        host.waitFor("the second page", () -> rows.getAdapter().getItemCount() > 11);
        // Item 11 is that second header, again the current day, since each page's groups get their
        // own header.
        assertEquals(today, ((MachineDummyContent.DummyItem) getItem(list, 11)).getData());

        search(list, "PAGE001");
        // "PAGE001" matches VINs LSVPAGE0010 and LSVPAGE0011, so the result is one header plus two
        // rows, newest first.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("VIN:LSVPAGE0011", text(rows.getChildAt(1), R.id.tv_vin));
        assertEquals("VIN:LSVPAGE0010", text(rows.getChildAt(2), R.id.tv_vin));
        search(list, "NOSUCH");
        assertTrue(list.findViewById(R.id.tv_no_data).isShown());

        list.findViewById(R.id.txt_right_title).performClick();
        SearchVehActivity search = (SearchVehActivity) host.openNext();
        ListView history = search.findViewById(R.id.list);
        assertEquals(2, history.getAdapter().getCount());
        // Keywords are kept in the order they were searched, so NOSUCH, searched second, sits at
        // index 1.
        assertEquals("NOSUCH", history.getAdapter().getItem(1));
        history.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("PAGE001"), new SpUtils(host.app).getSearchKeywords());
        search.findViewById(R.id.tv_clear).performClick();
        assertFalse(search.findViewById(R.id.layout_searched).isShown());
        // Clearing the history leaves no stored list at all, not an empty one.
        assertNull(new SpUtils(host.app).getSearchKeywords());
    }

    private static Object getItem(BindListActivity list, int position) {
        // Reads the activity's private mItemInfo by reflection, so renaming that field breaks this
        // helper.
        List<MachineDummyContent.DummyItem> items = org.robolectric.util.ReflectionHelpers.getField(list, "mItemInfo");
        return items.get(position);
    }

    @Test
    public void detailShowsTheVehicleConfirmsAndUnbinds() throws Exception {
        bind("LSVDETAIL1", "DETAIL1");
        MainActivity main = host.launch();
        host.connectController(main);
        main.findViewById(R.id.main_equipment).performClick();
        host.idle();
        main.findViewById(R.id.tv_params_setting).performClick();
        host.openNext().findViewById(R.id.tv_page_code_8).performClick();
        ListView params = host.openNext().findViewById(R.id.list);
        // Reading parameter page 8 from the connected controller loads its first value, 700.0,
        // which the detail screen shows later.
        host.waitFor("page 8", () -> params.getChildCount() > 0 && text(params.getChildAt(0), R.id.tv_obtain).equals("700.0"));
        host.back();
        // Two backs close the parameter list and the page chooser, returning to the main screen.
        host.back();

        BindListActivity list = openBindList(main);
        search(list, "LSVDETAIL");
        RecyclerView rows = list.findViewById(R.id.bind_list);
        // Row 1 is the first vehicle under the date header.
        rows.getChildAt(1).findViewById(R.id.item_view).performClick();
        BindDetailActivity detail = (BindDetailActivity) host.openNext();
        assertEquals("洒水车", text(detail.getWindow().getDecorView(), R.id.tv_veh_type));
        assertEquals("SS-12", text(detail.getWindow().getDecorView(), R.id.tv_veh_mode));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        ExpandableListView groups = detail.findViewById(R.id.expand_list);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("副发动机油门转速", groups.getExpandableListAdapter().getGroup(0));
        // The parameter values fill in after the groups, so the child row is awaited until it
        // shows 700.0.
        host.waitFor("the parameters", () -> groups.getChildCount() > 1 && text(groups.getChildAt(1), R.id.tv_data).equals("700.0"));
        assertEquals("怠速转速", text(groups.getChildAt(1), R.id.tv_name));

        detail.findViewById(R.id.btn_confirm).performClick();
        host.waitFor("the confirm", detail::isDestroyed);
        // Confirming turns that row's light from gray to blue once the list reloads.
        host.waitFor("the blue light", () -> rows.getChildCount() > 1 && R.drawable.shape_point_blue == shadowOf(
                ((ImageView) rows.getChildAt(1).findViewById(R.id.iv_light)).getDrawable()).getCreatedFromResId());

        rows.getChildAt(1).findViewById(R.id.item_view).performClick();
        BindDetailActivity confirmed = (BindDetailActivity) host.openNext();
        // A confirmed vehicle's detail hides the confirm button, leaving unbind.
        assertFalse(confirmed.findViewById(R.id.btn_confirm).isShown());
        confirmed.findViewById(R.id.btn_unbind).performClick();
        host.waitFor("the unbind", confirmed::isDestroyed);
        // The only matching vehicle is gone, so the list shows its no-data view.
        host.waitFor("the emptied list", () -> list.findViewById(R.id.tv_no_data).isShown());
    }

    @Test
    public void bindListItemsGroupRowsUnderTheirDates() {
        // getItems flattens each page: a date header, then that date's VINs, in server order.
        assertEquals(Arrays.asList("2026-12-17", "A", "B", "2026-12-16", "C"), shownItems("["
                + "{\"time\":\"2026-12-17\",\"list\":[{\"vin\":\"A\"},{\"vin\":\"B\"}]},"
                + "{\"time\":\"2026-12-16\",\"list\":[{\"vin\":\"C\"}]}]"));
        // A result with no pageResult yields null rather than an empty list.
        assertNull(new BindListModel().getItems(new Gson().fromJson("{\"result\":1}", BindListInfo.class)));
        // A date with no records still emits its header, and later dates still follow.
        assertEquals("a date with no records keeps the page", Arrays.asList("2026-12-17", "2026-12-16", "C"), shownItems("["
                + "{\"time\":\"2026-12-17\",\"list\":[]},{\"time\":\"2026-12-16\",\"list\":[{\"vin\":\"C\"}]}]"));
    }

    /** The dates and VINs the list would show for a page with these rows. */
    private static List<String> shownItems(String rows) {
        // Wraps the rows in a successful page response so getItems sees what the server would
        // send.
        BindListInfo page = new Gson().fromJson("{\"result\":1,\"pageResult\":{\"rows\":" + rows + "}}", BindListInfo.class);
        List<String> shown = new ArrayList<>();
        for (MachineDummyContent.DummyItem item : new BindListModel().getItems(page)) {
            // Type 1 marks a date header, whose text is its data; any other item is a vehicle row.
            shown.add(item.getType() == 1 ? item.getData() : item.getVehicleBindListInfo().getVin());
        }
        return shown;
    }

    @Test
    public void searchHistoryDeletesOneOrAll() {
        List<Boolean> containerShown = new ArrayList<>();
        // The fake view records true for each adapter update and the flag for each visibility
        // change.
        SearchView view = new SearchView() {
            @Override
            public void setSearchContainerVisible(boolean visible) {
                containerShown.add(visible);
            }

            @Override
            public void setSearchKeyWordsAdapter(List<String> keywords) {
                containerShown.add(true);
            }
        };
        SpUtils preferences = new SpUtils(host.app);
        SearchPresenter presenter = new SearchPresenter(view);
        // The second B is not stored again, leaving A, B, C; deleting index 2 then removes C,
        // giving A, B.
        for (String keyword : new String[]{"A", "B", "C", "B"}) {
            presenter.addSearchKeyWords(preferences, keyword);
        }
        presenter.getSearchKeywords(preferences);
        presenter.delete(false, preferences, 2);
        assertEquals(Arrays.asList("A", "B"), new SpUtils(host.app).getSearchKeywords());
        presenter.delete(false, preferences, 0);
        assertEquals(Arrays.asList("B"), new SpUtils(host.app).getSearchKeywords());
        presenter.delete(true, preferences, 0);
        assertNull(new SpUtils(host.app).getSearchKeywords());
        // Of the four recorded calls only the last, from deleting everything, hides the container.
        assertEquals(Arrays.asList(true, true, true, false), containerShown);
    }

    @Test
    public void aFailedResultShowsItsToast() {
        // Only RESULT_SUCCESS passes and shows no toast; any other code, such as 0, returns false
        // and toasts the failure message.
        assertTrue(NetUtil.isSuccess(host.app, NetUtil.RESULT_SUCCESS));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(NetUtil.isSuccess(host.app, 0));
        assertEquals("处理失败！", ShadowToast.getTextOfLatestToast());
    }
}
