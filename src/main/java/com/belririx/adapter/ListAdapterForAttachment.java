package com.belririx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.activities.R;

import java.util.List;

/**
 * <h1>ListAdapterForAttachment</h1> <p>This is the adapter for the Custom List view
 * showing the names of attached files.
 */
public class ListAdapterForAttachment extends BaseAdapter {

    /**
     * Each adapter keeps its own inflater, from its own context.
     */
    private LayoutInflater inflater = null;

    private Context mContext;
    private List<String> imageMap;
    private ListView listview;
    private static final int ICON_FILE = R.drawable.attachment;

    /**
     * <h1>ListAdapterForAttachment</h1>
     *
     * <p>
     * This is the adapter for the list of attachments,
     * </p>
     *
     * @param p_context    Context
     * @param p_imagemap   Names of the attached files for the List.
     * @param p_listaritem List view showing the attachments
     */
    public ListAdapterForAttachment(
            Context p_context, List<String> p_imagemap, ListView p_listaritem) {
        mContext = p_context;
        // The list is kept by reference. Changes made to it appear after notifyDataSetChanged.
        imageMap = p_imagemap;
        listview = p_listaritem;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return imageMap.size();
    }

    public Object getItem(int position) {
        // This returns the position rather than the file name, so callers read the name from the
        // list themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Only a freshly inflated row gets its color, size and icon. A recycled row keeps the
        // styling from its first inflation, so this styling must stay the same for every row.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            vi = inflater.inflate(R.layout.directoriestext, null);
            ViewHolder lHolder = new ViewHolder();
            // The root of R.layout.directoriestext must itself be a TextView. Both this cast and
            // the one below for recycled rows depend on that.
            TextView lText = (TextView) vi;
            lText.setTextColor(Color.parseColor("#a1a1a1"));
            lText.setTextSize(12);
            int icon = ICON_FILE;
            lText.setCompoundDrawablePadding(4);
            lText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        // recycled rows must show the name for their current position
        String l_file_name = imageMap.get(position);
        ((TextView) vi).setText(l_file_name);
        return vi;
    }

    private static class ViewHolder {
        public TextView fileName;
        public TextView fileSize;
    }
}
