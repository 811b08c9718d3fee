/*
 * Shows chosen attachments in a grid, each cell captioned with the file name and size. Each entry
 * is a map whose file_name, file_size and file_path keys getView reads. For every entry it gets an
 * angle from the file path's URI. Files whose extension is in Util.format are passed to
 * Util.loadImageBitmap1 together with the cell's progress views. Any other file gets an empty
 * picture.
 */
package com.belririx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.util.Util;

import java.util.List;
import java.util.Map;

public class GridAdapterForAttachment extends android.widget.BaseAdapter {

	private Context mContext;
	private List<Map> imageMap;
	private LayoutInflater inflater = null;
	private GridView gridView;

	public GridAdapterForAttachment(Context c, List<Map> pImageMap,
			GridView gridView) {

		mContext = c;
		imageMap = pImageMap;
		this.gridView = gridView;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return imageMap.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		String l_file_size;
		if (convertView == null) {

			vi = inflater.inflate(R.layout.grid_items_for_attachment, null);
			holder = new ViewHolder();

			holder.itemImage = (ImageView) vi.findViewById(R.id.item_image);
			holder.itemText = (TextView) vi.findViewById(R.id.item_text);
			holder.progressBarLayout = (LinearLayout) vi
					.findViewById(R.id.linlaHeaderProgress);
			// The progress layout is made visible only when a cell is first inflated. Recycled
			// cells keep whatever visibility they already have.
			holder.progressBarLayout.setVisibility(View.VISIBLE);
			holder.pb = (ProgressBar) vi.findViewById(R.id.pbHeaderProgress);
			holder.middleLayout = (FrameLayout) vi
					.findViewById(R.id.middleLayout);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		Map l_map = imageMap.get(position);

		String l_file_name = (String) l_map.get("file_name");
		// file_size must be stored as a Long. It is shown unconverted with a "kb" suffix, so 120
		// becomes "photo.jpg / 120kb".
		l_file_size = ((Long) l_map.get("file_size")).toString();
		// The extension keeps its dot and original case; for example "photo.JPG" gives ".JPG",
		// which is looked up in Util.format exactly as it is. The name must contain a dot, because
		// lastIndexOf otherwise returns -1 and substring throws.
		int l_index = l_file_name.lastIndexOf(".");
		String extension = l_file_name.substring(l_index);
		holder.itemText.setText(l_file_name + " / " + l_file_size + "kb");
		Uri uri = Uri.parse(l_map.get("file_path").toString());

		// This angle is handed to the loader along with the image view and the progress views.
		int pAngle = Util.getOrientationFromURI(mContext, uri);

		if (Util.format.contains(extension)) {
			Util.loadImageBitmap1(mContext, l_map.get("file_path").toString(),
					holder.itemImage, holder.progressBarLayout, holder.pb,
					holder.middleLayout, pAngle);
		} else {
			// Files that are not images clear the picture, so a recycled cell cannot keep an
			// earlier preview.
			holder.itemImage.setImageDrawable(null);
		}

		return vi;

	}

	private static class ViewHolder {
		public TextView itemText;
		public ImageView itemImage;
		public LinearLayout progressBarLayout;
		public ProgressBar pb;
		public FrameLayout middleLayout;
	}
}
