package com.belririx.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared collector of form-validation messages, each with the widget it belongs to. Callers
 * clear it once they have reported the messages.
 */
public class ErrorUtils {

	private static ErrorUtils sInstance;

	private final List<String> mMessages = new ArrayList<String>();
	private View mFirstWidget;

	private ErrorUtils() {
	}

	public static synchronized ErrorUtils getInstance() {
		if (sInstance == null) {
			sInstance = new ErrorUtils();
		}
		return sInstance;
	}

	/**
	 * Records a message; the first widget recorded is the one to focus.
	 */
	public void addMessage(String pMessage, View pWidget) {
		mMessages.add(pMessage);
		if (mFirstWidget == null) {
			mFirstWidget = pWidget;
		}
	}

	public boolean hasError() {
		return !mMessages.isEmpty();
	}

	/**
	 * @return the messages, one a line
	 */
	public String getMessageString() {
		StringBuilder l_builder = new StringBuilder();
		for (String l_message : mMessages) {
			if (l_builder.length() > 0) {
				l_builder.append('\n');
			}
			l_builder.append(l_message);
		}
		return l_builder.toString();
	}

	public View getFirstWidget() {
		return mFirstWidget;
	}

	public void clear() {
		mMessages.clear();
		mFirstWidget = null;
	}
}
