/*
 * RecyclerView adapter for projects, where each item shows a project name and image. Tapping an
 * item passes the project name and model to the IWelcomeProjectListener given at construction. The
 * constructor stores the caller's list directly and builds the image options once.
 * onCreateViewHolder inflates an item and the ViewHolder looks up its two views once.
 * onBindViewHolder fills them and installs the click listener for each bind.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.BaseActivityForCruun;
import com.belririx.activities.R;
import com.belririx.interfaces.IWelcomeProjectListener;
import com.belririx.model.WelcomeProjectsModel;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class WelcomeProjectsAdapter extends RecyclerView.Adapter<WelcomeProjectsAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial empty list with pList, so the adapter reads the
     * caller's list instance.
     */
    private ArrayList<WelcomeProjectsModel> projectsModelArrayList=new ArrayList<>();
    private IWelcomeProjectListener listener;
    private Context mContext;
    private BaseActivityForCruun context;
    private DisplayImageOptions mOptions1;


    /**
     * The first argument is kept as the activity, while the second Context is used for inflation
     * and image loading.
     */
    public WelcomeProjectsAdapter(BaseActivityForCruun pContext, Context context, ArrayList<WelcomeProjectsModel> pList, IWelcomeProjectListener welcomeProjectListener) {
        this.projectsModelArrayList = pList;
        this.listener = welcomeProjectListener;
        this.context=pContext;
        mContext=context;

        // Both an empty URI and a failed load show the default profile image. Bitmaps are cached
        // in memory and on disc and scaled to the view's exact size.
        mOptions1 = new DisplayImageOptions.Builder()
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated against the parent with attachToRoot false; RecyclerView adds the
        // view itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.custom_welcome_project_dialog,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {

        // These locals are final so the click listener below can capture them. Each bind captures
        // the model for its position at that moment.
        final WelcomeProjectsModel model=projectsModelArrayList.get(i);

        final String project= model.getmProjectName();

        holder.mProjectTitleTV.setText(project);

        String s = model.getmProjectImage();

        // Only null shows the default image. Any other value, empty included, is prefixed with the
        // base URL and loaded.
        if (s != null) {
            s = "http://app.example/" + s;
            Util.loadImageBitmapVisibleImage(mContext, s, holder.mProjectIV, mOptions1);

        } else {
            // Cancelling any pending load stops a previous item's image from arriving in this
            // recycled holder after the default is set.
            ImageLoader.getInstance().cancelDisplayTask(holder.mProjectIV);
            holder.mProjectIV.setImageResource(R.drawable.default_profile_image);
        }
        // A new listener replaces the old one on every bind, so a recycled item reports the
        // project it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends the name captured at bind time together with its model.
                listener.getProject(project,model);
            }
        });

    }

    @Override
    public int getItemCount() {
        return projectsModelArrayList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mProjectTitleTV;
        private ImageView mProjectIV;

        /**
         * The views are looked up once here, and onBindViewHolder reuses them on every rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mProjectTitleTV=itemView.findViewById(R.id.tv_project_title);
            mProjectIV=itemView.findViewById(R.id.iv_project_image);
        }
    }


}
