/*
 * Drop-down adapter for assignees, where each row shows a full name and an email. Its filter
 * matches the typed text as a case-insensitive prefix of the full name, first name, last name or
 * email. The constructor passes the caller's list to the ArrayAdapter superclass and keeps a copy
 * in itemsAll, so each filter run searches the full set. publishResults clears the adapter and
 * refills it with the matches, which changes the caller's list too. getView records the assignee
 * being bound in the public field mModel.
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
import com.belririx.model.AssigneeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ShowUserListDropDownAdapter extends ArrayAdapter implements Filterable
   {
      /**
       * items is the same instance given to super, so clear and add in publishResults change what
       * getCount and getView read.
       */
      private List<AssigneeModel>      items;
      private List<AssigneeModel>      itemsAll;
      /**
       * Public, and replaced with a new list on every filter run.
       */
      public List<AssigneeModel>       suggestions;
      private LayoutInflater    inflater = null;
      private Context                  mContext;
      /**
       * Set by getView to the assignee of the row drawn most recently. Its value therefore follows
       * drawing order, not what the user picked.
       */
      public AssigneeModel             mModel;
      private DisplayImageOptions      options1;
      private static class             ViewHolder
      {
         TextView l_name, l_email;
      }
      public ShowUserListDropDownAdapter(Context pContext, List<AssigneeModel> pItems)
      {

         super(pContext, 0, pItems);
         items      =  pItems;
         mContext   =  pContext;
         itemsAll   =  new ArrayList<AssigneeModel>();
         itemsAll.addAll(pItems);
         suggestions =  new ArrayList<AssigneeModel>();
         inflater    =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }


      @Override
      public int getCount()
      {
         return items.size();
      }
      @Override
      public Object getItem(int pPosition)
         {
           // Returns the position boxed as an Integer, not the AssigneeModel at that position.
           return pPosition;
         }
      @Override
      public long getItemId(int pPosition)
         {
           return pPosition;
         }
      @Override
      public View getView(int pPosition, View pConverView, ViewGroup pParent)
         {
            mModel         =  items.get(pPosition);
            ViewHolder l_holder;
            if (pConverView == null)
            {
               l_holder = new ViewHolder();
               // The row is inflated without a parent, so layout params on the XML root are not
               // applied to it.
               pConverView = inflater.inflate(R.layout.custom_drop_down, null);
               l_holder.l_name      =   (TextView)pConverView.findViewById(R.id.name_textview);
               l_holder.l_email     =   (TextView)pConverView.findViewById(R.id.email_textview);
               pConverView.setTag(l_holder);
            }
            else
            {
               l_holder =   (ViewHolder)pConverView.getTag();
            }

            // Name and email are both set on every bind, replacing whatever a recycled row showed
            // before.
            l_holder.l_name.setText(mModel.getmFullName());
            l_holder.l_email.setText(mModel.getmEmail());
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
                  suggestions = new ArrayList<AssigneeModel>();
                  for(AssigneeModel l_customer : itemsAll)
                  {
                     // The else-if chain adds each assignee at most once. For example, with "ann",
                     // an assignee whose full name is "Ann Lee" and whose email is "ann@x" is
                     // added by the first branch only.
                     if(l_customer.getmFullName().toLowerCase().startsWith(pConstraint.toString().toLowerCase()))
                     {
                        suggestions.add(l_customer);
                     }
                     else if(l_customer.getmFirstName().toLowerCase().startsWith(pConstraint.toString().toLowerCase()))
                     {
                        suggestions.add(l_customer);
                     }
                     else if(l_customer.getmLastName().toLowerCase().startsWith(pConstraint.toString().toLowerCase()))
                     {
                        suggestions.add(l_customer);
                     }
                     else if(l_customer.getmEmail().toLowerCase().startsWith(pConstraint.toString().toLowerCase()))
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
                  // An empty FilterResults has count 0, so publishResults makes no change.
                  l_filterResults   =  new FilterResults();//no constraint given
               }
               return l_filterResults;
            }
            @Override
            protected void publishResults(CharSequence pConstraint, FilterResults pResults)
            {
               ArrayList<AssigneeModel> l_filteredList  =  (ArrayList<AssigneeModel>) pResults.values;
               // Contents are replaced only when something matched. With zero matches the previous
               // list stays visible.
               if(pResults !=  null && pResults.count>0)
               {
                  // clear empties the list the caller passed in. itemsAll still keeps every
                  // assignee for later searches.
                  clear();
                  for(AssigneeModel l_temp : l_filteredList)
                  {
                     add(l_temp);
                  }
                  notifyDataSetChanged();
               }
            }
         };
   }
