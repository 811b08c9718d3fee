/*
 * Renders a mixed list of section headers and project entries, where each HeaderSection reports
 * which kind it is. Headers get a title row that cannot be clicked. Data rows show the project
 * text with HTML markup stripped and turn grey when it matches the given project name, ignoring
 * case. Each non-null entry inflates a new view, so header and item layouts are never mixed
 * through recycling.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.activities.HeaderSection;
import com.belririx.activities.R;
import com.belririx.model.SectionData;
import com.belririx.model.SectionHeader;

import java.util.List;

public class CustomAccountingAdapter extends BaseAdapter
{
	private List<HeaderSection> mAccountingDetailList;
	private Context mContext;
	private int mTotalProjects;
	private SectionHeader section;
	private SectionData data;
	private LayoutInflater inflater = null;
	private String m_project_name;

	public CustomAccountingAdapter(Context pContext, List<HeaderSection> pList, String p_project_name)
	{
		mContext = pContext;
		mAccountingDetailList = pList;
		m_project_name = p_project_name;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return mAccountingDetailList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View view = convertView;
		HeaderSection header = mAccountingDetailList.get(position);
		// A null entry returns convertView unchanged, which may itself be null.
		if (header != null)
		{
			if (header.isHeader())
			{
				section = (SectionHeader) header;
				view = inflater.inflate(R.layout.accounting_header, null);
				// Header rows have their listeners cleared and long click disabled, so section
				// titles do not respond to taps.
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
				view.setLongClickable(false);
				TextView sectionheader = (TextView) view.findViewById(R.id.portfolio_name_textview);
				sectionheader.setText(section.getmTitle());
			}
			else
			{
				data = (SectionData) header;
				view = inflater.inflate(R.layout.accounting_items, null);
				TextView sectionData = (TextView) view.findViewById(R.id.project_name_textview);
				// Converting from HTML to a plain string decodes markup before the comparison; for
				// example, "A &amp; B" becomes "A & B".
				String l_data=Html.fromHtml(data.getmData()).toString();
				if(l_data.equalsIgnoreCase(m_project_name))
					view.setBackgroundColor(Color.parseColor("#C0C0C0"));
				else
					view.setBackgroundColor(Color.WHITE);	
				sectionData.setText(l_data);
			}
		}

		return view;
	}

}
