/*
 * Supplies image pages to a ViewPager hosted by an Activity. setImageList provides the images and
 * their base path before paging starts. Each page inflates custom_pager_view and loads
 * thumbnailPath plus the image name with Glide. A tap either opens FullImageActivity on the whole
 * list at that index, or, when a RouteManagerDetailActivity or NotesListingActivity host has
 * editableCheck set, calls that host's updatePagerImage with the tapped image.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.routeModule.FullImageActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerDetailActivity;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private ImageView imageView;
    private Activity mContext;

    ArrayList<SeparateImageModel> imageList;
    private String thumbnailPath;

    public CustomPagerAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Must be called before the pager queries the adapter, because getCount and instantiateItem
     * read imageList.
     */
    public void setImageList(ArrayList<SeparateImageModel> separateImageList,String thumbnailURL){
        this.thumbnailPath=thumbnailURL;
        this.imageList=separateImageList;
        imageView=new ImageView(mContext);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        RelativeLayout layout=null;
        // A page is inflated only for entries whose image name is non-null.
        if(imageList.get(position).getLocationImagename()!=null) {
            layout = (RelativeLayout) mContext.getLayoutInflater().inflate(R.layout.custom_pager_view, null);
            ImageView iv=(ImageView)layout.findViewById(R.id.photo_thumb);
            // Clears any padding the layout gives the thumbnail so the image fills its page.
            iv.setPadding(0,0,0,0);

            SeparateImageModel items = imageList.get(position);
            Glide.with(mContext).load(thumbnailPath+items.getLocationImagename()).into(iv);

            // The pager only displays views the adapter attaches itself, so the page must be added
            // to the container here.
            collection.addView(layout, 0);


            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mContext instanceof RouteManagerDetailActivity){
                        // When the host is not in edit mode, the viewer receives the full list as
                        // Gson JSON, the base path and the tapped position, so tapping the third
                        // page sends image_Index 2.
                        if(!((RouteManagerDetailActivity)mContext).editableCheck){
                            if(imageList!=null && imageList.size()>0){
                                Intent i = new Intent(mContext, FullImageActivity.class);
                                i.putExtra("image_List",new Gson().toJson(imageList));
                                i.putExtra("image_Path",thumbnailPath);
                                i.putExtra("image_Index",position);
                                mContext.startActivity(i);
                            }
                        }else{
                            ((RouteManagerDetailActivity)mContext).updatePagerImage(imageList.get(position),position);
                        }
                    }else if(mContext instanceof NotesListingActivity){
                        if(!((NotesListingActivity)mContext).editableCheck){
                            if(imageList!=null && imageList.size()>0){
                                Intent i = new Intent(mContext, FullImageActivity.class);
                                i.putExtra("image_List",new Gson().toJson(imageList));
                                i.putExtra("image_Path",thumbnailPath);
                                i.putExtra("image_Index",position);
                                mContext.startActivity(i);
                            }
                        }else{
                            ((NotesListingActivity)mContext).updatePagerImage(imageList.get(position),position);
                        }
                    }
                }
            });
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same view that instantiateItem returned, which isViewFromObject identifies
        // by reference.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
