/*
 * Toggles one feed row between expanded and collapsed by showing or hiding its comment views, an
 * encryption panel and an extra view shown for longer threads. The setters wire in the row's
 * views, context, model and comment count before the first click. onClick reads the global flags
 * in Util and the header text of DashBoardActivity to choose one of three layout methods. Each
 * layout method records the resulting state in mFlag and in the model's current-expand flag, so
 * the next click reverses it unless expand-all mode is on.
 */
package com.belririx.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.R;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.List;

public class ShowThreeComments implements View.OnClickListener {

	private LinearLayout lMiddleLayout;
	private RelativeLayout lBottombar;
	private RelativeLayout lRowLayot;
	private TextView lCommentCount;
	private Context mContext;
	private ImageView lPeopleImageView;
	private LinearLayout lOptionsMenu;
	private LinearLayout lShowAllComments;
	private boolean mFlag;
	private boolean isEncrypted = false;
	private Integer mPortfolioId;
	private HomeModel mModel;
	private LinearLayout mEncryptionLayout;
	private TextView mEncryptionTextView;
	private View lView;
	/**
	 * Decides what an expand shows: 0 shows only the count view, 1 to 3 show the comments and
	 * popup, and more than 3 also show lView.
	 */
	private int lTotalComments;
	private List<Boolean> m_list;
	private int m_position;
	private RelativeLayout lCommentPopup_rl;
	
	public LinearLayout getlMiddleLayout() {
		return lMiddleLayout;
	}

	public void setlMiddleLayout(LinearLayout lMiddleLayout) {
		this.lMiddleLayout = lMiddleLayout;
	}

	public RelativeLayout getlRowLayot() {
		return lRowLayot;
	}

	public void setlRowLayot(RelativeLayout lRowLayot) {
		this.lRowLayot = lRowLayot;
	}

	public void setlCommentCountTextView(TextView lCommentCount) {
		this.lCommentCount = lCommentCount;
	}

	public TextView getlCommentCountTextView() {
		return lCommentCount;
	}

	public void setlTotalComments(int lTotalComments) {
		this.lTotalComments = lTotalComments;
	}

	public int getlTotalComments() {
		return lTotalComments;
	}
       
	@Override
	public void onClick(View arg0) {
		// In expand-all mode the global Util.isTaskExpanded picks expand or collapse and this
		// row's mFlag is ignored, so every row follows the same global state.
		if (Util.isExpandAll) {
			if(Util.isTaskExpanded){
				// The encryption panel replaces the comments only when the header text equals the
				// activity stream string resource; on any other screen an encrypted row expands
				// like a plain one.
				if (DashBoardActivity.mHeader.getText().toString().equals(mContext.getString(R.string.activity_stream)) && isEncrypted) {	
					setLayoutOnExpandForEncryptedTask();
				}else
				setLayoutsOnExpand();
			}else{
				setLayoutsOnCollapse();
			}
		} else {
			// Outside expand-all mode the click toggles: mFlag false means the row is collapsed,
			// so it expands.
			if (!mFlag) {
				if (DashBoardActivity.mHeader.getText().toString().equals(mContext.getString(R.string.activity_stream)) && isEncrypted) {	
					setLayoutOnExpandForEncryptedTask();
				}else
				setLayoutsOnExpand();
			} else {
				setLayoutsOnCollapse();
			}
		}
	}


	/**
	 * mEncryptionLayout, lMiddleLayout, lCommentCount, lCommentPopup_rl, lView and mModel must all
	 * be set before this runs, or a NullPointerException is thrown.
	 */
	private void setLayoutsOnExpand() {
		mEncryptionLayout.setVisibility(View.GONE);
		if(lTotalComments > 0){
			lMiddleLayout.setVisibility(View.VISIBLE);
			lCommentCount.setVisibility(View.GONE);
			lCommentPopup_rl.setVisibility(View.VISIBLE);
			// Example: with 5 comments lView is shown too; with 2 comments only the middle layout
			// and the popup are shown.
			if(lTotalComments > 3)
				lView.setVisibility(View.VISIBLE);
			else
				lView.setVisibility(View.GONE);
		}else{
			// With no comments nothing opens and the count stays visible, but the state below is
			// still recorded as expanded.
			lView.setVisibility(View.GONE);
			lMiddleLayout.setVisibility(View.GONE);
			lCommentPopup_rl.setVisibility(View.GONE);
			lCommentCount.setVisibility(View.VISIBLE);
		}
		// mFlag drives the next toggle, and the model carries the same state for the HomeModel.
		mFlag = true;
		mModel.setmCurrentExpandFlag(true);
	}

	/**
	 * Shows only the encryption panel; lCommentCount's visibility is left as it was.
	 */
	private void setLayoutOnExpandForEncryptedTask() {
		mEncryptionLayout.setVisibility(View.VISIBLE);
		lMiddleLayout.setVisibility(View.GONE);
		lCommentPopup_rl.setVisibility(View.GONE);
		lView.setVisibility(View.GONE);
		mFlag = true;
		mModel.setmCurrentExpandFlag(true);
	}

	/**
	 * Collapse gives the same result whatever lTotalComments is: only the count view stays
	 * visible.
	 */
	private void setLayoutsOnCollapse() {
		mEncryptionLayout.setVisibility(View.GONE);
		lMiddleLayout.setVisibility(View.GONE);
		lCommentCount.setVisibility(View.VISIBLE);
		lCommentPopup_rl.setVisibility(View.GONE);
		
		lView.setVisibility(View.GONE);
		
		mFlag = false;
		mModel.setmCurrentExpandFlag(false);
	}

	public RelativeLayout getlBottombar() {
		return lBottombar;
	}

	public void setlBottombar(RelativeLayout lBottombar) {
		this.lBottombar = lBottombar;
	}

	public ImageView getlPeopleImageView() {
		return lPeopleImageView;
	}

	public void setlPeopleImageView(ImageView lPeopleImageView) {
		this.lPeopleImageView = lPeopleImageView;
	}

	public LinearLayout getlOptionsMenu() {
		return lOptionsMenu;
	}

	public void setlOptionsMenu(LinearLayout lOptionsMenu) {
		this.lOptionsMenu = lOptionsMenu;
	}

	public LinearLayout getlShowAllComments() {
		return lShowAllComments;
	}

	public void setlShowAllComments(LinearLayout lShowAllComments) {
		this.lShowAllComments = lShowAllComments;
	}

	public View getlView() {
		return lView;
	}

	public void setlView(View lView) {
		this.lView = lView;
	}
	
	public void setStateFlagOfRow(List<Boolean> p_list){
		this.m_list = p_list;
	}

	public boolean ismFlag() {
		return mFlag;
	}

	public void setmFlag(boolean mFlag) {
		this.mFlag = mFlag;
	}

	public RelativeLayout getlCommentPopup_rl() {
		return lCommentPopup_rl;
	}

	public void setlCommentPopup_rl(RelativeLayout lCommentPopup_rl) {
		this.lCommentPopup_rl = lCommentPopup_rl;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public TextView getmEncryptionTextView() {
		return mEncryptionTextView;
	}
	public void setmEncryptionTextView(TextView mEncryptionTextView) {
		this.mEncryptionTextView = mEncryptionTextView;
	}

	public Integer getmPortfolioId() {
		return mPortfolioId;
	}
	public void setmPortfolioId(Integer mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}
	
	public LinearLayout getmEncryptionLayout() {
		return mEncryptionLayout;
	}
	public void setmEncryptionLayout(LinearLayout mEncryptionLayout) {
		this.mEncryptionLayout = mEncryptionLayout;
	}

	public HomeModel getmModel() {
		return mModel;
	}
	public void setmModel(HomeModel p_model) {
		this.mModel = p_model;
	}

}
