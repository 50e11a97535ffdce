/*
 * Robolectric tests of the share menu that MainActivity opens after a GIF is saved. The QQ options
 * are checked by what their calls print to System.out, captured for each test; the WeChat options
 * are checked by counting SDK log lines under WECHAT_TAG. The last test follows the emoji round
 * trip: a WeChat request reaches WXEntryActivity, which opens MainActivity with it, and the first
 * option then answers that request instead of sending a new one.
 */
package com.minovia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.minovia.R;
import com.minovia.views.CardPagerAdapter;
import com.minovia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {
	static final String WECHAT_TAG = "MicroMsg.SDK.WXApiImplV10";
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	PrintStream out;

	@Before
	public void capture() {
		out = System.out;
		// The autoflush flag sends output to the buffer at once, so assertions made right after a
		// click see it; release puts the real stream back for later tests.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void release() {
		System.setOut(out);
	}

	/**
	 * Opens the menu as a saved GIF does and clicks the option at position.
	 */
	static Dialog pick(MainActivity activity, int position) {
		// onSaved posts showShareMenu to the UI thread, so the main looper must run before the
		// dialog exists.
		activity.onSaved(CardPagerAdapter.GIF_FILE_PATH);
		MainActivityTest.idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView options = (ListView) menu.findViewById(R.id.options_list);
		// Five options, matching cases 0 to 4 of MainActivity.share.
		assertEquals(5, options.getAdapter().getCount());
		// Clicking the built row view stands in for a tap on the list.
		options.getAdapter().getView(position, null, options).performClick();
		return menu;
	}

	static int wechatLogs(String start) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WECHAT_TAG)) {
			if (item.msg.startsWith(start)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void qqOptionsShareTheGifAndInviteToThePage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcher()).setup().get();
		Dialog menu = pick(activity, 1);
		assertFalse(menu.isShowing());
		assertTrue(printed.toString().contains("req_type=5"));
		assertTrue(printed.toString().contains("imageLocalUrl=" + CardPagerAdapter.GIF_FILE_PATH));
		// Cleared so the link check below cannot pass on the image share's earlier output.
		printed.reset();
		pick(activity, 4);
		assertTrue(printed.toString().contains("req_type=1"));
		assertTrue(printed.toString().contains("targetUrl=" + activity.getString(R.string.page_url)));
	}

	@Test
	public void weChatOptionsSendRequests() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcher()).setup().get();
		for (int position : new int[] { 0, 2, 3 }) {
			int before = wechatLogs("sendReq");
			pick(activity, position);
			assertEquals(before + 1, wechatLogs("sendReq"));
		}
		// No option answers a request here, since this launch carried none.
		assertEquals(0, wechatLogs("sendResp"));
	}

	@Test
	public void theEmojiAnswersTheRequestWeChatOpenedTheAppWith() {
		GetMessageFromWX.Req request = new GetMessageFromWX.Req();
		request.transaction = "from-wechat";
		Bundle extras = new Bundle();
		request.toBundle(extras);
		// With no WeChat here handleIntent hands nothing on, so the request reaches onReq as the SDK would pass it.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
		entry.onReq(new GetMessageFromWX.Req(extras));
		Intent opened = shadowOf(entry).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		int before = wechatLogs("sendReq");
		pick(activity, 0);
		assertEquals(1, wechatLogs("sendResp"));
		// Exactly one response and no new request: position 0 went to respondEmoji because
		// wxRequest was set.
		assertEquals(before, wechatLogs("sendReq"));
	}
}
