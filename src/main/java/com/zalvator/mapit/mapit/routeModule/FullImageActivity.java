/*
 * Shows a swipeable full-screen gallery of images given by Intent extras. onCreate binds the views
 * and installs an empty pager adapter. It then reads a JSON image list, a base path and a start
 * index from the Intent, gives the list and path to the adapter, and jumps to the start index.
 * Each page is a fragment that loads the base path plus the image name with Glide. Arrow clicks
 * step the pager, and close finishes the activity.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FullImageActivity extends AppCompatActivity {

    public static final String IMAGE_PATH = "image path";
    public static final String IMAGE_LIST = "Image List";
    @Bind(R.id.container)
    ViewPager mViewPager;
    FullImagePagerAdapter mFullImagePagerAdapter;
    /**
     * Start page, taken from the image_Index extra; it is 0 when the extra is absent.
     */
    int index;
    String imagePath, imageLocation;
    List< SeparateImageModel > imageList_service;



    @OnClick(R.id.image_left_arrow)
    void onLeftArrowClick(){

        // ViewPager clamps the requested item to the valid range, so pressing left on page 0 stays
        // on page 0.
        mViewPager.setCurrentItem(getCurrentItem()-1, true);
    }

    @OnClick(R.id.image_right_arrow)
    void onRightArrow(){
        mViewPager.setCurrentItem(getCurrentItem()+1, true);
    }

    private int getCurrentItem() {
        return  mViewPager.getCurrentItem();
    }

    private void setFullImagePagerAdapter() {

        // Created before the Intent is read so getData_FromIntent can fill it; until then getCount
        // returns 0.
        mFullImagePagerAdapter = new FullImagePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFullImagePagerAdapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        ButterKnife.bind(this);

        setFullImagePagerAdapter();
        getData_FromIntent();

        // Must come after getData_FromIntent so the index is applied once the adapter has its
        // pages; unlike the arrows, this jump is not animated.
        mViewPager.setCurrentItem(index);
    }

    private void getData_FromIntent() {
        String image_list = null;
        if(getIntent().getStringExtra("image_List")!=null){
            image_list = getIntent().getStringExtra("image_List");
        }

        if(getIntent().getStringExtra("image_Path")!=null){
            imageLocation = getIntent().getStringExtra("image_Path");
        }

        index = getIntent().getIntExtra("image_Index",0);

        if (image_list!=null) {

            // The TypeToken keeps the generic element type, so Gson builds SeparateImageModel
            // objects rather than maps; malformed JSON makes fromJson throw.
            Type listType = new TypeToken<ArrayList<SeparateImageModel>>() {
            }.getType();
            imageList_service = new Gson().fromJson(image_list, listType);

        }

        // The list is passed even when it is null, and the adapter then reports zero pages.
        // notifyDataSetChanged is needed because the adapter is already attached to the pager.
        mFullImagePagerAdapter.setImageList_service(imageList_service, imageLocation);
        mFullImagePagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.close_view)
    public void closeView() {
        onBackPressed();
    }

    /**
     * Back only finishes the activity, so the close view and the back key behave the same.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Supplies one fragment per list entry; getItem and getCount both treat a null list as empty.
     */
    public class FullImagePagerAdapter extends FragmentPagerAdapter {

        List< SeparateImageModel > imageList_service;
        String imagepath;

        public FullImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setImageList_service(List< SeparateImageModel > imageList, String imagePath){
            imageList_service = imageList;
            imagepath = imagePath;
        }

        @Override
        public Fragment getItem(int position) {

            return imageList_service != null ? FullImagePagerFragment.newInstance(imageList_service.get(position).getLocationImagename(), imagepath) : FullImagePagerFragment.newInstance("",imagepath);
        }

        @Override
        public int getCount() {
            return imageList_service!= null
                    ? imageList_service.size()
                    : 0;
        }

    }


    public static class FullImagePagerFragment extends Fragment {



        private static final String IMAGE_URL = "image url";
        private static final String IMAGE_PATH = "image path";
        @Bind(R.id.detail_full_image_view)
        ImageView imageView;
        String imageUrl, imagePath;

        public FullImagePagerFragment() {

        }

        /**
         * Values travel in the arguments Bundle, so a fragment recreated by the FragmentManager
         * can read them again in onCreate.
         */
        public static FullImagePagerFragment newInstance(String imageUrl, String imagePath) {
            FullImagePagerFragment fragment = new FullImagePagerFragment();
            Bundle args = new Bundle();
            args.putString(IMAGE_URL, imageUrl);
            args.putString(IMAGE_PATH, imagePath);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                imageUrl = getArguments().getString(IMAGE_URL);
                imagePath = getArguments().getString(IMAGE_PATH);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_full_image_view, container, false);
            ButterKnife.bind(this, rootView);

            // Plain concatenation: a path "/imgs/" and a name "a.jpg" give "/imgs/a.jpg", so the
            // path must carry its own trailing separator. A null part becomes the text "null".
            String imageURL = imagePath+imageUrl;
            Glide.with(getContext()).load(imageURL).into(imageView);

            return rootView;
        }
    }
}
