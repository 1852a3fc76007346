/*
 * Fills in and submits the sign-up form for activity a2, priced at 350. It checks the price lines
 * as the head count and coupon change, and what reaches the test server. open sets the form field
 * that every other helper uses, so it must run first. chooseTheCoupon runs the real coupon picker
 * from OfUseCouponsActivityTest and feeds its result code and intent back to the form.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.utils.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfApplyActivityTest extends AppTestBase {
	private OfApplyActivity_ form;

	private void open() {
		form = Robolectric.buildActivity(OfApplyActivity_.class, new Intent().putExtra("infoId", "a2")
				.putExtra("title", "丹霞山露营之旅").putExtra("price", "350")).setup().get();
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Each drop-down index means one more person than its value: index 2 sends type "3" to the
	 * coupon picker, and index 1 shows "2   人".
	 */
	private void choosePeople(int index) {
		form.findViewById(R.id.apply_num).performClick();
		PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) dropDown.getContentView()).performItemClick(index);
	}

	private void chooseTheCoupon(String people) throws Exception {
		form.findViewById(R.id.apply_used).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(people, pick.getStringExtra("type"));
		OfUseCouponsActivity_ coupons = OfUseCouponsActivityTest.open("a2", people);
		// Position 1 is the first coupon after the list's leading extra row.
		shadowOf((ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) coupons
				.findViewById(R.id.coupins_lv)).getRefreshableView()).performItemClick(1);
		coupons.findViewById(R.id.coupins_enter).performClick();
		shadowOf(form).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	@Test
	public void signsUpWithTheChosenCoupon() throws Exception {
		loginNewUser("13800000041", "secret1");
		claimCoupon("WELCOME50");
		open();
		type(R.id.apply_name, "张三");
		type(R.id.apply_tel, "13800000041");
		choosePeople(2);
		chooseTheCoupon("3");
		// 1000 is 3 people at 350 less the 50 coupon: 1050 - 50.
		assertEquals("1000元", text(R.id.apply_price03));

		choosePeople(1);
		assertEquals("2   人", text(R.id.apply_num));
		// Changing the head count drops the chosen coupon (form.coupons becomes null), so the
		// discount line reads 0 and the total is 2 × 350 = 700.
		assertEquals("0元", text(R.id.apply_price02));
		assertEquals("700元", text(R.id.apply_price03));
		assertNull(form.coupons);
		chooseTheCoupon("2");
		// With the coupon chosen again for 2 people: 700 - 50 = 650.
		assertEquals("650元", text(R.id.apply_price03));

		form.findViewById(R.id.apply_checkll).performClick();
		form.findViewById(R.id.viewstub_textview).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.records("signups").get(0).getString("people"));
		// The spent coupon is marked used, so the picker offers nothing for a2 afterwards.
		assertEquals("used", server.records("coupons").get(0).getString("status"));
		assertEquals(View.VISIBLE, OfUseCouponsActivityTest.open("a2", "2").findViewById(R.id.coupins_notiem).getVisibility());
	}

	@Test
	public void theFormsChecksSendNothing() throws Exception {
		loginNewUser("13800000042", "secret1");
		open();
		form.findViewById(R.id.apply_checkll).performClick();
		form.findViewById(R.id.viewstub_textview).performClick();
		// The name is checked before the phone number.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(R.id.apply_name, "张三");
		type(R.id.apply_tel, "1380000");
		form.findViewById(R.id.viewstub_textview).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(R.id.apply_tel, "13800000042");
		// A second tap turns apply_checkll off again, which leaves one check failing.
		form.findViewById(R.id.apply_checkll).performClick();
		form.findViewById(R.id.viewstub_textview).performClick();
		// The wait and the idle give any request the submit might have sent time to reach the
		// server, before asserting that none did.
		Thread.sleep(300);
		shadowOf(form.getMainLooper()).idle();
		assertTrue(server.records("signups").stream().noneMatch(s -> s.getString("userId").equals(Contents.user.id)));
		assertEquals(false, form.isFinishing());
	}
}
