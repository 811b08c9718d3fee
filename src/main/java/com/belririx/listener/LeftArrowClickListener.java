/*
 * Shows a short toast with the count given at construction; for example, a count of 3 shows "3".
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class LeftArrowClickListener implements View.OnClickListener {
	private Context m_context;
	private int m_count = 0;

	public LeftArrowClickListener(Context p_context, int p_count) {
		this.m_context = p_context;
		this.m_count = p_count;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(m_context, m_count + "", Toast.LENGTH_SHORT).show();
	}

}
