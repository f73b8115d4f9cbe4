/*
 * Holds the SDK's process-wide state in static fields. init stores the app's ids and key, reads
 * the SIM operator and starts a background thread that fetches the config; the payment code later
 * reads the parsed parts of that config. isNetworkChecked is the only sign that the load finished,
 * and callers poll it, as ExampleRun does. A refused or failed load leaves it false, and nothing
 * here retries.
 */
package com.lanrevan.billing;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.lanrevan.payment.model.BankSupportInfo;
import com.lanrevan.payment.model.DcbInfo;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.ServerUrls;
import com.lanrevan.payment.model.SmsPriceItem;
import com.lanrevan.payment.ui.ApiResponse;
import com.lanrevan.payment.ui.PaySdk;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.util.log.Logger;
import com.lanrevan.util.tools.ViewUtils;

/**
 * The SDK's start: init keeps the app's ids and key and loads the billing config.
 */
public class LanreVanSdk {

	public static HashMap operatorMap = new HashMap();

	public static int operatorId;

	/** Charge-list items by price string. */
	public static HashMap productMap;

	/** Charge-list prices (Integer), in list order. */
	public static ArrayList channelList;

	public static DcbInfo serviceConfig;

	public static BankSupportInfo promotionConfig;

	private static int productId;

	private static String promotionId;

	private static String encryptKey;

	private static String extraInfo = "";

	/**
	 * Volatile because the loader thread writes it while other threads poll it.
	 */
	private static volatile boolean networkChecked;

	/**
	 * Reads the SIM operator, then loads the config on a background thread; isNetworkChecked()
	 * turns true once it is loaded.
	 */
	public static void init(final Activity activity, int productId,
			String promotionId, String encryptKey) {
		LanreVanSdk.productId = productId;
		LanreVanSdk.promotionId = promotionId;
		LanreVanSdk.encryptKey = encryptKey;
		// Cleared first, so a repeated init reads as not ready until its own load succeeds.
		networkChecked = false;
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the operator's MCC+MNC digits; a missing TelephonyManager is passed
		// on as null, with 0 as the parse fallback.
		operatorId = ViewUtils.parseInt(tm == null ? null : tm.getSimOperator(), 0);
		new Thread() {
			public void run() {
				loadConfig(activity);
			}
		}.start();
	}

	private static void loadConfig(Activity activity) {
		Map fields = new HashMap();
		fields.put("productId", productId);
		fields.put("promotionId", promotionId);
		fields.put("operatorId", operatorId);
		try {
			HttpResponse rsp = ServerUrls.post(activity, "config", fields);
			ApiResponse answer = new ApiResponse(rsp.body);
			if (!LanrevanConstants.STATUS_200.equals(answer.status)) {
				Logger.error("config refused: " + answer.status + " " + answer.message);
				return;
			}
			productMap = SmsPriceItem.parse(answer.data);
			promotionConfig = BankSupportInfo.parse(answer.data);
			serviceConfig = DcbInfo.parse(answer.data);
			// Set only after all three parses have returned, so a true value means productMap,
			// promotionConfig and serviceConfig are all filled.
			networkChecked = true;
		} catch (Exception e) {
			Logger.error("config not loaded: " + e);
		}
	}

	public static boolean isNetworkChecked() {
		return networkChecked;
	}

	public static int getOperatorId() {
		return operatorId;
	}

	public static int getProductId() {
		return productId;
	}

	public static String getPromotionId() {
		return promotionId;
	}

	public static String getEncryptKey() {
		return encryptKey;
	}

	/** The MSISDN when known, "" before that. */
	public static String getExtraInfo() {
		return extraInfo;
	}

	public static void setExtraInfo(String extraInfo) {
		LanreVanSdk.extraInfo = extraInfo;
	}

	/** The SIM's subscriber id, null where the platform refuses it. */
	public static String getImsi() {
		try {
			// Uses PaySdk.activity, not the init activity; a null activity or a refused platform
			// call throws, and the catch turns that into null.
			return ((TelephonyManager) PaySdk.activity
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}
}
