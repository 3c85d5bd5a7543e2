/*
 * Robolectric tests of KaiDianZiGeShenQingActivity against a local BackendServer that is started
 * before each test and stopped after it. setUp saves a username, builds the activity and waits for
 * its title, because the answers come back on HttpUtils' threads. Helpers click views, feed picker
 * and address results through shadows, and wait by idling the main looper. submit reads the saved
 * record back from the server, so tests check what was actually sent.
 */
package com.mireren.jsh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireren.jsh.activity.ChooseAddressActivity;
import com.mireren.jsh.activity.saf_auth.KaiDianZiGeShenQingActivity;
import com.mireren.jsh.server.BackendServer;
import com.mireren.jsh.utils.HttpUtils;
import com.mireren.jsh.utils.SPUtils;
import com.mireren.jsh.widget.BiaoDanItemView;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class KaiDianZiGeShenQingActivityTest {
    /**
     * Base of the picture URLs the server hands out; the expected tags are built from it.
     */
    private static final String PIC = "http://localhost:8686/api/pic/";
    private BackendServer mServer;
    private ActivityController<KaiDianZiGeShenQingActivity> mController;
    private KaiDianZiGeShenQingActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.start();
        // Saved before the activity starts so its title can greet this user; commit writes at
        // once.
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.PREFERENCE_NAME, 0).edit().putString("username", "张三").commit();
        mController = Robolectric.buildActivity(KaiDianZiGeShenQingActivity.class).setup();
        mActivity = mController.get();
        // Nothing is checked until the title has text, because the screen's network answers arrive
        // on other threads.
        waitFor(() -> text(find(R.id.tv_title)).length() > 0);
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the server stops.
        mController.destroy();
        mServer.stop();
    }

    @Test
    public void opensWithTheSavedAuthInfoAndBackArrowLeaves() {
        // The saved record shows through in the greeting, the third company picture's tag and the
        // first mini-program row's name.
        assertEquals("张三您好:\n请完善开店资质信息", text(find(R.id.tv_title)));
        assertEquals(PIC + "b.png", find(R.id.img_qiye_3).getTag());
        assertEquals("官网小程序", text(row(R.id.recycler_xiao_chengxu, 0, R.id.tv_item_name)));
        find(R.id.iv_back).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void backKeyLeavesOnlyWhenConfirmed() {
        // The first back press opens a dialog. Cancel must close it and keep the screen; confirm
        // must finish the screen.
        mActivity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || mActivity.isFinishing());
        mActivity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void picturesAddressAndClassificationArePickedAndSubmitted() throws Exception {
        View slot = find(R.id.img_qiye_1);
        // Picking into a single slot uploads the picture and sets that slot's tag, and the
        // server's copy must hold the same bytes.
        pickPic(slot, new byte[]{7, 8});
        waitFor(() -> (PIC + "1.jpg").equals(slot.getTag()));
        assertArrayEquals(new byte[]{7, 8}, HttpUtils.readBytes(new URL(PIC + "1.jpg").openStream()));
        RecyclerView pics = find(R.id.recycler_pic);
        // Position 2 is the add cell after the two saved pictures; after one upload it moves to
        // position 3.
        pickPic(pics.findViewHolderForAdapterPosition(2).itemView, new byte[]{1});
        waitFor(() -> pics.findViewHolderForAdapterPosition(3) != null);
        pickPic(pics.findViewHolderForAdapterPosition(3).itemView, new byte[]{2});
        // The grid tag then lists the two saved and the two uploaded URLs, in order.
        String all = PIC + "a.png|" + PIC + "b.png|" + PIC + "2.jpg|" + PIC + "3.jpg";
        waitFor(() -> all.equals(pics.getTag()));

        // Only longitude is set, so latitude stays 0.0 and the address row expects "0.0,116.4".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.4);
        shadowOf((LocationManager) mActivity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
        chooseAddress();
        assertEquals("0.0,116.4", ((BiaoDanItemView) find(R.id.bd_shop_address)).getLeftContent());

        find(R.id.bd_choose_classification).performClick();
        waitFor(() -> latestPopup() != null);
        ((ListView) latestPopup().getContentView()).performItemClick(null, 1, 1);
        // Tapping row 1 picks the second channel, whose name lands in the classification row's
        // hint text.
        assertEquals("休闲娱乐", text(find(R.id.bd_choose_classification).findViewById(R.id.tv_right_hint)));

        // Expected values are the grid's URLs, the license list with img_qiye_1's upload in second
        // place, the chosen longitude and the second channel's Catalog_ID, 2.
        assertEquals(all + " " + PIC + "a.png|" + PIC + "1.jpg|" + PIC + "a.png 116.4 2",
                submit("Site_Logo_arr", "Shop_license_Arr", "Longitude", "Catalog_ID"));
    }

    @Test
    public void totalHoldsOneServiceAndTheCheckedMiniPrograms() {
        // Service radio buttons replace each other, so the total goes from 1980.0 to 3980.0 alone.
        assertEquals("¥ 1980.0", tap(R.id.recycler_service, 0, R.id.rb));
        assertEquals("¥ 3980.0", tap(R.id.recycler_service, 1, R.id.rb));
        // Mini-programs add on top of that: 3980 + 600 = 4580, + 800 = 5380, and unticking the
        // first gives 4780.
        assertEquals("¥ 4580.0", tap(R.id.recycler_xiao_chengxu, 0, R.id.cbx));
        assertEquals("¥ 5380.0", tap(R.id.recycler_xiao_chengxu, 1, R.id.cbx));
        assertEquals("¥ 4780.0", tap(R.id.recycler_xiao_chengxu, 0, R.id.cbx));
        RecyclerView list = find(R.id.recycler_xiao_chengxu);
        // Rebinding a holder must not fire its check listener, so the total stays 4780.0.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(1), 0);
        assertEquals("¥ 4780.0", text(find(R.id.tv_total_money)));
    }

    @Test
    public void miniProgramInfoShowsAndCloses() {
        // The info row opens an alert popup with the mini-program text, and its confirm button
        // closes it.
        find(R.id.bd_xiao_chengxu).performClick();
        PopupWindow popup = latestPopup();
        assertEquals("创建自己的官网小程序，在10亿微信用户的手机里展示营销自己。", text(popup.getContentView().findViewById(R.id.tv_hint)));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void submitChecksTheFormThenSavesItAndShowsTheTotal() throws Exception {
        BiaoDanItemView shopName = find(R.id.bd_shop_name);
        // An empty shop name is rejected first and an unticked agreement second, each with its own
        // toast.
        shopName.setLeftContent("");
        find(R.id.btn_submit).performClick();
        assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());
        shopName.setLeftContent("好味新馆");
        find(R.id.btn_submit).performClick();
        assertEquals("请先阅读并勾选同意《平台认证协议》", ShadowToast.getTextOfLatestToast());
        // After one successful submit, the screen is paused and resumed before new choices, and
        // the second submit must still send the current form.
        submit();
        mController.pause().resume();
        tap(R.id.recycler_service, 1, R.id.rb);
        tap(R.id.recycler_xiao_chengxu, 0, R.id.cbx);
        tap(R.id.recycler_xiao_chengxu, 1, R.id.cbx);
        // The server's record holds the title, mobile, person id, service id 2 and the ticked mini
        // ids joined by a comma.
        assertEquals("好味新馆 13800138000 110105198001011234 2 3,4",
                submit("Site_title", "Shop_legalPerson_mobile", "Shop_Person_ID", "PayService_ID", "PayMiniIDArr"));
        // The pay popup shows 3980 + 600 + 800 = 5380.0.
        assertEquals("应付金额：¥ 5380.0", text(latestPopup().getContentView().findViewById(R.id.tv_hint)));
    }

    @Test
    public void payAnswersUnpaidUntilPaySuccessArrivesAndBackLeavesAtOnce() throws Exception {
        submit();
        PopupWindow popup = latestPopup();
        // The server refuses WxPay, so HttpUtils shows its msg and the popup stays up.
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "未支付：微信支付暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup.isShowing() && !mActivity.isFinishing());
        // After a submit, the back key finishes at once, without the confirm dialog.
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing() && ShadowDialog.getLatestDialog() == null);
        // The success event still reaches the popup, which shows a toast and dismisses.
        EventBus.getDefault().post(new AnyEventType("paySuccess"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    private <T extends View> T find(int id) {
        return mActivity.findViewById(id);
    }

    private static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /**
     * Clicks a row's view, idles the main looper so the total updates, and returns the total's
     * text.
     */
    private String tap(int recyclerId, int position, int viewId) {
        row(recyclerId, position, viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(find(R.id.tv_total_money));
    }

    private View row(int recyclerId, int position, int viewId) {
        return ((RecyclerView) find(recyclerId)).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper so
     * runOnUiThread work runs; the final assert fails if the condition still isn't met.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Clicks the target to start the picker, registers the bytes under a content URI named by the
     * first byte, and hands that URI back as the result. Distinct first bytes keep the URIs apart.
     */
    private void pickPic(View target, byte[] bytes) {
        target.performClick();
        Intent request = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://pic/" + bytes[0]);
        shadowOf(mActivity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(mActivity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Runs the real ChooseAddressActivity on the captured intent and passes its result code and
     * intent back to the screen.
     */
    private void chooseAddress() {
        find(R.id.bd_shop_address).performClick();
        Intent request = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        ChooseAddressActivity picker = Robolectric.buildActivity(ChooseAddressActivity.class, request).setup().get();
        shadowOf(mActivity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Agrees, submits, waits for the pay popup, and answers the saved values of these keys. */
    private String submit(String... keys) throws Exception {
        ((CheckBox) find(R.id.auth_protocol)).setChecked(true);
        // The popup showing before the click; the wait needs a different one that is showing, the
        // pay popup.
        PopupWindow shown = latestPopup();
        find(R.id.btn_submit).performClick();
        waitFor(() -> latestPopup() != shown && latestPopup().isShowing());
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8686/api/GetAccountAuthInfo").openConnection();
        connection.setDoOutput(true);
        // Closing the stream sends an empty POST body, like HttpUtils' request with no params.
        connection.getOutputStream().close();
        JsonObject record = JsonParser.parseString(new String(HttpUtils.readBytes(connection.getInputStream()), "UTF-8")).getAsJsonObject();
        String values = "";
        for (String key : keys) {
            // Values are joined by single spaces; a key missing from data throws.
            values += (values.isEmpty() ? "" : " ") + record.getAsJsonObject("data").get(key).getAsString();
        }
        return values;
    }
}
