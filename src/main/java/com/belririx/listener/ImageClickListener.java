/*
 * Logs the user name of the attached stream model on each tap. setModel must be called first,
 * because the model starts null.
 */
package com.belririx.listener;

import android.util.Log;
import android.view.View;

import com.belririx.model.ActivityStreamModel;

public class ImageClickListener implements View.OnClickListener
{

	private ActivityStreamModel model = null;

	@Override
	public void onClick(View v)
	{
		String l_title = model.getmUserName();
		Log.i("title",l_title);
	}

	public ActivityStreamModel getModel()
	{
		return model;
	}

	public void setModel(ActivityStreamModel model)
	{
		this.model = model;
	}

}
