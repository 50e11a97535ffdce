/*
 * Sends emoji and web pages to WeChat through its open SDK, either as a new request or as the
 * answer to a request that WeChat opened the app with. The constructor registers the app, and
 * every later call goes through the same IWXAPI, which getApi also exposes. Emoji messages carry a
 * PNG thumbnail built from the emoji file at two thirds of the card size, and web page messages
 * carry the bundled icon.jpg asset as their thumbnail.
 */
package com.minovia.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.minovia.R;
import com.minovia.activities.MApplication;
import com.minovia.textcard.TextCard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WeChatShare {
	private IWXAPI api;
	private Context context;

	/**
	 * Lazily created by getInstance; the constructor is public too, and each instance registers
	 * the app again.
	 */
	private static WeChatShare instance = null;

	public static WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	/**
	 * Scales the decoded file to two thirds of the default card size, so a 300 by 450 card gives a
	 * 200 by 300 thumbnail, and encodes it as PNG at quality 100. Any failure, including a file
	 * that cannot be decoded, is caught and yields null, which callers store as thumbData.
	 */
	private byte[] makeThumbnail(String imagePath) {
		byte result[] = null;
		try {

			Bitmap thumbnail = ThumbnailUtils
					.extractThumbnail(BitmapFactory.decodeFile(imagePath),
							(int) (TextCard.defaultWidth / 1.5F),
							(int) (TextCard.defaultHeight / 1.5F));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, baos);
			result = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public WeChatShare() {
		context = MApplication.getContext();
		registerApp();
	}

	private void registerApp() {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public IWXAPI getApi() {
		return api;
	}

	/**
	 * Answers a GetMessageFromWX request rather than starting a share, so the reply must carry
	 * that request's transaction, which is read from the same bundle.
	 */
	public void respondEmoji(String emojiPath, Bundle bundle) {
		// init emoji object
		WXEmojiObject emoji = new WXEmojiObject();
		emoji.emojiPath = emojiPath;

		// init message object and add emoji object
		WXMediaMessage msg = new WXMediaMessage(emoji);
		msg.title = "小鸡动";
		msg.description = "Emoji Description";
		msg.thumbData = makeThumbnail(emojiPath);

		// init response
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = getTransaction(bundle);
		resp.message = msg;

		// send response to wechat
		api.sendResp(resp);
	}
	private String getTransaction(Bundle bundle) {
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}
	public void shareEmoji(String emojiPath) {
		// init emoji object
		WXEmojiObject emoji = new WXEmojiObject();
		emoji.emojiPath = emojiPath;

		// init message object and add emoji object
		WXMediaMessage msg = new WXMediaMessage(emoji);
		msg.title = "小鸡动";
		msg.description = "Emoji Description";
		msg.thumbData = makeThumbnail(emojiPath);

		// init request
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "emoji" followed by the current milliseconds, so two shares in the
		// same millisecond get equal ids.
		req.transaction = generateTransaction("emoji");
		req.message = msg;

		// send request to wechat
		api.sendReq(req);
	}

	public void shareWebpage(String targetUrl, boolean isTimeline) {
		// init webpage object
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;

		// init message and add webpage object
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = context.getResources().getString(R.string.share_title);
		msg.description = context.getResources().getString(
				R.string.share_summery);

		// If the asset cannot be opened or read, the IOException is printed and thumbData stays
		// null.
		byte[] thumb = null;
		try {
			InputStream in = context.getAssets().open("icon.jpg");
			int len = in.available();
			thumb = new byte[len];
			in.read(thumb);
			in.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		msg.thumbData = thumb;

		// init request
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = System.currentTimeMillis() + "";
		req.message = msg;
		// Without this the request keeps the SDK's default scene; true sends it to the timeline
		// instead.
		if (isTimeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// send request to wechat
		api.sendReq(req);
	}

	private String generateTransaction(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return prefix + System.currentTimeMillis();
		}
	}
}
