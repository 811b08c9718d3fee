/*
 * Click listener that moves input focus to the comment EditText it was given.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class PostCommentAreaListener implements View.OnClickListener {

	private Context m_context;
	private EditText m_text_area;

	public PostCommentAreaListener(Context p_context, EditText p_text_area) {
		m_context = p_context;
		m_text_area = p_text_area;
	}

	@Override
	public void onClick(View pView) {
		// Only focus is requested; no keyboard is shown here.
		m_text_area.requestFocus();
	}
}
