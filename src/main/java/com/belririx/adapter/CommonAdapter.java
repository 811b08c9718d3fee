/*
 * Shows a list of menu labels and greys out the delete, nudge and edit entries when the matching
 * flag is false. The first inflation stores the text view's default colour list in the row tag, so
 * a recycled row can be reset before any greying is applied.
 */
package com.belririx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.activities.R;

import java.util.List;

public class CommonAdapter extends BaseAdapter
{

	private List<String> mDetailList;
	private Context mContext;
	private LayoutInflater inflater = null;
	private boolean m_isDelete;
	private boolean m_isNudge;
	private boolean mIsEdit;
	
	public CommonAdapter(Context pContext, List<String> pList, boolean p_isDelete, boolean p_isNudge, boolean isEdit)
	{
		mContext = pContext;
		mDetailList = pList;
		m_isDelete = p_isDelete;
		mIsEdit = isEdit;
		m_isNudge = p_isNudge;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public int getCount()
	{
		return mDetailList.size();
	}

	
	public Object getItem(int position)
	{
		return position;
	}

	
	public long getItemId(int position)
	{
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View result;
		if (convertView == null)
		{
			result = inflater.inflate(R.layout.status_priority, null);
			// The tag keeps the layout's original ColorStateList for later resets.
			result.setTag(((TextView) result.findViewById(android.support.design.R.id.text)).getTextColors());
		}
		else
		{
			result = convertView;
		}
		TextView view = (TextView) result.findViewById(android.support.design.R.id.text);
		// Without this reset, a row recycled from a greyed "Delete this task" label would stay
		// grey when it shows an enabled label.
		view.setTextColor((ColorStateList) result.getTag());
		// Labels are matched ignoring case; for example, "delete THIS task" is greyed when
		// m_isDelete is false.
		if (!m_isDelete && mDetailList.get(position).equalsIgnoreCase("Delete this task"))
			view.setTextColor(Color.parseColor("#C0C0C0"));
		if (!m_isNudge && mDetailList.get(position).equalsIgnoreCase("Nudge assignee"))
			view.setTextColor(Color.parseColor("#C0C0C0"));
		if (!mIsEdit && mDetailList.get(position).equalsIgnoreCase("Edit this task"))
			view.setTextColor(Color.parseColor("#C0C0C0"));
		view.setText(mDetailList.get(position));
		return result;
	}

}
