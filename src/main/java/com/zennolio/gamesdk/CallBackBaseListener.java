/*
 * Delivers callback messages either through a Handler tied to the constructing thread's Looper or,
 * when that thread has no Looper, by calling handleMessage straight away on the caller's thread.
 * Subclasses only implement handleMessage, and both send methods pick the route from whether
 * mHandler exists.
 */
package com.zennolio.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description: 当前线程有Looper时经Handler分发消息，否则直接回调handleMessage
 * 
 */
public abstract class CallBackBaseListener {

	public Handler mHandler = null;
	public final static String TAG = "XxCallBackBaseListener";

	public CallBackBaseListener() {
		// The no-argument Handler binds to this thread's Looper, so queued messages are handled
		// later on the thread that built the listener.
		if (Looper.myLooper() != null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					CallBackBaseListener.this.handleMessage(msg);
				}
			};
		}
	}

	public abstract void handleMessage(Message message);

	public void sendEmptyMessage(int what) {
		Message message = Message.obtain();
		message.what = what;
		if (mHandler != null) {
			// The Handler path sends its own empty message with the same what; the Message
			// obtained above is used only on the direct path.
			mHandler.sendEmptyMessage(what);
		} else {
			handleMessage(message);
		}
	}

	/**
	 * 发送message消息
	 */
	public void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}
}
