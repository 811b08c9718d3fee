/*
 * Shows the count given to the constructor as a short toast on each click; there is no setter, so
 * the count never changes.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class RightArrowClickListener implements View.OnClickListener {

	private Context m_context;
	private int m_count;
	
	public RightArrowClickListener(Context p_context,int p_count){
		m_context = p_context;
		m_count = p_count;
	}
	@Override
	public void onClick(View v) {
		Toast.makeText(m_context,""+m_count,Toast.LENGTH_SHORT).show();
	}

}
