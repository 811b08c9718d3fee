/*
 * Drop-down adapter for plain strings with a case-insensitive prefix filter. The constructor
 * passes the caller's list to the ArrayAdapter superclass, keeps it as items, and copies it into
 * items_all so that every filter run starts from the full set. performFiltering collects the
 * matches from items_all. publishResults then clears the adapter and adds those matches, which
 * rewrites items as well, because ArrayAdapter works on that same list instance. Touching a row
 * hides the soft keyboard.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belririx.activities.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SearchDropDownAdapter extends ArrayAdapter implements Filterable
   {
      private LayoutInflater        inflater = null;
      private Context                      mContext;
      private List<String>      items;
      /**
       * A snapshot taken at construction. Later clear and add calls leave it untouched, so earlier
       * filtering never narrows later searches.
       */
      private List<String>      items_all;
      private List<String>      suggestions;
      private DisplayImageOptions               options1;
      private static class ViewHolder
      {
         TextView l_name;
      }
      public SearchDropDownAdapter(Context pContext, List<String> pItems)
      {

         // Resource id 0 is passed because getView inflates its own layout and does not use the
         // superclass's.
         super(pContext, 0, pItems);
         items      =  pItems;
         mContext   =  pContext;
         items_all  =  new ArrayList<String>();
         // The copy is needed because clear in publishResults empties pItems itself.
         items_all.addAll(pItems);
         suggestions =  new ArrayList<String>();
         // Writes this adapter's own inflater.
         this.inflater  =   (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }
      @Override
      public int getCount()
      {
         return items.size();
      }
      @Override
      public Object getItem(int pPosition)
         {
            return items.get(pPosition);
         }
      @Override
      public long getItemId(int pPosition)
         {
            return pPosition;
         }
      @Override
      public View getView(final int pPosition, View pConverView, ViewGroup pParent)
         {

            ViewHolder l_holder;
            if (pConverView == null)
         {
            l_holder = new ViewHolder();
            pConverView = inflater.inflate(R.layout.custom_drop_down, null);
            l_holder.l_name   =   (TextView)pConverView.findViewById(R.id.user_name_textview);

            pConverView.setTag(l_holder);
         }
         else
         {
            l_holder =   (ViewHolder)pConverView.getTag();
         }
            // A new touch listener is set on every bind, replacing the one the recycled row had.
            pConverView.setOnTouchListener(new View.OnTouchListener()
            {
               @Override
               public boolean onTouch(View view, MotionEvent pEvent)
               {
                  // The keyboard is hidden only on ACTION_DOWN. Returning false leaves the event
                  // unconsumed, so the row's normal selection still receives it.
                  if (pEvent.getAction() == MotionEvent.ACTION_DOWN)
                  {
                     InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                  }
               return false;
               }
            });

            // The text comes from items, the list that publishResults rewrites, so the row shows
            // the filtered entry at this position.
            l_holder.l_name.setText(items.get(pPosition));
         return pConverView;
         }
      @Override
      public Filter getFilter()
         {
            return nameFilter;
         }

      Filter nameFilter =  new Filter()
         {
            @Override
            protected FilterResults performFiltering(CharSequence pConstraint)
            {
               FilterResults l_filterResults;

               if(pConstraint !=  null)
               {
                  // suggestions gets a new list on every run and that list is passed out as the
                  // result values.
                  suggestions = new ArrayList<String>();
                  for(String l_customer : items_all)
                  {
                     // Both sides are lowercased before the prefix test. For example, the
                     // constraint "Jo" matches "john" and "JOANNA" but not "Bjorn".
                     if(l_customer.toLowerCase().startsWith(pConstraint.toString().toLowerCase()))
                     {
                        suggestions.add(l_customer);
                     }
                  }
                  l_filterResults   =  new FilterResults();
                  l_filterResults.values  =  suggestions;
                  l_filterResults.count   =  suggestions.size();
               }
               else
               {
                  // An empty FilterResults has count 0, so publishResults leaves the current
                  // contents as they are.
                  l_filterResults   =  new FilterResults();//no constraint given
               }
               return l_filterResults;
            }
            @Override
            protected void publishResults(CharSequence pConstraint, FilterResults pResults)
            {
               ArrayList<String> l_filteredList  =  (ArrayList<String>) pResults.values;
               // Contents are replaced only when there is at least one match. With zero matches
               // the previous list stays on screen.
               if(pResults !=  null && pResults.count>0)
               {
                  // clear and add change the list shared with items; notifyDataSetChanged then
                  // makes the drop-down redraw with the matches.
                  clear();
                  for(String l_temp : l_filteredList)
                  {
                     add(l_temp);
                  }
                  notifyDataSetChanged();
               }
            }
         };
   }
