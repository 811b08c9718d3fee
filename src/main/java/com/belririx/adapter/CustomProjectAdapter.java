/*
 * Drop-down adapter that offers project names as suggestions for a typed prefix. items is the list
 * shared with ArrayAdapter and is what getCount and getView read. itemsAll is a copy made at
 * construction that nameFilter always searches. On a match, publishResults swaps the adapter
 * contents using clear and add. Rows show the project name with the email line hidden.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.ProjectModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CustomProjectAdapter extends ArrayAdapter implements Filterable {

	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Fixed copy of the initial projects. Because filtering reads this, a shorter prefix can bring
	 * back entries an earlier, longer prefix excluded.
	 */
	private List<ProjectModel> itemsAll = new ArrayList();
	public List<ProjectModel> suggestions;
	private List<ProjectModel> items;
	/**
	 * Reassigned in getView to whichever project was drawn most recently.
	 */
	public ProjectModel mModel;
	private DisplayImageOptions options1;

	public CustomProjectAdapter(Context context, List<ProjectModel> items) {

		super(context, 0, items);
		this.items = items;
		this.mContext = context;
		itemsAll.addAll(items);
		suggestions = new ArrayList();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the index itself; the ProjectModel comes from items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mModel = (ProjectModel) items.get(position);
		View converview = convertView;
		ViewHolder holder;
		if (converview == null) {
			holder = new ViewHolder();
			converview = inflater.inflate(R.layout.custom_drop_down, null);
			holder.l_name = (TextView) converview
					.findViewById(R.id.name_textview);
			holder.l_email = (TextView) converview
					.findViewById(R.id.email_textview);
			
			converview.setTag(holder);
		} else {
			holder = (ViewHolder) converview.getTag();
		}
		holder.l_name.setText(mModel.getmProjectName());
		// The layout's email line is not used for projects, so it is hidden on every row.
		holder.l_email.setVisibility(View.GONE);
		
		
		return converview;
	}
	
	
	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// For null input, an empty FilterResults is returned; its count of zero makes
			// publishResults do nothing.
			if (constraint != null) {
				// suggestions is a fresh list on every pass and is handed over as the result
				// values.
				suggestions = new ArrayList();
				for (ProjectModel customer : itemsAll) {
					// Matches names that begin with the typed text, ignoring case; for example
					// "ap" matches "Apollo" and "APEX" but not "Map".
					if (customer.getmProjectName().toLowerCase()
							.startsWith(constraint.toString().toLowerCase())) {
						suggestions.add(customer);
					}
				}
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();

			} else {
				filterResults = new Filter.FilterResults();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<ProjectModel> filteredList = (ArrayList<ProjectModel>) results.values;
			// Only a positive count replaces the contents; an empty result leaves the previous
			// suggestions showing.
			if (results != null && results.count > 0) {
				clear();
				for (ProjectModel c : filteredList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};
	private static class ViewHolder {
		TextView l_name, l_email;
	}
}
