/*
 * Background HandlerThread that polls the server for an order's payment status. cummit posts a
 * delayed message keyed by the order's hash. handleMessage counts deliveries per hash in
 * workCounter and calls queryOrder, whose callback either reports success through LogReportUtils
 * or posts a new query after REPORT_INTERVAL. workCounter is touched only by handleMessage, so it
 * is used from the worker thread alone.
 */
package com.fendatro.sdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fendatro.PayParams;
import com.fendatro.logreport.LogReportUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.fendatro.sdk.model.WebPayPayquery;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程按照固定周期，查询订单状态。 超过指定次数后，查询失败
 * 
 */
public class QueryWorker extends HandlerThread implements Handler.Callback {
	// 查询间隔6s
	public final static long REPORT_INTERVAL = 6000;
	// 最多查询2次
	private final static int LIMITED_COUNT_TIMES = 2;
	/**
	 * msg.what value for removal requests; order messages use the order hash itself as what.
	 */
	private final static int REMOVE_QUERY = 0;

	private Map<Integer, AtomicInteger> workCounter = new HashMap<Integer, AtomicInteger>();
	private Handler worker;
	boolean isStarted;

	public QueryWorker(String name) {
		super(name);
	}

	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public synchronized void start() {
		try {
			super.start();
			isStarted = true;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLooperPrepared() {
		// The Handler is created on the new thread once its looper exists, so cummit and
		// removeCounter do nothing before that point.
		worker = new Handler(getLooper(), this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REMOVE_QUERY:// 删除查询列表
			workCounter.remove(msg.arg1);
			LogUtil.i("QueryWorker remove order");
			break;
		default:
			if (msg.obj == null)
				break;
			int orderHashCode = msg.what;
			AtomicInteger counter = workCounter.get(orderHashCode);
			String payParamsStr = (String) msg.obj;
			if (counter == null) {
				workCounter.put(orderHashCode, new AtomicInteger(1));
				queryOrder(orderHashCode, payParamsStr);
				break;
			}
			// Trace: the first delivery stores 1 and queries, the second raises the count to 2 and
			// queries again, and the third reaches 3, which is above 2, so polling ends after two
			// queries.
			if (counter.incrementAndGet() > LIMITED_COUNT_TIMES) {
				// 超时处理,
				removeCounter(orderHashCode, 11);
			} else {
				queryOrder(orderHashCode, payParamsStr);
			}
			break;
		}
		return true;
	}

	/**
	 * @param orderHashCode
	 * @param payParamsStr
	 * @param delayTimeMilli
	 */
	public void cummit(int orderHashCode, String payParamsStr, long delayTimeMilli) {
		if (worker != null) {
			// Dropping any pending message for the same hash leaves at most one scheduled query
			// per order.
			worker.removeMessages(orderHashCode);
			Message msg = Message.obtain(worker);
			msg.what = orderHashCode;
			msg.obj = payParamsStr;
			worker.sendMessageDelayed(msg, delayTimeMilli);
		}
	}

	public void removeCounter(int orderHashCode, int payResult) {
		if (worker != null) {
			worker.removeMessages(orderHashCode);
			Message msg = Message.obtain(worker);
			msg.what = REMOVE_QUERY;
			msg.arg1 = orderHashCode;
			msg.arg2 = payResult;
			msg.sendToTarget();
		}
	}

	private void queryOrder(int orderHashCode, String payParamsStr) {
		// If parsing gives null, this attempt ends without scheduling another, so polling for that
		// order stops.
		final PayParams payParams = JsonUtils.fromJson(payParamsStr, PayParams.class);
		if (null == payParams) {
			return;
		}
		HttpUtils.getInstance().postPay_URL()//
				.addParams("op", "Payquery")//
				.addParams("oi", payParams.getOrderID())//
				.addParams("gmi", BaseInfo.gAppId)//
				.build()//
				.execute(new Callback<WebPayPayquery>(WebPayPayquery.class) {

					@Override
					protected void onError(int status, String error, String msg) {
						QueryWorker.this.cummit(orderHashCode, payParamsStr, REPORT_INTERVAL);
					}

					@Override
					protected void onNext(WebPayPayquery result) {
						// When info is present, getSuccess must be non-null, since equals is
						// called on it directly.
						if (result.getInfo() != null && result.getInfo().getSuccess().equals("1")) {
							LogReportUtils.getDefault().onPayReport(payParams, BaseInfo.gChannelId, true);
						} else {
							QueryWorker.this.cummit(orderHashCode, payParamsStr, REPORT_INTERVAL);
						}
					}
				});

	}

	/**
	 * Neither quit nor quitSafely calls super, so the looper cannot be stopped through them and
	 * the thread keeps running.
	 */
	@Override
	public boolean quit() {
		return false;
	}

	@Override
	public boolean quitSafely() {
		return false;
	}
}
