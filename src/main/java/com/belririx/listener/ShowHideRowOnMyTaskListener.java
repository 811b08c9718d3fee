/*
 * Expands or collapses one task row on click and records the result in mFlag and on the model.
 * Heading lines always collapse. When Util.isExpandAll is set, Util.isTaskExpanded decides the
 * state; otherwise mFlag toggles it. Expanding an encrypted task whose portfolio has no stored
 * passkey shows the encryption layout instead of the toolbar and details.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

public class ShowHideRowOnMyTaskListener implements View.OnClickListener {

	/**
	 * True after either show method and false after hideLayouts; it decides the toggle only when
	 * expand-all is off.
	 */
	private boolean mFlag;
	// Views whose visibility this listener toggles
	private RelativeLayout lRowLayot;
	private LinearLayout lBottomToolbar, mEncryptionLayout;
	private View mDivider, mDividerLower;
	private HomeModel m_model;
	private int m_position;
	private LinearLayout m_gotit, m_task_details;
	/**
	 * portfolio id required to check if portfolio passKey is available in
	 * preferences
	 */
	private Integer mPortfolioId;
	private Context mContext;

	/**
	 * Only the dividers and position come in here. The model, views, portfolio id and context must
	 * be set through the setters before a click, as onClick uses them without null checks.
	 */
	public ShowHideRowOnMyTaskListener(View p_divider, View pDividerLower,int p_position) {
		m_position = p_position;
		mDivider = p_divider;
		mDividerLower = pDividerLower;
	}

	public RelativeLayout getlRowLayot() {
		return lRowLayot;
	}

	public void setlRowLayot(RelativeLayout lRowLayot) {
		this.lRowLayot = lRowLayot;
	}

	public void setBottomToolbar(LinearLayout p_bottomToolbar) {
		this.lBottomToolbar = p_bottomToolbar;
	}

	public boolean ismFlag() {
		return mFlag;
	}

	public void setmFlag(boolean mFlag) {
		this.mFlag = mFlag;
	}

	public LinearLayout getM_gotit() {
		return m_gotit;
	}

	public void setM_gotit(LinearLayout m_gotit) {
		this.m_gotit = m_gotit;
	}

	public LinearLayout getM_task_details() {
		return m_task_details;
	}

	public void setM_task_details(LinearLayout m_task_details) {
		this.m_task_details = m_task_details;
	}

	@Override
	public void onClick(View v) {
		boolean temp = false;
		if (m_model.isHeadingLine()) {
			hideLayouts();
		} else if (Util.isExpandAll) {
			if (Util.isTaskExpanded) {
				lRowLayot.setVisibility(View.VISIBLE);
				Integer lKey = mPortfolioId;
				String lResponse = SharedPrefrence.getPasskey(mContext, String.valueOf(lKey));
				// temp is true when no passkey is stored for the portfolio, whether the lookup
				// returns null or an empty string.
				if(lResponse==null || lResponse.compareTo("")==0){
					temp=true;
				}
				
				// For an encrypted task with no passkey only the encryption layout shows; once a
				// passkey is saved, the next expansion shows the normal views.
				if(m_model.ismIsEncrypted() && temp){
					showLayoutsForEncryptedTask();
				}else{
					showLayouts();
				}
			} else {
				hideLayouts();
			}
		} else {
			// Otherwise mFlag toggles: a collapsed row expands and an expanded one collapses.
			if (!mFlag) {
				lRowLayot.setVisibility(View.VISIBLE);
				Integer lKey = mPortfolioId;
				String lResponse = SharedPrefrence.getPasskey(mContext, String.valueOf(lKey));
				if(lResponse==null || lResponse.compareTo("")==0){
					temp=true;
				}
				
				if(m_model.ismIsEncrypted() && temp){
					showLayoutsForEncryptedTask();
				}else{
					showLayouts();
				}
			} else {
				hideLayouts();
			}
		}
	}

	/**
	 * Unlike showLayouts, this leaves m_gotit and m_task_details as they were, so after
	 * hideLayouts they stay hidden.
	 */
	private void showLayoutsForEncryptedTask() {
		mEncryptionLayout.setVisibility(View.VISIBLE);
		mDividerLower.setVisibility(View.VISIBLE);
		mDivider.setVisibility(View.GONE);
		lBottomToolbar.setVisibility(View.GONE);
		mFlag = true;
		m_model.setmCurrentExpandFlag(true);
	}

	private void showLayouts() {
		mEncryptionLayout.setVisibility(View.GONE);
		mDividerLower.setVisibility(View.VISIBLE);
		mDivider.setVisibility(View.GONE);
		lBottomToolbar.setVisibility(View.VISIBLE);
		m_gotit.setVisibility(View.VISIBLE);
		m_task_details.setVisibility(View.VISIBLE);
		mFlag = true;
		m_model.setmCurrentExpandFlag(true);
	}

	/**
	 * Every managed view is hidden, the row layout included, and the upper divider shows in place
	 * of the lower one.
	 */
	private void hideLayouts() {
		mDividerLower.setVisibility(View.GONE);
		mDivider.setVisibility(View.VISIBLE);
		mEncryptionLayout.setVisibility(View.GONE);
		lBottomToolbar.setVisibility(View.GONE);
		lRowLayot.setVisibility(View.GONE);
		m_gotit.setVisibility(View.GONE);
		m_task_details.setVisibility(View.GONE);
		mFlag = false;
		m_model.setmCurrentExpandFlag(false);
	}

	public HomeModel getM_model() {
		return m_model;
	}

	public void setM_model(HomeModel m_model) {
		this.m_model = m_model;
	}

	public LinearLayout getmEncryptionLayout() {
		return mEncryptionLayout;
	}

	public void setmEncryptionLayout(LinearLayout mEncryptionLayout) {
		this.mEncryptionLayout = mEncryptionLayout;
	}

	public Integer getmPortfolioId() {
		return mPortfolioId;
	}

	public void setmPortfolioId(Integer mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
}
