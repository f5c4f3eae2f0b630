/*
 * Runs the screens under Robolectric against a local ApiServer, pointing NetUtil at it through the
 * app.api property before each test. Server replies reach the app as callbacks posted to the main
 * looper. Tests therefore poll with await and read toasts, dialogs and started intents through
 * Robolectric shadows. Each test opens a screen with chosen extras and checks what its rows,
 * buttons and replies lead to.
 */
package com.example.idachuappone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.idachuappone.cook.activity.CookDetailActivity;
import com.example.idachuappone.index.activity.HotPrompOkActivity;
import com.example.idachuappone.index.activity.YouHuiMaActivity;
import com.example.idachuappone.order.activity.MyOrderDetailTwoActivity;
import com.example.idachuappone.person.entity.QuanResults;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		// Every request the app sends to its example host now goes to this server, on the port
		// read back from it.
		System.setProperty("app.api", "http://127.0.0.1:" + server.http.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Stops with no delay so the next test can start its own server.
		server.http.stop(0);
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Idling runs the callbacks NetUtil posted to the main looper; without it no reply would
		// ever arrive.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void awaitToast(String text) throws InterruptedException {
		// Only the latest toast counts, so a toast with the same text left by an earlier step also
		// passes.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		// setup takes the screen through create, start and resume, so onCreate's requests have
		// already been sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return activity;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity activity) {
		// Each call consumes the next started intent and returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ListView picker(String orderId) {
		// index_item -1 is passed; the first test expects the picked row's position, 0, to come
		// back as the index.
		return (ListView) start(YouHuiMaActivity.class, new Intent().putExtra("order_id", orderId).putExtra("index_item", -1))
				.findViewById(R.id.lv_quan_ma);
	}

	@Test
	public void pickingACouponHandsItBack() throws Exception {
		ListView list = picker("1");
		await(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		ShadowActivity picker = shadowOf((Activity) list.getContext());
		assertEquals(Activity.RESULT_OK, picker.getResultCode());
		assertEquals("新用户立减券", ((QuanResults) picker.getResultIntent().getSerializableExtra("quanResults")).getName());
		assertEquals(0, picker.getResultIntent().getIntExtra("index", -1));
	}

	@Test
	public void couponRefusalsAndFailuresAreToasted() throws Exception {
		picker("99");
		awaitToast("订单不存在");
		// Relies on nothing listening on port 1, so the connection fails and NetUtil reports a
		// network failure.
		System.setProperty("app.api", "http://127.0.0.1:1");
		picker("1");
		awaitToast("网络请求失败，请稍后重试");
	}

	private static EditText addCode(Activity picker, String typed) {
		click(picker, R.id.btn_index);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText code = (EditText) dialog.findViewById(R.id.et_quan_ma);
		// Appending one character at a time lets the field see each keystroke as typing would
		// deliver it.
		for (char c : typed.toCharArray()) {
			code.append(String.valueOf(c));
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return code;
	}

	@Test
	public void addingACodeGroupsItAndReloads() throws Exception {
		ListView list = picker("1");
		Activity picker = (Activity) list.getContext();
		addCode(picker, "   ");
		awaitToast("请输入优惠码！");
		// The field shows the code in groups of four characters, each followed by a space.
		assertEquals("ABCD 1234 EFGH 5678 ", addCode(picker, "ABCD1234EFGH5678").getText().toString());
		awaitToast("添加成功！");
		await(() -> list.getCount() == 2);
		addCode(picker, "ABCD1234EFGH5678");
		awaitToast("优惠码无效或已使用");
		// With the server's orders cleared, adding a new code fails with the order-not-found text.
		server.orders.clear();
		addCode(picker, "8888666644442222");
		awaitToast("订单不存在");
		list.performItemClick(null, 1, 1);
		assertTrue(click(picker, R.id.btn_back).isFinishing());
	}

	private static Activity confirmation(Intent intent) {
		return start(HotPrompOkActivity.class, intent);
	}

	@Test
	public void extrasChooseTheTexts() {
		Activity paid = confirmation(new Intent().putExtra("ispackage", true).putExtra("isXianShang", true));
		assertEquals("订单支付成功", text(paid.getWindow().getDecorView(), R.id.tv_status));
		assertEquals("订单提交成功", text(confirmation(new Intent()).getWindow().getDecorView(), R.id.tv_status));
	}

	@Test
	public void seeOrderOpensTheDetailThenMain() throws Exception {
		Activity activity = click(confirmation(new Intent().putExtra("orderid", "5")), R.id.btn_see_order);
		// With an order id, seeing the order starts the detail screen for a result, with request
		// code 111.
		ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(111, detail.requestCode);
		ViewGroup content = (ViewGroup) start(MyOrderDetailTwoActivity.class, detail.intent).findViewById(android.R.id.content);
		ListView list = (ListView) content.getChildAt(0);
		await(() -> list.getCount() == 1);
		// Order 5 is expected to await payment, showing only the pay controls.
		assertEquals("待支付 ll_pay", shown(list, 0));
		// When the detail screen returns, the confirmation screen goes on to the main screen.
		shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
		assertEquals(MainTWo.class.getName(), started(activity).getComponent().getClassName());
		activity = click(confirmation(new Intent()), R.id.btn_see_order);
		assertEquals(MainTWo.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void phoneDialogOpensTheDialer() {
		Activity activity = click(confirmation(new Intent()), R.id.tv_phone);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click as a posted message, so the looper is idled before
		// the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = started(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void backGoesToMainOnTheOrdersTabForPackages() {
		Activity activity = confirmation(new Intent().putExtra("ispackage", true));
		// Back on a package confirmation starts the main screen with an intent that opens the
		// orders tab.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity main = start(MainTWo.class, started(activity));
		assertEquals(View.GONE, main.findViewById(R.id.ll_home).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lv_order).getVisibility());
		assertFalse(started(click(confirmation(new Intent()), R.id.btn_back)).hasExtra("isgoorder"));
	}

	/** The server's orders: statuses 1 to 6 (the cook of 3 takes no orders), 7 without a cook, 8. */
	private static ListView orders() throws Exception {
		ListView list = (ListView) start(MainTWo.class, new Intent().putExtra("isgoorder", true)).findViewById(R.id.lv_order);
		await(() -> list.getCount() == 8);
		return list;
	}

	private static View row(ListView list, int position) {
		// A fresh row built with no convertView reflects the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The state label and the names of the row's visible action controls. */
	private static String shown(ListView list, int position) {
		View row = row(list, position);
		String shown = text(row, R.id.tv_state);
		for (int id : new int[] { R.id.btn_daichuli_clear, R.id.btn_chulizhong_clear, R.id.btn_comment, R.id.ll_pay, R.id.ll_fuwuzhong }) {
			shown += row.findViewById(id).getVisibility() == View.VISIBLE ? " " + list.getResources().getResourceEntryName(id) : "";
		}
		return shown;
	}

	@Test
	public void rowsShowTheControlEachStatusAllows() throws Exception {
		ListView list = orders();
		// Statuses 1 to 6 give these labels; the cancelled order shows no control.
		String[] expected = { "处理中 btn_daichuli_clear", "已处理 btn_chulizhong_clear", "已完成 btn_comment", "已取消",
				"待支付 ll_pay", "服务中 ll_fuwuzhong" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], shown(list, i));
		}
		assertEquals("加菜/20元", text(row(list, 0), R.id.tv_add_greed));
		// Row 6 has no cook, so its name field shows placeholder text instead.
		assertEquals("客服联系并推荐厨师", text(row(list, 6), R.id.tv_name));
	}

	@Test
	public void actionsAskTheServerAndReload() throws Exception {
		ListView list = orders();
		row(list, 0).findViewById(R.id.btn_daichuli_clear).performClick();
		awaitToast("操作成功");
		// The cancel reply is followed by a reload, after which row 0 reads as cancelled.
		await(() -> shown(list, 0).equals("已取消"));
		row(list, 4).findViewById(R.id.btn_pay_ok).performClick();
		awaitToast("支付未完成");
		row(list, 5).findViewById(R.id.btn_fuwuzhong_ok).performClick();
		// Finishing the service turns row 5 into a completed order that can be commented.
		await(() -> shown(list, 5).equals("已完成 btn_comment"));
		row(list, 2).findViewById(R.id.btn_comment).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("好吃");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shown(list, 2).equals("已完成"));
	}

	@Test
	public void cooksOpenOnlyWhenTakingOrders() throws Exception {
		ListView list = orders();
		// Row 0's cook takes orders, so tapping the name opens the cook's detail with id 1.
		row(list, 0).findViewById(R.id.tv_name).performClick();
		Intent cook = started((Activity) list.getContext());
		assertEquals("1", cook.getStringExtra("id"));
		for (int position : new int[] { 6, 7 }) {
			// Rows 6 and 7 are bound into a recycled row 0, so a click target left over from row
			// 0's cook would show up here.
			list.getAdapter().getView(position, row(list, 0), list).findViewById(R.id.img_head).performClick();
		}
		// started consumed the earlier intent, so null means these taps started nothing.
		assertEquals(null, started((Activity) list.getContext()));
		row(list, 2).findViewById(R.id.img_head).performClick();
		// Row 2's cook has paused orders, so the tap toasts the refusal instead of opening the
		// cook.
		awaitToast("该厨师暂停接单");
		View detail = start(CookDetailActivity.class, cook).getWindow().getDecorView();
		await(() -> "张师傅".equals(text(detail, R.id.tv_name)));
	}

}
