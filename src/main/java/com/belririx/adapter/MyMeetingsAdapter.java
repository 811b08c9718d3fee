/*
 * Shows a user's meetings as rows holding a title, a creation date-time and a profile image loaded
 * through Universal Image Loader. getView puts the current model and holder into the fields mModel
 * and mHolder. setTextOnInputField and setOnClickListener then read those fields, so both must run
 * after getView has set them for the same position. For a new row, findViewById fills the holder
 * and tags the row, and later recycled rows get the holder back from that tag. The image display
 * options are built once in the constructor and shared by all rows.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.listener.ClickListenerOnMeetingRow;
import com.belririx.model.MyMeetingModel;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MyMeetingsAdapter extends BaseAdapter
   {
       private Context                      mContext;
       private LayoutInflater               mInflater;
       private List<MyMeetingModel>         mMeetingsList;
       /**
        * mModel and mHolder are scratch state for the row being bound. The helper methods read
        * them instead of taking parameters.
        */
       private MyMeetingModel               mModel;
       private ViewHolder                   mHolder;
       private DisplayImageOptions options1;
      public MyMeetingsAdapter(Context context, List<MyMeetingModel> pMeetingsList)
      {
          mContext    = context;
          mInflater   = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          mMeetingsList    = pMeetingsList;
          initializeImageLoaderConfiguration();
      }   

      private void initializeImageLoaderConfiguration()
      {
	      // Both an empty URI and a failed load show the default profile image. Bitmaps are cached
	      // in memory and on disc, and EXACTLY scales each one to the target view's size.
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

      public static class   ViewHolder
         {
             private TextView  l_meetingTitle, l_meetingDescription;
             private LinearLayout l_gotoMeetingDetails;
             private ImageView l_userImage;
         }
       @Override
       public int getCount()
          {
             return mMeetingsList.size();
          }
       @Override
       public Object getItem(int pPos)
          {
             // Unlike getItemId, this returns the meeting model itself.
             return mMeetingsList.get(pPos);
          }
       @Override
       public long getItemId(int pPos)
          {
             return pPos;
          }
       @Override
       public View getView(int pPos, View pConverview, ViewGroup pParent)
          {
             mModel    = mMeetingsList.get(pPos);
             if (pConverview == null)
            {
               // The row is inflated with the parent but with attachToRoot false, so the XML
               // layout params apply while the list still adds the row itself.
               pConverview    =  mInflater.inflate(R.layout.custom_meetings, pParent, false);
               mHolder  =  new    ViewHolder();
               // Besides finding the views, this tags the row with mHolder; the else branch below
               // depends on that tag.
               findViewById(pConverview);
            }
         else
            {
             mHolder  =  (ViewHolder)pConverview.getTag();
            }
         setTextOnInputField();
         setOnClickListener();
         return pConverview;
          }
       private void setOnClickListener()
         {
            // A new listener is created on every bind with the context and this row's model, so a
            // recycled row opens the meeting it shows now.
            ClickListenerOnMeetingRow l_listener      =  new ClickListenerOnMeetingRow(mContext, mModel);
            mHolder.l_gotoMeetingDetails.setOnClickListener(l_listener);
         }
       private void setTextOnInputField()
          {
             // The title is trimmed before display. A null title skips the setText call.
             if(mModel.getmMeetingTitle() !=   null)
                {
                   mHolder.l_meetingTitle.setText(mModel.getmMeetingTitle().trim());
                }
             // The second text view receives the creation date-time string from the model.
             mHolder.l_meetingDescription.setText(mModel.getmCreateDateTime());
             // --- set profile image from server
             String l_image   =  mModel.getmImageURL();

             // The model holds a path relative to the server. A null or empty path falls through
             // to the default image.
             if(l_image  !=  null && !l_image.equals(""))
             {
                 l_image      =  "http://app.example/" + l_image;
                 Util.loadImageBitmapVisibleImage(mContext, l_image, mHolder.l_userImage, options1);
             }
             else
             {
                 // Cancelling any pending load on this view stops an earlier row's download from
                 // arriving after the default image is set on a recycled row.
                 ImageLoader.getInstance().cancelDisplayTask(mHolder.l_userImage);
                 mHolder.l_userImage.setImageResource(R.drawable.default_profile_image);
             }

          }
       private void findViewById(View pConverview)
          {
             mHolder.l_userImage   =   (ImageView)pConverview.findViewById(R.id.userImage_imageview);
              mHolder.l_meetingTitle            =   (TextView)pConverview.findViewById(R.id.meeting_title_textview);
              mHolder.l_meetingDescription      =   (TextView)pConverview.findViewById(R.id.meeting_description_textview);
              mHolder.l_gotoMeetingDetails      =   (LinearLayout)pConverview.findViewById(R.id.meeting_details_linearlayout);
              pConverview.setTag(mHolder);
          }
   }
