/*
 * Shows one route location (title, address, notes and its pictures in a ViewPager) and lets the
 * user edit the notes and add or replace pictures. onCreate reads the values from intent extras or
 * from saved state, turns the JSON image list into imageList and builds the pager adapter.
 * onSaveInstanceState writes the same keys back. onOkClick turns on edit mode, and onSave sends
 * the notes through WebServiceUpdateRoute; after a successful save the route list is fetched
 * again, and the public setRouteList keeps the matching locations for onBackPressed to return. A
 * picture goes from a choice dialog through RxImagePicker, is downscaled and Base64-encoded into
 * imageLocation, then is uploaded with Retrofit. The reply adds an entry to imageList or replaces
 * one, and the pager is reloaded.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.viewpagerindicator.CirclePageIndicator;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.api.MapItService;
import com.zalvator.mapit.mapit.api.addLocationModel.SavePicModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.model.LocationModelHistory;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.GetRoutesWebService;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceUpdateRoute;
import com.zalvator.mapit.mapit.routeModule.adapter.CustomPagerAdapter;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Fields marked with Bind are filled by ButterKnife.bind in onCreate and are null until then.
 */
public class RouteManagerDetailActivity extends AppCompatActivity {

    @Bind(R.id.notes_favourite)
    EditText notesLoc;

    @Bind(R.id.text_add_favourite)
    TextView saveBtn;

    @Bind(R.id.search_text)
    TextView routeTitle;

    @Bind(R.id.current_location_icon)
    ImageView OkIcon;

    @Bind(R.id.back_icon)
    ImageView backIcon;

    @Bind(R.id.clear_edit_text)
    ImageView clearEditText;

    @Bind(R.id.parentLinearLayout)
    FrameLayout mainNavigationParentLayout;

    @Bind(R.id.linear_layout_title_favourite)
    LinearLayout linear_layout_title_favourite;

    @Bind(R.id.title_favourite)
    EditText title_favourite;


    //Image Data

    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA=7;

    private byte[] image;

    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.camera_button)
    ImageView cameraButton;

    @Bind(R.id.camera_button_init)
    ImageView cameraButtonInit;

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.progress_bar_detail)
    ProgressBar progressBar;

    private String updatedStringimage = "";

    /**
     * A non-null adapter tells onSaveInstanceState that an image list exists and must be written
     * back. Without it, the saved imageName is null and the next onCreate shows no pictures.
     */
    private CustomPagerAdapter customPagerAdapter;

    private View.OnClickListener listener;

    private int picIndex = 0;
    private int tagValue = -1;
    private String filePath;

    /**
     * Id of the location being shown. Every new picture is uploaded against it in
     * savePicWebService.
     */
    private String locationId;

    /**
     * Holds full picture paths built as imageLocationPath plus each image name, filled only in
     * onCreate.
     */
    private ArrayList<String> picsStoragePathList= new ArrayList<String>();

    /**
     * Base64 text of the most recently picked picture, shared by onSave and both upload calls. It
     * starts empty, so a save before any pick sends an empty location_image.
     */
    private String imageLocation = "";
    private String notes,title,address,visitStatus;
    private Bitmap bitmap;
    private Dialog alertDialog;
    private ArrayList<SeparateImageModel> imageList= new ArrayList<SeparateImageModel>();
    private ArrayList<String> locationImageEncodedList= new ArrayList<String>();
    /**
     * The image entry last added or being replaced. Upload replies write the server's id and name
     * into it, and setImageListToPagerAdapter finds its slot by its id.
     */
    private SeparateImageModel separateImageModel=null;
    /**
     * True only while edit mode is on. onCameraButtonClickInit opens the picker only then, and
     * onBackPressed and onSave switch it off.
     */
    public boolean editableCheck=false;
    /**
     * Static, so it is shared by every instance of this activity and a value set for an earlier
     * screen is still present here.
     */
    private static ArrayList<LocationModelHistory> locationModelHistoryDetail;
    /**
     * Set by onSave when a refreshed route list will be requested. onBackPressed then returns that
     * list instead of simply finishing.
     */
    private boolean savePressed;
    private PreferencesManager preferencesManager;
    /**
     * Set only to true, either when the permission check finds the camera granted or when the
     * grant callback arrives. It never goes back to false for this instance.
     */
    private boolean cameraCheck;
    /**
     * Base path put in front of image names. The add-picture reply replaces it with the path the
     * server returns.
     */
    private String imageLocationPath;
    private boolean updateImageSeparately;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_manager_detail);
        // Binding must follow setContentView, because the lookups search the layout just set.
        ButterKnife.bind(this);
        String imageName=null;

        // A fresh start reads the intent extras; a re-creation reads the keys written by
        // onSaveInstanceState. A missing extras bundle leaves every value null, so no pictures are
        // loaded.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                imageName= null;
                imageLocationPath=null;
                title=null;
                notes=null;
                address=null;
                visitStatus=null;
                locationId=null;

            } else {
                imageName= extras.getString("imageName");
                imageLocationPath= extras.getString("imageLocation");
                title= extras.getString("title");
                notes= extras.getString("notes");
                address=extras.getString("address");
                visitStatus=extras.getString("visitStatus");
                locationId=extras.getString("locationId");

            }
        } else {
            // These keys were stored with putSerializable as Strings or as null, so the casts hold
            // for state written by this class.
            imageName= (String) savedInstanceState.getSerializable("imageName");
            imageLocationPath= (String) savedInstanceState.getSerializable("imageLocation");
            title= (String) savedInstanceState.getSerializable("title");
            notes= (String) savedInstanceState.getSerializable("notes");
            address= (String) savedInstanceState.getSerializable("address");
            visitStatus=(String) savedInstanceState.getSerializable("visitStatus");
            locationId=(String) savedInstanceState.getSerializable("locationId");
        }

        imageList.clear();
        picsStoragePathList.clear();
        locationImageEncodedList.clear();
        linear_layout_title_favourite.setVisibility(View.VISIBLE);
        title_favourite.setText(address);
        // Removing the key listener keeps the address visible but stops typing into it.
        title_favourite.setKeyListener(null);
        preferencesManager =new PreferencesManager(this);
        routeTitle.setText(title);
        notesLoc.setText(notes);

        // The screen opens read-only with the edit icon shown and the save button hidden;
        // onOkClick switches to editing.
        routeTitle.setEnabled(false);
        notesLoc.setEnabled(false);
        OkIcon.setImageResource(R.drawable.edit_location_icons_logo);
        clearEditText.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);
        picIndex =0;
        try {
            if(imageName!=null){
                // imageName is a JSON array of objects with the keys loc_imgid and location_image;
                // a missing key gives an empty string. For example,
                // [{"loc_imgid":"5","location_image":"a.jpg"}] yields one entry with image id "5"
                // and name "a.jpg", plus one path ending in "a.jpg".
                JSONArray jsonArray=new JSONArray(imageName);
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        // This local locationId is the image's id and hides the field of the same
                        // name only inside the loop.
                        String locationId="";
                        String locationImage="";

                        if(jsonObject.has("loc_imgid")){
                            locationId = jsonObject.getString("loc_imgid");
                        }

                        if (jsonObject.has("location_image")) {
                            locationImage = jsonObject.getString("location_image");
                        }

                        SeparateImageModel separateImageModel=new SeparateImageModel();
                        separateImageModel.setLocationImagename(locationImage);
                        separateImageModel.setLocationImageId(locationId);
                        imageList.add(separateImageModel);

                        String str=imageLocationPath+locationImage;
                        picsStoragePathList.add(str);




                    }


                }
                // The adapter is created here when an image list was passed, even an empty one;
                // without one, the first added picture creates it.
                customPagerAdapter=new CustomPagerAdapter(this);
                customPagerAdapter.setImageList(imageList,imageLocationPath);
                viewPager.setAdapter(customPagerAdapter);
                indicator.setViewPager(viewPager);
                // The initial camera button is shown only for an empty list, where it is the way
                // to add the first picture.
                if(jsonArray.length()==0){
                    cameraButtonInit.setVisibility(View.VISIBLE);
                }else{
                    cameraButtonInit.setVisibility(View.GONE);
                }

            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String imageName=null;
        // The list is written in the same loc_imgid / location_image shape that onCreate parses.
        // The ids given with setId are not saved.
        if(customPagerAdapter!=null){
            JSONArray jsonArray=new JSONArray();
            try {
                for (SeparateImageModel model : imageList) {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("loc_imgid",model.getLocationImageId());
                    jsonObject.put("location_image",model.getLocationImagename());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageName=jsonArray.toString();
        }
        // notes holds the value received or last read by onSave, not any unsaved text still in
        // notesLoc.
        outState.putSerializable("imageName",imageName);
        outState.putSerializable("imageLocation",imageLocationPath);
        outState.putSerializable("title",title);
        outState.putSerializable("notes",notes);
        outState.putSerializable("address",address);
        outState.putSerializable("visitStatus",visitStatus);
        outState.putSerializable("locationId",locationId);
    }

    /**
     * Replaces the picture at pager position addIndex using the Base64 in imageLocation, which the
     * picker callback has just filled. The model's id is set to the position, for example "2", so
     * that setImageListToPagerAdapter can find its slot when the reply arrives. When offline the
     * spinner is hidden and nothing is sent.
     */
    public void updateImageSeparately(SeparateImageModel separateImageModel, int addIndex){
        progressBar.setVisibility(View.VISIBLE);
        this.separateImageModel=separateImageModel;
        this.separateImageModel.setId(String.valueOf(addIndex));
        if(DemoUtils.isNetworkAvailable(RouteManagerDetailActivity.this)){
            UpdatePicWebService(separateImageModel.getLocationImageId(),separateImageModel.getLocationImagename(),imageLocation);
        }else{
            progressBar.setVisibility(View.GONE);
            Toast.makeText(RouteManagerDetailActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The non-cancelable dialog blocks the screen until Retrofit calls back on the main thread.
     */
    private void UpdatePicWebService(String imageId,String imagename,String imageLocation) {
        final ProgressDialog dialog = new ProgressDialog(RouteManagerDetailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        Call<SavePicModel> repos = MapItService.service.listUpdateLocationImageSeparately(imageId,imagename,imageLocation);
        repos.enqueue(new retrofit2.Callback<SavePicModel>() {
            @Override
            public void onResponse(Call<SavePicModel> call, Response<SavePicModel> response) {
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                // isSuccessful covers every 2xx status, but the model is only updated on exactly
                // 200. A 201, for example, just closes the dialog and changes nothing.
                if (response.isSuccessful()) {
                    String locimgname = response.body().getResponse().getLocImgData().getLocimgname();
                    String locimgid = response.body().getResponse().getLocImgData().getLocimgid();
                    if (response.code() == 200) {
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        setImageListToPagerAdapter();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<SavePicModel> call, Throwable t) {
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                if (t != null)
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Sorry, upload failure", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void response_method_update_pic(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                String data = mResponse.getString("loc_img_data");
                JSONObject jsonObject=new JSONObject(data);
                String locimgid=jsonObject.getString("locimgid");
                String locimgname=jsonObject.getString("locimgname");
                if (code.equals("200")) {
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                    separateImageModel.setLocationImageId(locimgid);
                    separateImageModel.setLocationImagename(locimgname);
                    setImageListToPagerAdapter();
                    progressBar.setVisibility(View.GONE);

                }
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(),
                        Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Looks up the entry whose id matches the shared model's id, puts the updated model in that
     * slot, and sets the adapter again so the pager builds its pages anew. It then moves to that
     * page, for example item 2 when the third entry was replaced.
     */
    private void setImageListToPagerAdapter() {
        //Update Imagelist of pager adapter
        int imageIndex=listContainsId(imageList,separateImageModel.getId());
        if(imageIndex!=-1){
            imageList=replaceImageModel(imageList,separateImageModel,imageIndex);
        }
        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageIndex);
    }

    /**
     * The first picture added turns the initial camera button into the normal one. The adapter is
     * created on demand, the last (new) page is shown, for example item 2 for a list of three, and
     * the indicator is linked again because the adapter was set again.
     */
    private void addImageListToPagerAdapter() {
        if(cameraButtonInit.getVisibility()==View.VISIBLE){
            cameraButtonInit.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        }
        if(customPagerAdapter==null)
            customPagerAdapter=new CustomPagerAdapter(this);
        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageList.size()-1);
        indicator.setViewPager(viewPager);
    }

    /**
     * Works on a copy, so the list passed in is left unchanged and the caller must store the
     * returned list. i must be between 0 and size minus 1, or remove throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<SeparateImageModel> replaceImageModel(ArrayList<SeparateImageModel> imageList, SeparateImageModel separateImageModel, int i) {
        LinkedList<SeparateImageModel> imageList2 = new LinkedList<SeparateImageModel>(imageList);
        imageList2.remove(i);
        imageList2.add(i,separateImageModel);
        imageList = new ArrayList<SeparateImageModel>(imageList2);
        return imageList;
    }

    /**
     * Returns the index of the first entry whose id equals id ignoring case, and skips entries
     * with a null id. It returns -1 when there is none; for example, ids [null,"1","2"] searched
     * for "2" give 2.
     */
    private int listContainsId(ArrayList<SeparateImageModel> imageList, String id) {
        int idx=-1;
        for (int i=0;i<imageList.size();i++) {
            if(imageList.get(i).getId()!=null && imageList.get(i).getId().equalsIgnoreCase(id)) {
                idx= i;
                break;
            }
        }
        return idx;
    }


    @OnClick(R.id.current_location_icon)
    public void onOkClick(){
        // The camera button is offered only while there are fewer than four pictures. With an
        // empty list the initial button stays and the normal one is hidden. With four or more, the
        // camera buttons are left alone but the notes still become editable.
        if(imageList.size()<4){
            if(cameraButtonInit.getVisibility()==View.GONE){
                cameraButton.setVisibility(View.VISIBLE);
                cameraButtonInit.setVisibility(View.GONE);
            }else{
                cameraButton.setVisibility(View.GONE);
            }
        }

        saveBtn.setVisibility(View.VISIBLE);
        notesLoc.setEnabled(true);
        editableCheck=true;
    }

    @OnClick(R.id.camera_button)
    public void onCameraButtonClick(){
        // If the permission is not yet granted, the check only starts an asynchronous request and
        // cameraCheck stays false. So the first tap asks for permission, and a later tap after
        // granting opens the dialog.
        insertPermissionCheckCamera();
        if(cameraCheck)
            selectImage();

    }
    @OnClick(R.id.camera_button_init)
    public void onCameraButtonClickInit(){
        insertPermissionCheckCamera();
        // The initial button opens the picker only in edit mode, so tapping it on the read-only
        // screen does nothing beyond the permission check.
        if(editableCheck) {
            if (cameraCheck)
                selectImage();
        }

    }

    @OnClick(R.id.back_icon)
    public void onBackClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back only leaves it: it hides save and the normal camera button and
        // locks the notes. The initial camera button stays as it is.
        if (saveBtn.getVisibility() == View.VISIBLE) {
            saveBtn.setVisibility(View.GONE);

            if(cameraButton.getVisibility()==View.VISIBLE){
                cameraButton.setVisibility(View.GONE);
            }

            notesLoc.setEnabled(false);
            editableCheck=false;
        } else {
            // After a save, the activity finishes with RESULT_OK and the location list as JSON
            // only once that static list is non-null. Until then a back press here does nothing.
            // Because the field is static, a list left by an earlier instance also satisfies the
            // check.
            if(savePressed){
                if(locationModelHistoryDetail!= null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("locationModel",new Gson().toJson(locationModelHistoryDetail));
                    returnIntent.putExtra("CurrentPositionRouteHistory","-1");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }else{
                finish();
            }

        }
    }

    /**
     * Sends notes and the last picked image. Read-only mode is set even when offline and nothing
     * was sent; savePressed is set only when a refreshed list will be requested.
     */
    @OnClick(R.id.text_add_favourite)
    public void onSave()
    {
        if(notesLoc!=null) {
            // notesLoc is null only before binding. Otherwise the text typed now becomes the notes
            // that are sent and saved in state.
            notes=notesLoc.getText().toString();
        }
        if(DemoUtils.isNetworkAvailable(RouteManagerDetailActivity.this)){
            // Arguments map by position to updateRouteWebService: the route fields are blank,
            // notes go as location_note, imageLocation goes as location_image, and both update
            // flags are "1".
            updateRouteWebService(title,address,preferencesManager.getCurrentRouteId(),"1","","",""
                    ,"",notes,imageLocation,
                    "1",visitStatus);
            // A stored position of -1 means no route-history entry is involved, so no list will be
            // fetched and back will simply finish.
            if(preferencesManager.getCurrentPositionRouteHistory()!=-1){
                savePressed=true;
            }
        }else{
            Toast.makeText(RouteManagerDetailActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }

        // Edit mode is switched off right away, even when offline. The failure handler turns it
        // back on.
        notesLoc.setEnabled(false);
        editableCheck=false;
        saveBtn.setVisibility(View.GONE);

    }

    /**
     * The user id comes from preferences, and the second argument passed to the task is always
     * "1".
     */
    private void callGetRoutesWebService() {
        if(DemoUtils.isNetworkAvailable(RouteManagerDetailActivity.this)){
            callCoordinateWebServiceSearched(preferencesManager.getUserId().toString());

        }else{
            Toast.makeText(RouteManagerDetailActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If execute throws, the task is cancelled and the user is asked to try again later.
     */
    private void callCoordinateWebServiceSearched(String userId) {
        GetRoutesWebService getRoutesWebService = new GetRoutesWebService(this);
        try {
            getRoutesWebService.execute(userId,"1");
        } catch (Exception e) {
            getRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a wrapper: note that add_location takes routeId first and then title and address, which
     * is not the order of these parameters.
     */
    private void updateRouteWebService(String title,String address,String routeId,String update_route,String route_image,String route_note,String estimated_distance,
                                       String estimated_time,String location_note,String location_image,String update_location,String location_visit) {
        WebServiceUpdateRoute.add_location(routeId,title,address,update_route,route_image,route_note,estimated_distance,
                estimated_time,location_note,location_image,update_location,location_visit,new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only a parsed JSON object reply reaches response_method, and a null body
                        // is ignored.
                        if (response != null) {
                            response_method(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable
                            throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(RouteManagerDetailActivity.this, "Sorry, notes could not be saved.", Toast.LENGTH_SHORT).show();
                        // savePressed is reset only when no list is held yet, so back can finish
                        // normally. The editing controls come back so the user can retry.
                        if(locationModelHistoryDetail==null){
                            savePressed=false;
                        }
                        saveBtn.setVisibility(View.VISIBLE);
                        notesLoc.setEnabled(true);
                        editableCheck=true;
                    }
                });
    }

    /**
     * A route_code of "200" shows route_message and, when a history position is set, fetches the
     * routes again. location_message is shown in every case. A missing key throws JSONException,
     * which is logged and skips the remaining toasts.
     */
    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                if (mResponse.getString("route_code").equals("200")) {
                    Toast.makeText(getApplicationContext(), mResponse.getString("route_message").toString(),
                            Toast.LENGTH_SHORT).show();
                    if(preferencesManager.getCurrentPositionRouteHistory()!=-1){
                        callGetRoutesWebService();
                    }

                }
                Toast.makeText(getApplicationContext(), mResponse.getString("location_message").toString(),
                        Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The dialog is sized to the parent layout's current width and height. Each of its three
     * choices dismisses it, and the first two start the camera or the gallery picker.
     */
    private void selectImage() {
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(), mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamerapicker();
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImagePicker();
                alertDialog.dismiss();

            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight from the drawable without allocating a
     * bitmap. Those sizes are passed to getDownsampledBitmap as the target for the taken photo,
     * and its Base64 form is stored in imageLocation before uploading.
     */
    private void setCamerapicker() {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(RouteManagerDetailActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                saveImageAtLast();
            }
        });
    }
    /**
     * The same path as setCamerapicker, with the picture taken from the gallery.
     */
    private void setImagePicker() {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(RouteManagerDetailActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                saveImageAtLast();

            }
        });

    }

    /**
     * Shows the spinner, which the upload callbacks or the offline branch hide again, and uploads
     * imageLocation for locationId.
     */
    private void saveImageAtLast() {
        progressBar.setVisibility(View.VISIBLE);
        SeparateImageModel separateImageModel=new SeparateImageModel();
        separateImageModel.setId(String.valueOf(picIndex));
        separateImageModel.setLocationId(locationId);
        separateImageModel.setLocationImageEncoded(imageLocation);

        if(DemoUtils.isNetworkAvailable(RouteManagerDetailActivity.this)){
            savePicWebService(locationId,imageLocation);
        }else{
            progressBar.setVisibility(View.GONE);
            Toast.makeText(RouteManagerDetailActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
        // This runs before the asynchronous reply adds the new entry, so size is the count before
        // this picture. With three pictures, the fourth is in flight and the button is hidden,
        // which caps the list at four.
        if (imageList.size()>2)
            cameraButton.setVisibility(View.GONE);
    }

    @NonNull
    private RelativeLayout getRelativeLayout(int picIndex) {
        RelativeLayout relativeLayoutParent = new RelativeLayout(this);
        relativeLayoutParent.setId(picIndex);
        View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);
        int dp = (int) DemoUtils.convertDpToPixel(30, this);
        child.setPadding(dp, 2, dp, 2);
        relativeLayoutParent.addView(child);
        relativeLayoutParent.setTag(picIndex);
        relativeLayoutParent.setOnClickListener(listener);
        return relativeLayoutParent;
    }

    /**
     * Compresses at JPEG quality 50. NO_WRAP keeps the Base64 text on one line with no line
     * breaks.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Uploads a new picture for the location with a blocking dialog. Any 2xx reply replaces
     * imageLocationPath with the server's path. Only a 200 appends a new entry with the returned
     * id and name, makes it the shared model and reloads the pager at its last page.
     */
    private void savePicWebService(String locationId, String locationImage) {
        final ProgressDialog dialog = new ProgressDialog(RouteManagerDetailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        Call<SavePicModel> repos = MapItService.service.listAddLocationImageSeparately(locationId,locationImage);
        repos.enqueue(new retrofit2.Callback<SavePicModel>() {
            @Override
            public void onResponse(Call<SavePicModel> call, Response<SavePicModel> response) {
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String locimgname = response.body().getResponse().getLocImgData().getLocimgname();
                    String locimgid = response.body().getResponse().getLocImgData().getLocimgid();
                    imageLocationPath=response.body().getResponse().getLocImgData().getLocimgpath();
                    if (response.code() == 200) {
                        separateImageModel=new SeparateImageModel();
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        imageList.add(separateImageModel);
                        addImageListToPagerAdapter();
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }
            @Override
            public void onFailure(Call<SavePicModel> call, Throwable t) {
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                if (t != null)
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Sorry, upload failure", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void response_method_save_pic(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                String data = mResponse.getString("loc_img_data");
                JSONObject jsonObject=new JSONObject(data);
                String locimgid=jsonObject.getString("locimgid");
                String locimgname=jsonObject.getString("locimgname");
                if (code.equals("200")) {
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                    separateImageModel=new SeparateImageModel();
                    separateImageModel.setLocationImageId(locimgid);
                    separateImageModel.setLocationImagename(locimgname);
                    imageList.add(separateImageModel);
                    addImageListToPagerAdapter();
                    progressBar.setVisibility(View.GONE);

                }
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(),
                        Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Picks the entry whose route id is the stored current route id. The field is static, so the
     * value outlives this activity instance.
     */
    public void setRouteList(ArrayList<RouteHistoryModel> routeHistoryList) {
        if(routeHistoryList!=null){
            // When several routes share the current id the last one wins. With no match, the
            // previous static value stays.
            for (RouteHistoryModel routeHistory : routeHistoryList) {
                if (routeHistory.getRouteId().equals(preferencesManager.getCurrentRouteId())) {
                    locationModelHistoryDetail = routeHistory.getLocationmodel();
                }
            }
        }
    }

    private void insertPermissionCheckCamera() {
        // Check whether the camera permission is already granted or not.
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        // Both branches send the same request, whose answer arrives in onRequestPermissionsResult.
        // Only an existing grant sets cameraCheck here.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);

            }else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        }else{
            cameraCheck=true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                // An empty result array, as when the request is interrupted, counts as a denial. A
                // grant only sets the flag; the picker opens on the user's next tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraCheck = true;
                }else{
                    Toast.makeText(this, "Permission for Camera is necessary for this process.", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Public entry for replacing the picture at a pager position. It is gated by the same camera
     * permission check as adding.
     */
    public void updatePagerImage(SeparateImageModel separateImageModel,int position) {
        insertPermissionCheckCamera();
        if (cameraCheck) {
            selectImagePager(separateImageModel,position);
        }

    }

    /**
     * The same dialog as selectImage, but its choices carry the given model and position into the
     * replace flow.
     */
    private void selectImagePager(SeparateImageModel separateImageModel,int position) {
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(), mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamerapicker2(separateImageModel,position);
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImagePicker2(separateImageModel,position);
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Same decoding as setCamerapicker, then the new Base64 replaces the picture at position
     * through updateImageSeparately.
     */
    private void setCamerapicker2(SeparateImageModel separateImageModel, int position) {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(RouteManagerDetailActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                updateImageSeparately(separateImageModel,position);
            }
        });
    }
    /**
     * The gallery version of setCamerapicker2. It replaces the picture at position instead of
     * adding one.
     */
    private void setImagePicker2(SeparateImageModel separateImageModel, int position) {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(RouteManagerDetailActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                updateImageSeparately(separateImageModel,position);

            }
        });

    }

}
