/*
 * Delays moving focus to a comment field by one second after it gains focus, and lets only one
 * position hold focus at a time.
 */
package com.belririx.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.belririx.model.HomeModel;

public class PostCommentFocusClickListener implements View.OnFocusChangeListener {

	private Context m_context;
	private EditText m_post_comment_area;
	private int m_position;
	private HomeModel m_model;
	private int lastFocussedPosition = -1;
	private Handler handler = new Handler();


	/**
	 * This must be called before any focus change, because onFocusChange reads these fields.
	 */
	public void setProperties(Context p_context, EditText p_post_comment_area, int p_position, HomeModel p_model) {
		m_context = p_context;
		m_post_comment_area = p_post_comment_area;
		m_position = p_position;
		m_model = p_model;
	}

	@Override
	public void onFocusChange(View pV, boolean hasFocus) {
		if (hasFocus) {
			handler.postDelayed(new Runnable(){
				public void run() {
					// Position -1 means nothing holds focus. Focus is taken only when nothing
					// holds it or the same position asks again.
					if (lastFocussedPosition == -1 || lastFocussedPosition == m_position) {
						lastFocussedPosition = m_position;
						m_post_comment_area.requestFocus();
					}
				}
			}, 1000);
		}
		else{
			// Losing focus clears the held position and makes the field unfocusable.
			lastFocussedPosition = -1;
			m_post_comment_area.setFocusable(false);
		}
	}
}
