/*
 * Turns payment requests from the host app into orders and sends them through the PaySdk
 * dispatcher. Most public entry points call checkPayable first, then pick a channel and price.
 * startPayment or paySms builds an Order, registers it with PaySdk.insertOrder, and dispatches
 * MSG_PAY_ACTION with an action type, either at once or after a tips dialog. Failures are reported
 * by dispatching MSG_PAY_RESULT with a ResultCode and a PayOrder whose message field holds the
 * reason. The callback, the activity and paymentType are stored in shared fields, so each call
 * overwrites what the previous call set for later dispatches.
 */
package com.lanrevan.billing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevan.listener.PayCallbackListener;
import com.lanrevan.payment.model.ChargeItem;
import com.lanrevan.payment.model.DcbInfo;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.PayRequest;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.ChannelConfig;
import com.lanrevan.payment.ui.PaySdk;
import com.lanrevan.ui.PaymentActivity;
import com.lanrevan.util.common.NetworkUtils;
import com.lanrevan.util.common.ViewUtils;
import com.lanrevan.util.log.Logger;

/**
 * 支付模块
 */
public class BillingManager {

	/**
	 * Holds the single shared manager, which getInstance creates on its first call.
	 */
	public static BillingManager instance;

	/**
	 * Used as the key into LanreVanSdk.operatorMap for the list button label, and as the log tag.
	 */
	public final String appName = "LanreVan";

	public final int typeOnline = 0;

	public final int typeOffline = 1;

	public final int typeBank = 2;
	
	private ProgressDialog progressDialog;

	private BillingManager() {
		// startPayment and paySms copy this value into every Order they build.
		paymentType = 6;
	}

	/**
	 * Creates the manager lazily. Every later call returns the same object.
	 */
	public static BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}

	/**
	 * Process-wide flags that are only stored and read through the static accessors below.
	 */
	private static boolean testMode = false;
	private static boolean smsEnabled = false;

	public static void setSmsEnabled(boolean smsEnabled) {
		BillingManager.smsEnabled = smsEnabled;
	}

	/**
	 * Shows the dialog that lists the SMS payment options.
	 */
	private boolean showSmsList(final Activity activity,
			final PayCallback callback, final String orderNo,
			final String currency, final int smsId, final String payer,
			final String channel, final String channelExtra,
			final boolean showList, final int payType) {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when it is first shown and would cover a view set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		// The layout and the views below are found by resource name through ViewUtils.getResId, so
		// the host app must ship resources with exactly these names.
		dialog.getWindow().setContentView(
				ViewUtils.getResId(activity, "layout", "bluep_smslist"));
		final Button payListBtn = (Button) dialog.getWindow().findViewById(
				ViewUtils.getResId(activity, "id", "Bluep_payList"));
		final TextView payTipTxt = (TextView) dialog.getWindow().findViewById(
				ViewUtils.getResId(activity, "id", "Bluep_payTip"));
		Button payByYesBtn = (Button) dialog.getWindow()
				.findViewById(
						ViewUtils.getResId(activity, "id",
								"Bluep_paybyYes"));
		Button payByNoBtn = (Button) dialog.getWindow().findViewById(
				ViewUtils.getResId(activity, "id", "Bluep_paybyNo"));
		payByYesBtn.setText(Messages.getMessage((byte) 0));
		payByNoBtn.setText(Messages.getMessage((byte) 1));
		payTipTxt.setText(Messages.getMessage((byte) 36));
		try {
			// The list button label comes from operatorMap under the appName key. If the entry is
			// missing or reading it throws, the layout's default label stays.
			String itemInfo = (String) LanreVanSdk.operatorMap.get(appName);
			if (itemInfo != null) {
				payListBtn.setText(itemInfo);
			}

		} catch (Exception ex) {
			Logger.debug("itemPayBtn error!");
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		payListBtn.setOnClickListener(new OperatorPickerListener(this, dialog,
				activity, payListBtn));
		// The confirm button gets every payment argument, including payType, so the chosen option
		// can start the payment later. The cancel button only closes the dialog. The method always
		// returns true.
		payByYesBtn.setOnClickListener(new PayClickListener(this, payListBtn,
				payType, activity, orderNo, currency, payer, smsId, channel,
				channelExtra, showList, callback, dialog));

		payByNoBtn.setOnClickListener(new DialogCancelListener(this, dialog));
		return true;
	}

	final boolean startPayment(Activity activity, String title,
			String orderNo, String currency, String note, String tokenValue,
			String extraInfo, int amount, int smsId, String channel,
			String channelExtra, boolean showList, PayCallback callback) {

		Logger.debug("pay");
		// Only 0 to 99 inclusive is accepted. For example, smsId 100 shows a toast and returns
		// false without dispatching any result.
		if (!(smsId >= 0 && smsId <= 99)) {
			Toast.makeText(activity, "smsID should just between 100 and 0",
					Toast.LENGTH_LONG).show();
			return false;
		}

		boolean showTips = true;
		int actionType;
		// The callback is registered before anything else, so every result dispatched below
		// reaches this caller.
		PaySdk.setCallback(callback);

		String clientExtra = LanreVanSdk.getExtraInfo();

		PayRequest payRequest = new PayRequest(LanreVanSdk.operatorId,
				LanreVanSdk.getProductId(), 2, amount,
				LanreVanSdk.getPromotionId());

		Order payment = new Order(activity, title, LanreVanSdk.getProductId(),
				LanreVanSdk.getPromotionId(), orderNo, clientExtra, note,
				payRequest, showList, LanreVanSdk.operatorId);
		payment.setSmsId(smsId);

		// Channel to action type: SMS and bankcharge give 0, the three dcb names and telenor give
		// 5, line gives 6 and also keeps channelExtra, and offline gives 7. Any other channel
		// gives 3, carries tokenValue and extraInfo, and skips the tips dialog. A null channel
		// throws NullPointerException at this equals call.
		if (channel.equals("SMS")
				|| channel.equals("bankcharge")) {
			payment.setChannel(channel);
			actionType = 0;
		} else if (BillingManager.isDcbChannel(channel)
				|| channel.equals("telenor")) {
			payment.setChannel(channel);
			actionType = 5;
		} else if (channel.equals("line")) {
			payment.setChannel(channel);
			payment.setChannelExtra(channelExtra);
			actionType = 6;
		} else if (channel.equals("offline")) {
			payment.setChannel(channel);
			actionType = 7;
		} else {
			payment.setTokenValue(tokenValue);
			payment.setExtraValue(extraInfo);
			payment.setChannel(channel);
			actionType = 3;
			showTips = false;
		}

		// Handlers that run after the dispatch read the activity from this shared field.
		PaySdk.activity = activity;
		payment.setPaymentType(paymentType);
		payment.setCurrency(currency);
		payment.setAmount(amount);
		// If PaySdk does not accept the order number, a FAILED result carrying the payment is
		// dispatched and no action is started.
		if (!PaySdk.insertOrder(orderNo, payment)) {
			PayOrder order = new PayOrder(activity, orderNo, amount, smsId,
					note);
			order.message = "order insert into order list error";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, payment);
			return false;
		}
		PayOrder order = new PayOrder(payment);
		// The tips dialog appears only when tips are enabled globally and the channel is not one
		// of the fallback ones. DCB channels use a different message text from the others.
		if (PaySdk.tipsEnabled && showTips) {
			String content;
			if (isDcbChannel(channel)) {
				content = Messages.getMessage((byte) 47);
			} else {
				content = Messages.getMessage((byte) 48);
			}
			// The positive button dispatches MSG_PAY_ACTION with the chosen action type. The
			// negative button only dismisses the dialog.
			DialogInterface.OnClickListener listener = new PayConfirmClickListener(
					order, actionType, 0);
			ViewUtils.showDialog(order.getActivity(), "TIPS", content,
					listener, new DialogRetryListener(this, order));
		} else {
			// With no dialog, the action is dispatched at once with the same arguments the
			// positive button would use.
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_ACTION,
					actionType, 0, order);
		}
		return true;
	}

	/**
	 * Checks the preconditions for a payment, in this order: valid arguments, connectivity, the
	 * SDK's network-checked flag, and a non-empty productMap. On the first failure it dispatches
	 * NETWORK_ERROR, FAILED or NO_CHANNEL with the pre-built PayOrder and returns false. It
	 * returns true only when every check passes.
	 */
	private boolean checkPayable(final Activity activity, String title,
			String note, boolean showList, PayCallback callback) {
		PayOrder order = new PayOrder(activity, title, 0, 0, note);
		order.setNotify(showList);

		// This throws rather than dispatching, and it happens before the callback is registered.
		// Callers that wrap this call in try/catch turn the exception into a FAILED result.
		if (activity == null || TextUtils.isEmpty(title) || callback == null) {
			throw new NullPointerException(
					Messages.getMessage((byte) 32));
		}

		PaySdk.setCallback(callback);

		if (!NetworkUtils.isConnected(activity)) {
			order.message = "network is unvalid,please check you setting.";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.NETWORK_ERROR, 0, order);
			Logger.error(order.message);
		} else if (!LanreVanSdk.isNetworkChecked()) {
			order.message = ResultCode.describe(ResultCode.FAILED);
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.getMessage((byte) 16));
		} else if (LanreVanSdk.productMap == null
				|| LanreVanSdk.productMap.size() < 1) {
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.NO_CHANNEL, 0, order);
			Logger.error(Messages.format(
					Messages.getMessage((byte) 31),
					new Object[] { Messages.getMessage((byte) 39) }));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The match is exact and case-sensitive against three names. A null channel throws
	 * NullPointerException.
	 */
	private static boolean isDcbChannel(String channel) {
		return channel.equals("dcb")
				|| channel.equals("dcb_baidu_indosat")
				|| channel.equals("dcb_baidu_smartfren");
	}

	public static void setTestMode(boolean testMode) {
		BillingManager.testMode = testMode;
	}

	public static boolean isSmsEnabled() {
		return smsEnabled;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	/**
	 * This is a byte field, and the constructor assigns 6 to it.
	 */
	private byte paymentType;

	public void setPaymentType(byte type) {
		paymentType = type;
	}


	/**
	 * Delegates entirely to ViewUtils.showPrompt with the same arguments.
	 */
	public void showSmsPrompt(final Activity activity,
			final PayCallback callback, final String orderNo,
			final String currency, final int amount) {
		ViewUtils.showPrompt(activity, callback, orderNo, currency, amount);
	}

	/**
	 * Code 1 restarts the payment from the stored order, with smsId 0 and the list shown. Code 2
	 * reports ORDER_ERROR with notification on. Any other code is ignored.
	 */
	class PayResultListener implements PayCallbackListener {
		PayOrder order;
		PayCallback listener;

		public PayResultListener(PayOrder order, PayCallback listener) {
			this.order = order;
			this.listener = listener;
		}

		@Override
		public void onResult(int code, String message) {
			if (code == 1 && order != null) {
				startPayment(order.getActivity(), order.getAppId(),
						order.getOrderNo(), order.getCurrency(),
						order.getPayer(), "", "", order.getPrice(), 0,
						order.getPayType(), "", true, listener);
			} else if (code == 2) {
				PayOrder tmp = new PayOrder(order.getActivity(),
						order.getOrderNo(), order.getPrice(), 0,
						order.getPayer());
				tmp.setNotify(true);
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
						ResultCode.ORDER_ERROR, 0, tmp);
			}
		}

	}

	/**
	 * Holds the action type and result code that are dispatched only when the positive button is
	 * pressed.
	 */
	class PayConfirmClickListener implements DialogInterface.OnClickListener {
		Order payment;
		int actionType;
		int resultCode;

		public PayConfirmClickListener(Order payment, int actionType,
				int resultCode) {
			this.payment = payment;
			this.actionType = actionType;
			this.resultCode = resultCode;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Buttons other than positive and negative do nothing.
			switch (id) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_ACTION,
						actionType, resultCode, payment);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Chooses the billing route from serviceConfig.billingType. The SMS type goes straight to
	 * payByPrice, and the other known types map to a channel name for startPayment.
	 */
	public void payDefault(final Activity activity, final String orderNo,
			final String currency, final String priceText, final int smsId,
			final String payer, final boolean showList, PayCallback callback) {
		try {
			if (checkPayable(activity, orderNo, payer, showList, callback)) {
				String publisher = null;
				if (LanreVanSdk.serviceConfig != null) {
					switch (LanreVanSdk.serviceConfig.billingType) {
					case DcbInfo.BILLING_TYPE_SMS:
						payByPrice(activity, orderNo, currency, priceText, smsId,
								payer, showList, callback);
						return;
					case DcbInfo.BILLING_TYPE_DCB:
						publisher = "dcb";
						break;
					case DcbInfo.BILLING_TYPE_INDOSAT:
						publisher = "dcb_baidu_indosat";
						break;
					case DcbInfo.BILLING_TYPE_SMARTFREN:
						publisher = "dcb_baidu_smartfren";
						break;
					case DcbInfo.BILLING_TYPE_TELENOR:
						publisher = "telenor";
						break;
					default:
						break;
					}
				}
				// publisher stays null when serviceConfig is null or the billing type matches none
				// of the cases.
				Logger.debug("publisher:" + publisher);
				// A parsed price below 1 counts as invalid.
				int price = Order.parsePrice(currency, priceText);
				PayOrder order = new PayOrder(activity, orderNo, price, 0, payer);
				// With an invalid price, the option list is shown if showList is set. The method
				// then returns after logging, without dispatching a result here.
				if (price < 1) {
					if (showList) {
						showSmsList(activity, callback, orderNo, currency, 0,
								payer, publisher, "", showList, 6);
					}
					order.message = "price=" + priceText + " error!";
					Logger.error(Messages.format(
							Messages.getMessage((byte) 31),
							new Object[] { "price=" + priceText + " error!" }));
					return;
				}
				// A null currency or payer is replaced with an empty string before startPayment.
				// The title passed is empty.
				startPayment(activity, "", orderNo, currency == null ? "" : currency,
						payer == null ? "" : payer, "", "", price, smsId,
						publisher, "", showList, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			PayOrder order = new PayOrder(activity, orderNo, 0, 0, payer);
			order.message = "deal billing error";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
		}
	}

	/**
	 * Bills by price over the SMS channel. An invalid price either opens the option list or
	 * reports FAILED. A valid price starts the payment with channel SMS.
	 */
	private boolean payByPrice(final Activity activity, String orderNo,
			final String currency, final String priceText, final int smsId,
			final String payer, final boolean showList, PayCallback callback) {
		int itemPrice = Order.parsePrice(currency, priceText);
		if (itemPrice < 1) {
			if (showList) {
				return showSmsList(activity, callback, orderNo, currency, smsId,
						payer, "SMS", "", showList, 6);
			}
			PayOrder order = new PayOrder(activity, orderNo, 0, smsId, payer);
			order.message = "price=" + priceText + " error!";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.format(
					Messages.getMessage((byte) 31),
					new Object[] { "price=" + priceText + " error!" }));
			return false;
		}
		// The type is set back to 6 because startPayment copies the singleton's field, which
		// setPaymentType may have changed.
		setPaymentType((byte) 6);
		return startPayment(activity, "000000SMS", orderNo, currency, payer, "",
				"", itemPrice, smsId, "SMS", "", showList, callback);
	}

	/**
	 * Opens PaymentActivity with a ChargeItem built from the SDK ids and the arguments, instead of
	 * starting the payment directly.
	 */
	public void startPaymentActivity(final Activity activity,
			final String orderNo, final String currency,
			final String pName, final String price, final String publisher,
			final int smsId, final byte paychannel, final String packName,
			PayCallback callback) {
		if (checkPayable(activity, orderNo, publisher, true, callback)) {
			try {
				Intent intent = new Intent();
				PaySdk.paymentActivityOpen = true;
				int amount = 0;
				String chargeCurrency = currency;
				// TRF prices are converted with parsePrice, and the currency sent becomes THB.
				if (currency.equals("TRF")) {
					chargeCurrency = "THB";
					amount = Order.parsePrice(currency, price);
				}
				// The fallback runs when no amount has been found yet. For example, "150" gives
				// 150 through parseInt, while a non-integer text is passed to parsePrice with TRF.
				if (amount == 0) {
					try {
						amount = Integer.parseInt(price);
					} catch (Exception e) {
						amount = Order.parsePrice("TRF", price);
					}
				}
				intent.setClass(activity, PaymentActivity.class);
				// The amount is sent as text only when positive, and as an empty string otherwise.
				ChargeItem charge = new ChargeItem(LanreVanSdk.getProductId(),
						LanreVanSdk.getPromotionId(), orderNo, pName, amount > 0 ? amount+"" : "",
								smsId, publisher, chargeCurrency,  
						LanreVanSdk.getOperatorId());
				charge.customId = packName;
				// PaymentActivity reads the charge under the key "entry".
				intent.putExtra("entry", charge);
				PaySdk.setCallback(callback);
				activity.startActivity(intent);
			} catch (Exception e) {
				PayOrder order = new PayOrder(activity, orderNo, 0, 0,
						publisher);
				order.message = "please register the PaymentActivity on manifest";
				order.setNotify(true);
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
						ResultCode.NO_CHANNEL, 0, order);

				e.printStackTrace();
			}

		}

	}

	/**
	 * Sends a price SMS request. Here note is used as the currency for parsePrice and appId as the
	 * value that checkPayable tests.
	 */
	public void sendPriceMessage(final Activity activity, final String appId,
			final String appName, final String orderNo, final String note,
			final String priceText, boolean notify, PayCallback callback) {

		// checkPayable has already dispatched the failure result, so this only adds an on-screen
		// message.
		if (!checkPayable(activity, appId, orderNo, true, callback)) {
			ViewUtils.showMessage(activity, "parameter error");
			return;
		} else {
			PaySdk.activity = activity;
			PaySdk.setCallback(callback);
			int price = Order.parsePrice(note, priceText);
			// A price of 0 or less dispatches FAILED with notification on and stops.
			if (price <= 0) {
				PayOrder order = new PayOrder(activity, note, price, appId);
				order.setNotify(true);
				order.message = ResultCode.describe(ResultCode.FAILED)
						+ " price error:" + priceText;
				Logger.debug(Messages.getMessage((byte) 35)
						+ " price:" + priceText);
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
						ResultCode.FAILED, 0, order);
				return;
			}
			try {

				// priceText itself must parse as an integer. If it does not, the exception is only
				// printed and nothing is dispatched.
				PayOrder order = new PayOrder(activity, note,
						Integer.parseInt(priceText), appId);

				// The notify flag is sent as 1 or 0 in the first dispatch argument.
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PRICE_SMS,
						notify ? 1 : 0, 0, order);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void payBankCharge(final Activity activity, final String orderNo,
			final String currency, final String priceText,
			final String payer, final boolean showList, PayCallback callback) {
		try {
			if (checkPayable(activity, orderNo, payer, showList, callback)) {
				// Bank charge runs only when the promotion config says it is supported. Otherwise
				// FAILED is reported with notification set from showList.
				if (!LanreVanSdk.promotionConfig.isSupported) {
					PayOrder order = new PayOrder(activity, orderNo, 0, 0,
							payer);
					order.setNotify(showList);
					order.message = "Bank charge not support";
					PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
							ResultCode.FAILED, 0, order);
					Logger.error(order.message);
				} else {
					int price;
					try {
						// Plain integers are used as they are. For example, "500" gives 500, while
						// "5.00" fails parseInt and goes through parsePrice with the currency.
						price = Integer.parseInt(priceText);
					} catch (Exception e) {
						price = Order.parsePrice(currency, priceText);
					}
					// A price below 1 opens the option list with pay type 5 when showList is set,
					// and otherwise does nothing.
					if (price < 1) {
						if (showList) {
							showSmsList(activity, callback, orderNo, currency,
									0, payer, "bankcharge", "", showList, 5);
						}
					} else {
						startPayment(activity, "", orderNo,
								currency == null ? "" : currency,
								payer == null ? "" : payer, "", "", price, 0,
								"bankcharge", "", showList, callback);
					}
				}
			}
		} catch (Exception e) {
			PayOrder order = new PayOrder(activity, orderNo,
					Integer.parseInt(priceText), 0, payer);
			order.message = "deal billing error";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
		}
	}

	/**
	 * Skips checkPayable, so network and product checks do not run. TRF is used as the currency
	 * and 0 as the amount.
	 */
	public boolean payTrfDefault(final Activity activity, String appId,
			String orderNo, String note, String channel, String tokenValue,
			String extraInfo, PayCallback callback) {
		// Only these three arguments are required. appId, note, tokenValue and extraInfo fall back
		// to empty strings. channel must not be null, because startPayment calls equals on it.
		if (activity == null || orderNo == null || callback == null) {
			throw new NullPointerException(
					Messages.getMessage((byte) 32));
		}
		return startPayment(activity, appId == null ? "" : appId, orderNo,
				"TRF", note == null ? "" : note,
				tokenValue == null ? "" : tokenValue,
				extraInfo == null ? "" : extraInfo, 0, 0, channel, "", false,
				callback);

	}

	public boolean paySms(final Activity activity, final String orderNo,
			final String currency, final int amount, final int smsId,
			final String payer, byte payWay, final boolean showList,
			PayCallback callback) {

		if (!checkPayable(activity, orderNo, payer, showList, callback)) {
			return false;
		}
		// On API 19 and above, or without a usable channel config, the converted SMS price is
		// billed through payByPrice.
		final int smsPrice = PaySdk.toSmsPrice(amount);
		// From API 19 on, fall back to price-based SMS billing
		if (ViewUtils.getSdkVersion() >= 19) {
			Log.i(appName, "android版本高于19，转换成普通短信计费");
			return payByPrice(activity, orderNo, currency, smsPrice + "",
					smsId, payer, showList, callback);
		}
		if (ChannelConfig.current == null
				|| ChannelConfig.current.getMaxPrice() < 1) {
			return payByPrice(activity, orderNo, currency, smsPrice + "",
					smsId, payer, showList, null);
		}
		// Every failure below is reported with this PayOrder, which carries the original amount
		// rather than the converted SMS price.
		PayOrder order = new PayOrder(activity, orderNo, amount, 0, payer);
		// A support level below 1 rejects the payment as FAILED.
		if (ChannelConfig.current.getSupportLevel() < 1) {
			order.message = "contact ExampleCorp, no support";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.format(
					Messages.getMessage((byte) 31),
					new Object[] { "contact ExampleCorp, no support" }));
			return false;
		} else if (amount < ChannelConfig.minPrice
				|| amount > ChannelConfig.current.getMaxPrice()) {
			// The amount must lie between ChannelConfig.minPrice and the channel's maximum. For
			// example, with a minimum of 100 and a maximum of 5000, an amount of 50 is rejected
			// with the currency in the message.
			order.message = currency + " not support this price:" + amount;
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.format(
					Messages.getMessage((byte) 31),
					new Object[] { "price=" + amount + " error!" }));
			return false;
		}
		// The app itself must hold both RECEIVE_SMS and READ_SMS. If either is missing,
		// NO_PERMISSION is reported with both permission names in the message.
		if (activity.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
				|| activity.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			order.message = Manifest.permission.READ_SMS + " " + Manifest.permission.RECEIVE_SMS;
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.NO_PERMISSION, 0, order);
			Logger.error("permission:" + Manifest.permission.READ_SMS + " "
					+ Manifest.permission.RECEIVE_SMS);
			return false;
		}

		// Without auto-confirm, payWay becomes 1. It travels as the second dispatch argument, or
		// through SmsConfirmClickListener.
		if (!ChannelConfig.current.isAutoConfirm()) {
			payWay = 1;
		}
		// The pending SMS counter is reset before a new SMS payment starts.
		PaySdk.pendingSmsCount = 0;
		// This check can only be reached when ChannelConfig.minPrice is below 1, because the range
		// check above rejects lower amounts otherwise.
		if (amount < 1) {
			order.message = "price=" + amount + " error!";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.format(
					Messages.getMessage((byte) 31),
					new Object[] { "price=" + amount + " error!" }));
			return false;
		}

		String clientExtra = LanreVanSdk.getExtraInfo();

		PayRequest payRequest = new PayRequest(LanreVanSdk.operatorId,
				LanreVanSdk.getProductId(), 2, amount,
				LanreVanSdk.getPromotionId());

		// The SMS order uses the fixed title "000000SMS" and smsId 0, and no channel is set on it.
		Order payment = new Order(activity, "000000SMS",
				LanreVanSdk.getProductId(), LanreVanSdk.getPromotionId(),
				orderNo, clientExtra, payer, payRequest, showList,
				LanreVanSdk.operatorId);
		payment.setAmount(amount);
		payment.setSmsId(0);

		if (!LanreVanSdk.isNetworkChecked()) {
			order.message = Messages.getMessage((byte) 16);
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(Messages.getMessage((byte) 16));
			return false;
		}
		payment.setPaymentType(paymentType);
		payment.setCurrency(currency);
		PaySdk.activity = activity;
		// A registered order either waits for the tips dialog, where SmsConfirmClickListener
		// dispatches action 4, or dispatches action 4 at once and starts a countdown of 10 for
		// this order.
		if (PaySdk.insertOrder(orderNo, payment)) {
			if (PaySdk.tipsEnabled) {
				DialogInterface.OnClickListener listener = new SmsConfirmClickListener(
						this, payWay, payment);
				ViewUtils.showDialog(payment.getActivity(), "TIPS",
						Messages.getMessage((byte) 48), listener,
						new DialogConfirmListener(this, order));
			} else {
				order = new PayOrder(payment);
				PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_ACTION,
						4, payWay, order);
				ViewUtils.startCountdown(activity, orderNo, 10);
			}
			return true;
		} else {
			// If the order number cannot be registered, ORDER_ERROR is reported.
			order.message = Messages.getMessage((byte) 16);
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.ORDER_ERROR, 0, order);

		}
		return false;
	}

	public void payOffline(final Activity activity, String orderNo,
			String productId, String currency, String priceText,
			String note, boolean showTips, PayCallback callback) {
		// When the checks fail, a message is shown, and execution still continues below.
		if (!checkPayable(activity, orderNo, note, showTips, callback)) {
			ViewUtils.showMessage(activity, "null parameter");
		}
		PayOrder order = new PayOrder(activity, orderNo, 0, 0, note);
		order.setCurrency(currency);
		// A null promotion config lets offline payment go ahead.
		if (LanreVanSdk.promotionConfig != null
				&& !LanreVanSdk.promotionConfig.offlineSupported) {
			order.setNotify(showTips);
			order.message = "offline charge not support";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			Logger.error(order.message);
			return;
		}
		int price = 0;
		try {
			// The price must be a plain integer. Any parse failure reports FAILED.
			price = Integer.parseInt(priceText);
			order.setAmount(price);
		} catch (Exception e) {
			order.message = "price is error";
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			return;
		}
		// Offline payments need at least 50000. For example, 49999 is rejected and 50000 goes
		// through.
		if (price < 50000) {
			order.message = Messages.getMessage((byte) 51);
			PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
					ResultCode.FAILED, 0, order);
			return;
		}
		// The null token and extra values are fine here, because the offline branch of
		// startPayment does not read them.
		startPayment(activity, productId, orderNo, currency, note, null, null,
				price, 0, "offline", "", true, callback);

	}

}
