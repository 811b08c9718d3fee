/*
 * Shows the members of a project in a RecyclerView, one row per ManageProjectsModel with name,
 * email, profile picture, follow icon and a can-add-others checkbox. onCreateViewHolder inflates
 * the shared member row layout and its ViewHolder looks up the controls once; onBindViewHolder
 * fetches the model for the position and setDataToControlls copies its fields into the controls.
 * The adapter reads the list it was given on every call, so changes to that list show only after
 * the adapter is notified. The session user id, project id and can-add flag are kept from
 * construction.
 */
package com.belririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.model.ManageProjectsModel;
import com.belririx.swipelistview.SwipeListView;
import com.belririx.util.CircularImageView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * <h1>ManageProjectsAdapter</h1> <p>The <code>ManageProjectsAdapter</code> the structure of the
 * List View Controls
</p>
 */
public class ManageProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context mContext;
    private List<ManageProjectsModel> mManageUserList;
    private DisplayImageOptions options1;
    private long mUserId;
    private long m_project_id;
    private long mDeleteUserId;
    private boolean m_can_add;

    /**
     * <h1>ManageProjectsAdapter</h1>
     *
     * @param pContext Context of Calling Activity.
     * @param pList    List of ManageProjectsModels.
     * @param pUserId  User Id of the Current Session User.
     */
    public ManageProjectsAdapter(Context pContext,
                                 List pList, long pUserId, long p_project_id, boolean p_can_add) {
        mContext = pContext;
        mManageUserList = pList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUserId = pUserId;
        m_can_add = p_can_add;
        m_project_id = p_project_id;

        // Pictures fall back to the default profile drawable for an empty path or a failed load,
        // are scaled exactly to the view and are cached in memory and on disc.
        options1 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getItemCount() {
        return mManageUserList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Uses the same row layout as the portfolio member list, so the ViewHolder below finds the
        // same view ids; attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.manage_portfolio_user_custom, parent, false);

        RecyclerView.ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Only this adapter's own ViewHolder type is bound; other holders are skipped.
        if (holder instanceof ViewHolder) {

            ManageProjectsModel lModel = mManageUserList.get(position);
            ViewHolder lHolder = (ViewHolder) holder;
            setDataToControlls(lHolder, lModel);
        }
    }

    private void setDataToControlls(ViewHolder pHolder, ManageProjectsModel pModel) {
        pHolder.lName.setText(pModel.getmManageName());
        pHolder.lEmail.setText(pModel.getmManageEmail());
        String l_image = pModel.getmManageProfilepic();
        // Clearing the old bitmap stops a recycled row from showing another member's picture until
        // the new one arrives.
        pHolder.lProfileImage.setImageBitmap(null);

        // The model holds a relative path, so the server base address is prepended to form the URL
        // that is loaded.
        l_image = "http://app.teamhub.example/" + l_image;

        Util.loadImageBitmapVisibleImage(mContext, l_image,
                pHolder.lProfileImage, options1);

        // The follow icon is set in both branches, so a recycled row never keeps the previous
        // member's icon.
        boolean l_indication = pModel.ismManageFollowStatus();
        if (l_indication) {
            pHolder.lFollow.setImageResource(R.drawable.follow);
        } else {
            pHolder.lFollow.setImageResource(R.drawable.unfollow);
        }

        // The checkbox is set explicitly either way for the same reason: a reused holder would
        // otherwise keep the earlier row's state.
        boolean lCanAddOthers = pModel.ismCanAddOthers();
        if (lCanAddOthers) {
            pHolder.lCanAddOthers.setChecked(true);
        } else {
            pHolder.lCanAddOthers.setChecked(false);
        }
        // Replaced on every bind, so it ends up holding the user id of the last row bound.
        mDeleteUserId = pModel.getmUserId();

        // Stores the model on the holder so code working with the row can reach its data.
        pHolder.data = pModel;

    }

    private static class ViewHolder extends
            SwipeListView.ViewHolder<ManageProjectsModel> {

        private TextView lName;
        private TextView lEmail;
        private CircularImageView lProfileImage;
        private ImageView lFollow;
        private CheckBox lCanAddOthers;

        /**
         * Looks up each control once when the row is created so binding only sets values.
         */
        public ViewHolder(View p_converview) {
            super(p_converview);
            lName = (TextView) p_converview
                    .findViewById(R.id.manageportfoliousername_textview);
            lEmail = (TextView) p_converview
                    .findViewById(R.id.manageportfoliouseremail_textview);
            lProfileImage = (CircularImageView) p_converview
                    .findViewById(R.id.manageportfoliouserimage_imageview);
            lFollow = (ImageView) p_converview
                    .findViewById(R.id.userfollowingstatus_imageview);
            lCanAddOthers = (CheckBox) p_converview
                    .findViewById(R.id.canaddstatus_checkbox);
        }

    }
}
