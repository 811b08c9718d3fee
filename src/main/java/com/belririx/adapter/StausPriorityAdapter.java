/*
 * Shows each string from the given list as the name text of a row, inflating rows when none is
 * available for reuse and keeping their views in a ViewHolder stored as the row's tag.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;

import java.util.List;

public class StausPriorityAdapter extends BaseAdapter 
   {
      /**
       * Held by reference, not copied, so getCount and getView always read the caller's current
       * list.
       */
      private List<String>    mAssigneeDetailList;
      private Context         mContext;
      private LayoutInflater inflater = null;
      private static class ViewHolder
      {
         TextView name;
         ImageView image;
      }
      public StausPriorityAdapter(Context pContext, List<String> pList) 
         {
            mContext    = pContext;
            mAssigneeDetailList = pList;
            // Creates the inflater for this adapter instance.
            inflater    =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         }
      @Override
      public int getCount()
         {
            return mAssigneeDetailList.size();
         }
      @Override
      public Object getItem(int pPos)
         {
            // Returns the position boxed as an Integer, not the string at that position.
            return pPos;
         }
      @Override
      public long getItemId(int pPos)
         {
            return pPos;
         }
      @Override
      public View getView(int pPos, View pConverview, ViewGroup pParent)
         {
            ViewHolder holder;
            if(pConverview   ==   null)
               {
                  holder            =   new ViewHolder();
                  // The row is inflated without a parent, so layout params on the XML root are not
                  // applied to it.
                  pConverview       =   inflater.inflate(R.layout.attachment_list, null);
                  holder.name       =   (TextView)pConverview.findViewById(R.id.assigneeName_textview);
                  holder.image      =   (ImageView)pConverview.findViewById(R.id.assigneeImage_imageview);
                  // Tagging the row with its holder lets the else branch reuse the cached views
                  // without calling findViewById again.
                  pConverview.setTag(holder);
               }
            else
               {
                  holder            =   (ViewHolder)pConverview.getTag();
               }
            // The name is set on every bind, so a recycled row shows the string for its new
            // position.
            holder.name.setText(mAssigneeDetailList.get(pPos));
            return pConverview;
         }
   }
