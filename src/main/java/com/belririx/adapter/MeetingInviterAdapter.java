/*
 * Binds a list of meeting invitees to rows that each show a name and a delete icon. getView stores
 * the invitee for the position in the field mModel, then either inflates a new row or reuses a
 * recycled one, keeping its views in a ViewHolder stored as the row's tag. It then sets the name
 * and attaches a new delete listener built from the backing list and the row position.
 * setDataToControlls reads mModel instead of taking a parameter, so it must run after getView has
 * assigned that field for the same position.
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
import com.belririx.listener.ClickListenerForDeletingInviteeMember;
import com.belririx.model.MeetingInviteeModel;

import java.util.List;

public class MeetingInviterAdapter extends BaseAdapter 
   {
      private LayoutInflater        inflater = null;
      private List<MeetingInviteeModel>    mList;
      /**
       * Holds the invitee of the row that getView is binding now, and has meaning only for the
       * length of that call.
       */
      private MeetingInviteeModel          mModel;
      private Context                      mContext;
      private static class         ViewHolder
         {
            TextView    lName;
            ImageView   lDelete;
         }
      public MeetingInviterAdapter(Context pContext, List<MeetingInviteeModel> pList) 
         {
            mContext    = pContext;
            mList       = pList;
            inflater    =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         }
      @Override
      public int getCount()
         {
            return mList.size();
         }
      @Override
      public Object getItem(int pPos)
         {
            // Returns the position boxed as an Integer, not the invitee model, so callers of
            // getItem get a number.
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
            mModel   = mList.get(pPos);
            ViewHolder holder;
            if(pConverview   ==   null)
               {
                  holder            =   new ViewHolder();
                  // The row is inflated without a parent, so layout params on the XML root are not
                  // applied to it.
                  pConverview       =   inflater.inflate(R.layout.invitees_adapter, null);
                  // Fills the holder's two views once per new row; the tag set next lets recycled
                  // rows skip these lookups.
                  findViewById(pConverview, holder);
                  pConverview.setTag(holder);
               }
            else
               {
                  holder            =   (ViewHolder)pConverview.getTag();
               }
            setDataToControlls(holder);
            // The listener is replaced on every bind, so a recycled row's delete icon acts on the
            // position it shows now, not on the one it was first created for.
            setOnClickListenerForDeletingUserFromList(holder, pPos);
            return pConverview;
         }
      private void setDataToControlls(ViewHolder pHolder)
         {
            pHolder.lName.setText(mModel.getmInviteeName());
            
         }
      private void findViewById(View pConverview, ViewHolder pHolder)
         {
            pHolder.lDelete   =   (ImageView)pConverview.findViewById(R.id.deleteuserfromlist_imageview);
            pHolder.lName     =   (TextView)pConverview.findViewById(R.id.addinviteetolist_textview);
         }
      private void setOnClickListenerForDeletingUserFromList(ViewHolder pHolder, int pPosition)
         {
            // The listener gets the adapter's own list instance, not a copy, together with the
            // position.
            ClickListenerForDeletingInviteeMember l_Click  =   new ClickListenerForDeletingInviteeMember(mList, pPosition);
            pHolder.lDelete.setOnClickListener(l_Click);
         }
   }
