/*
 * Fixed three-row list. Each row has a decrease arrow, an increase arrow and a time-slot text
 * view. getView stores the row's holder in the field holder, and the two listener methods read
 * that field, so they must run after getView has set it. Each arrow gets a new listener built from
 * the context and the row position. getView sets no text itself.
 */
package com.belririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.listener.LeftArrowClickListener;
import com.belririx.listener.RightArrowClickListener;
import com.belririx.model.VisibleUserListModel;

public class TimePickerAdapter extends BaseAdapter
   {
      private Context         mContext;
      private LayoutInflater inflater = null;
      VisibleUserListModel    l_model;
      /**
       * Shared with the listener methods. It refers to the holder of the row being bound at that
       * moment.
       */
      ViewHolder holder;
      private static class ViewHolder
      {
         private TextView     mLeftArrow, mRightArrow, mTimeSlot;
      }
      public TimePickerAdapter(Context pContext)
         {
            mContext    = pContext;
            inflater    =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         }
      @Override
      public int getCount()
         {
            // The row count does not depend on any data; positions are always 0, 1 and 2.
            return 3;
         }
      @Override
      public Object getItem(int pPos)
         {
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
            if(pConverview   ==   null)
               {
                 holder            =   new ViewHolder();
                 pConverview       =   inflater.inflate(R.layout.time_slots, null);
                 // The increasetime view is the right arrow and the decreasetime view is the left
                 // arrow.
                 holder.mRightArrow       =   (TextView)pConverview.findViewById(R.id.increasetime_textview);
                 holder.mLeftArrow        =   (TextView)pConverview.findViewById(R.id.decreasetime_textview);
                 holder.mTimeSlot        =   (TextView)pConverview.findViewById(R.id.times);
                 pConverview.setTag(holder);
               }
            else
               {
                  holder           =   (ViewHolder)pConverview.getTag();
               }
            // Both listeners are replaced on every bind, so a recycled row's arrows report the
            // position it holds now.
            setOnclickListenerforLeftArrow(pPos);
            setOnclickListenerforRightArrow(pPos);
            return pConverview;
         }
      private void setOnclickListenerforRightArrow(int pPos)
         {
            // Each click listener carries the row position, which tells it which of the three
            // slots was tapped.
            RightArrowClickListener l_right     =  new RightArrowClickListener(mContext, pPos);
            holder.mRightArrow.setOnClickListener(l_right);
         }
      private void setOnclickListenerforLeftArrow(int pPos)
         {
            LeftArrowClickListener l_left     =  new LeftArrowClickListener(mContext, pPos);
            holder.mLeftArrow.setOnClickListener(l_left);
         }
   }
