/*
 * Backs a ViewPager with one thumbnail page per image model, each loaded by Glide from the stored
 * base path plus the model's image name. setImageList supplies the list and path read by
 * instantiateItem, getCount and the click handler, so it must run before the pager is populated.
 * Tapping a page opens FullImageActivity with the list and tapped index, or, in the host's edit
 * mode, hands that image and position back to NavigationActivity.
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
import com.zalvator.mapit.mapit.routeModule.FullImageActivity;
import com.zalvator.mapit.mapit.routeModule.NavigationActivity;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;

import java.util.ArrayList;

public class NavigationCustomPagerAdapter extends PagerAdapter {

    private Activity mContext;
    private ImageView imageView;
    ArrayList<SeparateImageModel> imageList;
    private String thumbnailPath;

    /**
     * The click handler casts this activity to NavigationActivity, so the adapter only works when
     * hosted there.
     */
    public NavigationCustomPagerAdapter(Activity context) {
        mContext = context;
    }

    public void setImageList(ArrayList<SeparateImageModel> imageDetailsList, String imagePath) {
        thumbnailPath = imagePath;
        // Kept by reference, so later changes to the caller's list show up in getCount and clicks.
        imageList = imageDetailsList;
        imageView = new ImageView(mContext);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated without a parent and added to the collection below; the layout itself is
        // returned as the page key.
        RelativeLayout layout = (RelativeLayout) mContext.getLayoutInflater().inflate(R.layout.custom_pager_view, null);
        ImageView image = (ImageView) layout.findViewById(R.id.photo_thumb);
        image.setPadding(0, 0, 0, 0);
        SeparateImageModel imageDetailsModel = imageList.get(position);
        // The URL is plain concatenation, so thumbnailPath must already end with whatever
        // separator the image names need.
        Glide.with(mContext).load(thumbnailPath + imageDetailsModel.getLocationImagename()).into(image);
        collection.addView(layout, 0);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode open the full-screen gallery, otherwise let the activity edit this image
                if (!((NavigationActivity) mContext).editableCheck) {
                    if (imageList != null && imageList.size() > 0) {
                        Intent intent = new Intent(mContext, FullImageActivity.class);
                        // The receiver gets the whole list as JSON plus the base path and index,
                        // so it can rebuild the gallery and start at the tapped image.
                        intent.putExtra("image_List", new Gson().toJson(imageList));
                        intent.putExtra("image_Path", thumbnailPath);
                        intent.putExtra("image_Index", position);
                        mContext.startActivity(intent);
                    }
                } else {
                    ((NavigationActivity) mContext).updatePagerImage(imageList.get(position), position);
                }

            }
        });
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same layout that instantiateItem returned as the page object.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // imageList starts null until setImageList runs.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison suffices because each page's key object is its own view.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
