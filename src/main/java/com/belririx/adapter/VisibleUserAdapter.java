/*
 * Shows users as rows with a name, a profile image and a follow or unfollow icon. The constructor
 * builds the image display options once, and all rows share them. getView stores the current model
 * in the field l_model, reuses or inflates the row with a ViewHolder kept in its tag, and then
 * sets the name, the image and the indicator. A stored image path is prefixed with the server base
 * URL before loading; a null path shows the default profile image instead.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.VisibleUserListModel;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class VisibleUserAdapter extends BaseAdapter 
   {
      private Context         mContext;
      private List<VisibleUserListModel>    mVisibleUserDetailList;
      private LayoutInflater inflater = null;
      VisibleUserListModel    l_model;
      private DisplayImageOptions     options1;
      private static class ViewHolder
      {
         TextView     l_name;
         ImageView    l_image, l_visibleindication;
      }
      /**
       * Takes a raw List. Elements are cast to VisibleUserListModel when getView reads them, so
       * any other element type throws ClassCastException at that point.
       */
      public VisibleUserAdapter(Context pContext, List pList)
         {
            mContext    = pContext;
            mVisibleUserDetailList = pList;
            inflater    =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          // Both an empty URI and a failed load show the default profile image. Bitmaps are
	          // cached in memory and on disc and scaled to the view's exact size.
	          options1 = new DisplayImageOptions.Builder()
			          .showImageForEmptyUri(R.drawable.default_profile_image)
			          .showImageOnFail(R.drawable.default_profile_image)
			          .imageScaleType(ImageScaleType.EXACTLY)
			          .cacheInMemory(true)
			          .cacheOnDisc(true)
			          .considerExifParams(true)
			          .bitmapConfig(Bitmap.Config.ARGB_8888)
			          .displayer(new SimpleBitmapDisplayer())
			          .build();
         }
      @Override
      public int getCount()
         {
            return mVisibleUserDetailList.size();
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
            // Overwritten on each call, so it holds the user of the row being bound right now.
            l_model           =   mVisibleUserDetailList.get(pPos);
            ViewHolder holder;
            if(pConverview   ==   null)
               {
                 holder            =   new ViewHolder();
                 // The row is inflated without a parent, so layout params on the XML root are not
                 // applied to it.
                 pConverview       =   inflater.inflate(R.layout.visible_users, null);
                 holder.l_name  =   (TextView)pConverview.findViewById(R.id.visible_username_textview);
                  holder.l_image            =   (ImageView)pConverview.findViewById(R.id.visible_user_imageview);
                  holder.l_visibleindication            =   (ImageView)pConverview.findViewById(R.id.visible_indication_imageview);
                 pConverview.setTag(holder);
               }
            else
               {
                  holder           =   (ViewHolder)pConverview.getTag();
               }
            holder.l_name.setText(l_model.getmVUserName());
            String l_image             =  l_model.getmVUserImage();
            // Only null goes to the default branch. An empty path still becomes the bare base URL
            // and is passed to the loader.
            if(l_image  !=   null)
               {
	                l_image               =  "http://app.example/" + l_image;
                  Util.loadImageBitmapVisibleImage(mContext, l_image, holder.l_image, options1);
               }
            else
               {
                  // Cancelling any pending load stops an earlier row's download from replacing the
                  // default image on a recycled row.
                  ImageLoader.getInstance().cancelDisplayTask(holder.l_image);
                  holder.l_image.setImageResource(R.drawable.default_profile_image);
               }
            boolean l_indication       =  l_model.getmVIndication();
            // true shows the follow drawable and false shows unfollow. Both branches set an image,
            // so a recycled row never keeps the old icon.
            if(l_indication)
               {
                 holder.l_visibleindication.setImageResource(R.drawable.follow);
               }
            else
               {
                 holder.l_visibleindication.setImageResource(R.drawable.unfollow);
               }
            return pConverview;
         }
   }
