/*
 * Shows one saved location taken from either favourites or listings, and lets the user edit its
 * title, notes and picture, move it into or out of the other collection, share it by email, or
 * open it in routing. onCreate reads a sender tag and the matching parcelable model from the
 * intent. That tag, and whichever model is non-null, then steer every button handler, the map pin
 * and the save request. OnEdit turns edit mode on by restoring the text fields' key listeners and
 * swapping layoutNotes for textSaveNotes, and onBackPressed turns it off again. Server results
 * return through the public status methods that take a SignInResponse, and on success they refresh
 * the counts through GetCountRoutesWebService.
 */
package com.zalvator.mapit.mapit.notes;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.KeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.squareup.picasso.Picasso;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.favouritesModule.webService.AddFavouritesLocationToListingWebService;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationImageSeparately;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationToFavoritesWebService;
import com.zalvator.mapit.mapit.notes.webService.FavouritesDeleteLocationFromNotesWebService;
import com.zalvator.mapit.mapit.notes.webService.ListingsDeleteLocationFromNotesWebService;
import com.zalvator.mapit.mapit.notes.webService.NotesEditFavouriteLocationWebService;
import com.zalvator.mapit.mapit.notes.webService.ShareLocationWebService;
import com.zalvator.mapit.mapit.notes.webService.UpdateListinglocationImageSeparately;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * NotesActivity contains page where user can
 * edit the contents of thr selected card and
 * has options of multiple to add to different onptions.
 */

public class NotesActivity extends BaseActivity implements SKMapSurfaceListener {

    @Bind(R.id.edt_txt_edit_notes)
    EditText notes;
    @Bind(R.id.img_edit_notes)
    RoundedImageView imageEditNotes;
    @Bind(R.id.title_edit_notes)
    EditText titlenotes;
    @Bind(R.id.address_edit_notes)
    TextView address;
    @Bind(R.id.add_to_route)
    LinearLayout addToRoute;
    @Bind(R.id.edit)
    LinearLayout edit;
    @Bind(R.id.add_to_favourites)
    LinearLayout addToFavourites;
    @Bind(R.id.share)
    LinearLayout share;
    @Bind(R.id.layout_notes)
    LinearLayout layoutNotes;
    @Bind(R.id.text_save_notes)
    LinearLayout textSaveNotes;
    @Bind(R.id.add_respective_task)
    TextView addRespectiveTask;
    @Bind(R.id.img_view_edit_notes)
    ImageView imageViewNotes;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.cross_for_back_icon)
    ImageView backIcon;
    @Bind(R.id.notes_main_parent_layout)
    FrameLayout notesMainPrentLayout;

    /**
     * Holds "favorites" or "listings" when it comes from the intent. It picks which model is
     * loaded and which add or remove branch runs, and onSaveInstanceState stores it so it survives
     * recreation.
     */
    private String dataSenderClass = null;
    /**
     * Base64 text of the most recently picked picture. It stays empty until a picker returns, and
     * saveEditedContent sends whatever it holds.
     */
    private String imageLocation = "";
    /**
     * These keep the two text fields' original key listeners. onCreate removes the listeners by
     * setting null, so typing is blocked, and OnEdit puts these saved ones back to allow editing.
     */
    private KeyListener listener;
    private KeyListener titleKeylistner;
    private ProgressDialog dialog;
    private View customView;
    /**
     * True while the bubble in annotationFromView is on the map. The next touch down removes the
     * bubble and clears this flag.
     */
    private boolean markHeadingCheck;
    private SKMapSurfaceView mapView;
    /**
     * Single annotation object reused for the bubble over a tapped pin. onAnnotationSelected
     * refills it, and onMapActionDown deletes it by its unique id.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);
    private PreferencesManager preferencesManager;
    /**
     * Listing and favourite counts parsed in add_to_favourites from the stored counts string. Both
     * stay 0 when no valid string is stored.
     */
    private Integer noOfListings = 0;
    private Integer noOfFavourites = 0;
    /**
     * Request code that links the camera permission request to its case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    /**
     * Inputs of the share dialog. share reassigns them each time it builds the dialog, and the
     * send listener reads them.
     */
    private EditText email, comments;


    private FavouritesModel favouritesModel;
    private ListingsModel listingsModel;

    /**
     * Holds whichever dialog was built last, either the image-source dialog or the share dialog.
     * share checks it so it does not open a second dialog over one that is showing.
     */
    private Dialog alertDialog;
    /**
     * Location id of the loaded model. It is used both as the share target and as the location for
     * a new picture upload, and stays null when no model loaded.
     */
    private String locationIdToShare;
    private String emailid;
    private String comment;
    /**
     * Ids passed in by the status methods after a successful add. While a field is empty, the
     * matching remove call uses the model's own id and stores that value here, so later removals
     * reuse it.
     */
    private String dataFavId = "";
    private String dataListingId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_notes);
        // Must follow setContentView, because the bindings search the inflated layout. Every view
        // field below is null until this runs.
        ButterKnife.bind(this);
        preferencesManager = new PreferencesManager(this);
        // notes stays enabled but has no key listener, so it shows its text while ignoring typing.
        // The title is fully disabled instead.
        listener = notes.getKeyListener();
        notes.setKeyListener(null);
        notes.setEnabled(true);
        titleKeylistner = titlenotes.getKeyListener();
        titlenotes.setEnabled(false);
        titlenotes.setKeyListener(null);
        imageEditNotes.setEnabled(false);
        notes.setClickable(true);
        titlenotes.setClickable(false);
        imageEditNotes.setClickable(false);
        // Registering here makes onSurfaceCreated, which places the pin, run once the map surface
        // exists.
        mapHolder.setMapSurfaceListener(this);

        Intent intent = getIntent();
        // On first creation the sender comes from the intent extras; after recreation it comes
        // from the saved state. If the key is absent, dataSenderClass stays null, neither model is
        // loaded, and the fields keep their layout defaults.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                dataSenderClass = null;
            } else {
                dataSenderClass = getIntent().getStringExtra("dataSenderClass");
            }
        } else {
            // Reads back the String that onSaveInstanceState stored under the same key.
            dataSenderClass = (String) savedInstanceState.getSerializable("dataSenderClass");
        }
        if (dataSenderClass != null) {
            if (dataSenderClass.equals("favorites")) {

                // These labels are defaults. They are overwritten below once the model's own flag
                // has been read.
                addRespectiveTask.setText("Add to Listings");
                imageViewNotes.setImageResource(R.drawable.add_to_listings_icons_logo);
                // Both senders use the same extra key; the parcelable type read depends on
                // dataSenderClass.
                favouritesModel = intent.getParcelableExtra("favouriteModelItem");
            } else if (dataSenderClass.equals("listings")) {
                addRespectiveTask.setText("Add to Favorites");
                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                listingsModel = intent.getParcelableExtra("favouriteModelItem");
            }
        }

        // Keeps notes wrapping over six lines in view mode, the same setting OnEdit applies again
        // for editing.
        notes.setHorizontallyScrolling(false);
        notes.setLines(6);
        // Only one model can be non-null after the branch above, and the favourites model is
        // checked first. A null description, title or address becomes empty text.
        if (favouritesModel != null) {
            if (favouritesModel.getDescription() != null) {
                notes.setText(favouritesModel.getDescription());
            } else {
                notes.setText("");
            }
            if (favouritesModel.getLocationTitle() != null) {
                titlenotes.setText(favouritesModel.getLocationTitle());
            } else {
                titlenotes.setText("");
            }
            if (favouritesModel.getAddress() != null) {
                address.setText(favouritesModel.getAddress());
            } else {
                address.setText("");
            }
            // Only the first image of the favourites image list is shown. Its address is the
            // thumbnail path with the image name appended, for example "thumbs/" plus "a.jpg"
            // gives "thumbs/a.jpg".
            if (favouritesModel.getLocationImage() != null && favouritesModel.getLocationImage().size() > 0) {
                try {
                    Uri uri = Uri.parse(favouritesModel.getLocationThumbnailPath() + favouritesModel.getLocationImage().get(0).getImageName());
                    Glide.with(this).load(uri).into(imageEditNotes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A flag of "1" switches the button to Remove, and an empty flag keeps the Add to
            // Listings label. Any other value leaves the label chosen from dataSenderClass.
            if (favouritesModel.getCheckifLstingsOrFavourite().equals("1")) {
                addRespectiveTask.setText("Remove");
                imageViewNotes.setImageResource(R.drawable.remove_to_listings_icon_logo);
            } else if (favouritesModel.getCheckifLstingsOrFavourite().equals("")) {
                addRespectiveTask.setText("Add to Listings");
                imageViewNotes.setImageResource(R.drawable.add_to_listings_icons_logo);
            }
            locationIdToShare = favouritesModel.getLocationId();

        } else if (listingsModel != null) {
            if (listingsModel.getDescription() != null) {
                notes.setText(listingsModel.getDescription());
            } else {
                notes.setText("");
            }
            if (listingsModel.getLocationTitle() != null) {
                titlenotes.setText(listingsModel.getLocationTitle());
            } else {
                titlenotes.setText("");
            }
            if (listingsModel.getAddress() != null) {
                address.setText(listingsModel.getAddress());
            } else {
                address.setText("");
            }
            // A listings model holds a single image name rather than a list, so only null is
            // checked. That image is loaded with Picasso rather than Glide.
            if (listingsModel.getLocationImage() != null) {
                try {
                    Uri uri = Uri.parse(listingsModel.getLocationThumbnailPath() + listingsModel.getLocationImage());
                    Picasso.with(this).load(uri).into(imageEditNotes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same label rule as the favourites branch, using the favourite icons: "1" shows
            // Remove and an empty flag shows Add to Favorites.
            if (listingsModel.getCheckifLstingsOrFavourite().equals("1")) {
                addRespectiveTask.setText("Remove");
                imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
            } else if (listingsModel.getCheckifLstingsOrFavourite().equals("")) {
                addRespectiveTask.setText("Add to Favorites");
                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
            }
            locationIdToShare = listingsModel.getLocationId();

        }
        showKeyBoardOnNotes();
    }


    /**
     * SHOW_IMPLICIT marks the request as not made explicitly by the user, so the input method is
     * allowed to decline showing the keyboard.
     */
    private void showKeyBoardOnNotes() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Turns on edit mode by restoring both saved key listeners and enabling the title and the
     * image. It also hides the action row layoutNotes and shows the save row textSaveNotes.
     * onBackPressed treats a visible textSaveNotes as edit mode, so these two visibility changes
     * must stay paired.
     */
    @OnClick(R.id.edit)
    public void OnEdit() {
        notes.setKeyListener(listener); // restore the key listener
        notes.setImeOptions(EditorInfo.IME_ACTION_DONE);
        notes.setHorizontallyScrolling(false);
        notes.setLines(6);
        notes.setEnabled(true);
        titlenotes.setEnabled(true);
        titlenotes.setEnabled(true);
        titlenotes.setClickable(true);
        titlenotes.setKeyListener(titleKeylistner);
        // While editing, the title becomes one line that scrolls sideways instead of being cut off
        // with an ellipsis.
        titlenotes.setEllipsize(null);
        titlenotes.setMaxLines(1);
        titlenotes.setHorizontallyScrolling(true);
        imageEditNotes.setEnabled(true);
        notes.setClickable(true);
        titlenotes.setClickable(true);
        layoutNotes.setVisibility(View.GONE);
        textSaveNotes.setVisibility(View.VISIBLE);
        imageEditNotes.setClickable(true);
    }


    /**
     * Builds a SearchResponse from the loaded model's address, place id and coordinates, with
     * "true" as its third argument. It hands that object to RouteActivity twice, once through
     * RouteActivity's static field and once as JSON in the intent extra, then closes this screen.
     */
    @OnClick(R.id.add_to_route)
    public void add_to_route() {
        SearchResponse searchResponse = null;
        if (dataSenderClass.equalsIgnoreCase("favorites")) {
            searchResponse = new SearchResponse(favouritesModel.getAddress(), favouritesModel.getPlaceId(), "true");
            searchResponse.setLocationModel(new LocationModel(favouritesModel.getLatitude(), favouritesModel.getLongitude()));
        } else if (dataSenderClass.equalsIgnoreCase("listings")) {
            searchResponse = new SearchResponse(listingsModel.getAddress(), listingsModel.getPlaceId(), "true");
            searchResponse.setLocationModel(new LocationModel(listingsModel.getLatitude(), listingsModel.getLongitude()));
        }
        // The address is added to a stored favorites preference list before routing starts.
        DemoUtils.addTOPreferencesFavorites(searchResponse.getDescription(), this);
        RouteActivity.searchResponse = searchResponse;
        Intent intent = new Intent(this, RouteActivity.class);
        intent.putExtra("methodName", "callMethodRouteActivity2");
        intent.putExtra("objectSearchResponse", new Gson().toJson(searchResponse));
        // CLEAR_TOP makes an existing RouteActivity in the task the top screen by removing
        // everything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // finish only marks the activity to close, so this line still runs and stores "route" as
        // the selected menu item.
        preferencesManager.setSelectedMenuItem("route");
    }

    /**
     * Picking a picture goes through the camera permission check first. onCreate disables the
     * image view, and OnEdit enables it.
     */
    @OnClick(R.id.img_edit_notes)
    public void addImageLocation() {
        insertPermissionCheckCamera();
    }

    /**
     * Shows a dialog with three choices: take a photo, choose an existing image, or cancel. Its
     * content is sized to the current width and height of parentLinearLayout. requestFeature must
     * be called before setContentView, because a window rejects feature requests once content has
     * been added.
     */
    private void selectImage() {
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, notesMainPrentLayout, false);
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parentLinearLayout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the dialog after calling its picker.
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
     * The reference drawable is decoded with inJustDecodeBounds, so only its width and height are
     * read and no bitmap is allocated. The picked image is downsampled toward that size, shown at
     * once, turned into Base64 and handed to savepic.
     */
    private void setCamerapicker() {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                // Downsample the picked image to the size of the reference drawable
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap = UtilityScaleBitmap.getDownsampledBitmap(NotesActivity.this, uri, opt.outWidth, opt.outHeight);
                imageEditNotes.setImageBitmap(bitmap);
                imageLocation = DemoUtils.bitmapToBase64(bitmap);
                savepic(imageLocation);
            }
        });
    }

    /**
     * Same steps as setCamerapicker, except the source is the gallery. The two bodies match line
     * for line.
     */
    private void setImagePicker() {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                // Downsample the picked image to the size of the reference drawable
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap = UtilityScaleBitmap.getDownsampledBitmap(NotesActivity.this, uri, opt.outWidth, opt.outHeight);
                imageEditNotes.setImageBitmap(bitmap);
                imageLocation = DemoUtils.bitmapToBase64(bitmap);
                savepic(imageLocation);
            }
        });
    }

    /**
     * Chooses between replacing and adding a picture. A favourites model that already has an image
     * replaces its first image, looked up by image id and name. Every other case, including any
     * listings model, adds a new image under locationIdToShare. With no network only a toast
     * appears, and the new picture stays in the view without being sent.
     */
    public void savepic(java.lang.String imageLocation) {
        if (DemoUtils.isNetworkAvailable(this)) {
            if (favouritesModel != null && favouritesModel.getLocationImage() != null && favouritesModel.getLocationImage().size() > 0) {
                UpdatePicWebService(favouritesModel.getLocationImage().get(0).getImageId(), favouritesModel.getLocationImage().get(0).getImageName(), imageLocation);
            } else {
                savePicWebService(locationIdToShare, imageLocation);
            }
        } else {
            Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, sends the replacement image, and closes
     * the dialog from the response callbacks.
     */
    private void UpdatePicWebService(String imageId, String imagename, String imageLocation) {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        UpdateListinglocationImageSeparately.add_location(imageId, imagename, imageLocation, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    response_method_update_pic(response);
                    dialog.dismiss();
                }
            }

            // The two onFailure overloads cover an error that arrives with a JSON body and one
            // that arrives as plain text. Both only close the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads response.code and shows response.message only when the code reads as "200". getString
     * converts a number to text, so a numeric 200 also matches. For example
     * {"response":{"code":"200","message":"Saved"}} shows "Saved", while any other code shows
     * nothing. A missing key throws JSONException, which is only logged.
     */
    private void response_method_update_pic(JSONObject response) {
        if (null != response && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Same dialog handling as UpdatePicWebService, but adds a new image to the location id instead
     * of replacing an existing one.
     */
    private void savePicWebService(String locationId, String locationImage) {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        AddListingsLocationImageSeparately.add_location(locationId, locationImage, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    response_method_save_pic(response);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }
        });
    }


    /**
     * Unlike the update case, the server message is shown for every code, because both branches
     * show the same toast.
     */
    private void response_method_save_pic(JSONObject response) {
        if (null != response && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides BaseActivity's createDialog with an empty body, so any subject passed in has no
     * effect here.
     */
    @Override
    public void createDialog(String sub) {
    }

    /**
     * Runs the same logic as the back button, so in edit mode a tap only leaves edit mode. The
     * transition set here comes after any transition set inside onBackPressed.
     */
    @OnClick(R.id.cross_for_back_icon)
    public void crossForBackClicked() {
        onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Moves the location into or out of the other collection: a favourite into or out of listings,
     * a listing into or out of favourites. The stored counts string is used only when it splits
     * into exactly three comma-separated parts, and the third part is ignored. For example "4,7,2"
     * gives noOfListings 4 and noOfFavourites 7. When the checked count reaches the purchase limit
     * without billing, the purchase flow opens instead.
     */
    @OnClick(R.id.add_to_favourites)
    public void add_to_favourites() {

        if (preferencesManager.getAllCounts() != null) {
            String counts = preferencesManager.getAllCounts();
            if (counts.split(",").length == 3) {
                noOfListings = Integer.parseInt(counts.split(",")[0]);
                noOfFavourites = Integer.parseInt(counts.split(",")[1]);

            }
        }

        if (!DemoUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
        } else if (dataSenderClass.equals("favorites")) {
            // For a favourites sender the limit is checked against noOfListings, the collection
            // this branch adds to.
            if ((noOfListings >= DemoUtils.FINAL_PURCHASE_COUNT) && !preferencesManager.getBillingStaus()) {
                super.callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
            } else {

                if (favouritesModel != null) {
                    // For the two labels in use, both arms of this flag test act alike: "Add to
                    // Listings" adds and "Remove" removes. They differ only for any other label,
                    // which removes when the flag is "1" and adds otherwise. Each branch changes
                    // the label and icon before the server answers.
                    if (favouritesModel.getIfLstingsOrFavourite().equals("1")) {
                        if (addRespectiveTask.getText().equals("Add to Listings")) {
                            addRespectiveTask.setText("Remove");
                            imageViewNotes.setImageResource(R.drawable.remove_to_listings_icon_logo);
                            addFavouritesContentToListings(favouritesModel);
                            // On the favourites side, a stored list of listing addresses is
                            // updated alongside each add and remove. The listings branch below
                            // updates no such list.
                            DemoUtils.addTOPreferencesListings(favouritesModel.getAddress(), this);
                        } else {
                            deleteFavouritesFromLocation(favouritesModel);
                            addRespectiveTask.setText("Add to Listings");
                            imageViewNotes.setImageResource(R.drawable.add_to_listings_icons_logo);
                            DemoUtils.RemoveFromPreferencesListings(favouritesModel.getAddress(), this);
                        }
                    } else {
                        if (addRespectiveTask.getText().equals("Remove")) {
                            deleteFavouritesFromLocation(favouritesModel);
                            addRespectiveTask.setText("Add to Listings");
                            imageViewNotes.setImageResource(R.drawable.add_to_listings_icons_logo);
                            DemoUtils.RemoveFromPreferencesListings(favouritesModel.getAddress(), this);
                        } else {
                            addRespectiveTask.setText("Remove");
                            imageViewNotes.setImageResource(R.drawable.remove_to_listings_icon_logo);
                            addFavouritesContentToListings(favouritesModel);
                            DemoUtils.addTOPreferencesListings(favouritesModel.getAddress(), this);
                        }
                    }
                }
            }
        } else if (dataSenderClass.equals("listings")) {
            // Mirror of the favourites branch. It checks noOfFavourites and uses the labels "Add
            // to Favorites" and "Remove".
            if ((noOfFavourites >= DemoUtils.FINAL_PURCHASE_COUNT) && !preferencesManager.getBillingStaus()) {
                super.callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
            } else {
                if (listingsModel != null) {
                    if (listingsModel.getIfLstingsOrFavourite().equals("1")) {
                        if (addRespectiveTask.getText().equals("Add to Favorites")) {
                            addRespectiveTask.setText("Remove");
                            imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
                            addListingsContentToFavourite(listingsModel);
                        } else {
                            deleteLocationFromFavourites(listingsModel);
                            addRespectiveTask.setText("Add to Favorites");
                            imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                        }
                    } else {

                        if (addRespectiveTask.getText().equals("Remove")) {
                            deleteLocationFromFavourites(listingsModel);
                            addRespectiveTask.setText("Add to Favorites");
                            imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                        } else {
                            addRespectiveTask.setText("Remove");
                            imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
                            addListingsContentToFavourite(listingsModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removal requires an active billing status. Without it the purchase flow opens and no request
     * is sent. The caller changes the label in either case.
     */
    private void deleteFavouritesFromLocation(FavouritesModel favouritesModel) {
        if (preferencesManager.getBillingStaus()) {
            if (DemoUtils.isNetworkAvailable(this)) {
                callRemoveFavouriteContentFromListings(favouritesModel);
            } else {
                Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
        }
    }

    /**
     * Removes the location from listings, using dataFavId or, when that is still empty, the
     * model's listings id. The fallback value is stored in dataFavId, so later removals reuse it.
     * If starting the request throws, the task is cancelled and the user is asked to try again.
     */
    private void callRemoveFavouriteContentFromListings(FavouritesModel item) {
        String userId = preferencesManager.getUserId().toString();
        ListingsDeleteLocationFromNotesWebService listingsDeleteLocationFromNotesWebService = new ListingsDeleteLocationFromNotesWebService(this);
        try {
           if (dataFavId.equalsIgnoreCase("")){
               dataFavId = item.getListingsId();
           }
            listingsDeleteLocationFromNotesWebService.execute(userId, item.getLocationId(), dataFavId);
        } catch (Exception e) {
            listingsDeleteLocationFromNotesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same billing and network gate as deleteFavouritesFromLocation, applied to removing a listing
     * from favourites.
     */
    private void deleteLocationFromFavourites(ListingsModel listingsModel) {
        if (preferencesManager.getBillingStaus()) {
            if (DemoUtils.isNetworkAvailable(this)) {
                callRemoveListingsContentFromFavourite(listingsModel);
            } else {
                Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
        }
    }

    /**
     * Mirror of callRemoveFavouriteContentFromListings. It uses dataListingId and falls back to
     * the model's favourite id.
     */
    private void callRemoveListingsContentFromFavourite(ListingsModel listingsModel) {
        String userId = preferencesManager.getUserId().toString();
        FavouritesDeleteLocationFromNotesWebService favouritesDeleteLocationFromNotesWebService = new FavouritesDeleteLocationFromNotesWebService(this);
        try {
         if (dataListingId.equalsIgnoreCase("")){
             dataListingId = listingsModel.getFavId();
         }
            favouritesDeleteLocationFromNotesWebService.execute(userId, listingsModel.getLocationId(), dataListingId);
        } catch (Exception e) {
            favouritesDeleteLocationFromNotesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The caller has already set the label to Remove. When offline, only this toast is shown and
     * no request is sent.
     */
    private void addFavouritesContentToListings(FavouritesModel favouritesModel) {
        if (DemoUtils.isNetworkAvailable(this)) {
            callAddFavouritesContentToListingsWebService(favouritesModel);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user id, the location id and the target collection "listing".
     */
    private void callAddFavouritesContentToListingsWebService(FavouritesModel favouritesModel) {
        String userId = preferencesManager.getUserId().toString();
        AddFavouritesLocationToListingWebService addToListingsWebService = new AddFavouritesLocationToListingWebService(this);
        try {
            addToListingsWebService.execute(userId, favouritesModel.getLocationId(), "listing");
        } catch (Exception e) {
            addToListingsWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void addListingsContentToFavourite(ListingsModel listingsModel) {
        if (DemoUtils.isNetworkAvailable(this)) {
            callAddListingsContentToFavourite(listingsModel);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user id, the location id and the target collection "favourite". If starting the
     * request throws, the task is cancelled and the user is asked to try again.
     */
    private void callAddListingsContentToFavourite(ListingsModel listingsModel) {
        String userId = preferencesManager.getUserId().toString();
        AddListingsLocationToFavoritesWebService addListingsLocationToFavoritesWebService = new AddListingsLocationToFavoritesWebService(this);
        try {
            addListingsLocationToFavoritesWebService.execute(userId, listingsModel.getLocationId(), "favourite");
        } catch (Exception e) {
            addListingsLocationToFavoritesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A title made only of spaces counts as empty, for example "   " trims to "" and is rejected.
     * The notes text is sent untrimmed. imageLocation is empty unless a picture was picked on this
     * screen, and the sender tag is passed through to the service.
     */
    @OnClick(R.id.text_save_notes)
    public void saveEditedContent() {
        String userId = preferencesManager.getUserId();
        if (titlenotes.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
        } else {
            if (DemoUtils.isNetworkAvailable(this)) {
                callAddLocationWebService(userId, titlenotes.getText().toString(), notes.getText().toString(), imageLocation == null ? "" : imageLocation, dataSenderClass);
            } else {
                Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the share dialog only when no dialog is showing, so repeated taps do not stack
     * dialogs. Each new dialog starts with empty fields.
     */
    @OnClick(R.id.share)
    public void share() {
        if ((alertDialog == null) || !alertDialog.isShowing()) {
            alertDialog = new Dialog(this);
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View child = getLayoutInflater().inflate(R.layout.share_screen, notesMainPrentLayout, false);
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parentLinearLayout);
            TextView text = (TextView) child.findViewById(R.id.share_text);
            text.setText("Enter the email id you want to share this Favorite with.");
            email = (EditText) child.findViewById(R.id.share_image_tv_email);
            email.setImeOptions(EditorInfo.IME_ACTION_DONE);
            email.setHorizontallyScrolling(false);
            comments = (EditText) child.findViewById(R.id.share_image_tv_comment);
            comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
            comments.setHorizontallyScrolling(false);
            comments.setLines(6);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
            alertDialog.setContentView(child, layoutParams);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.findViewById(R.id.send_and_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emailid = email.getText().toString();
                    // Checks run in this order: empty address, then address format, then network.
                    // After a valid address the dialog closes even when offline, and in that case
                    // nothing is sent and no message appears.
                    if (emailid.toString().equalsIgnoreCase("")) {
                        Toast.makeText(NotesActivity.this, "Please enter the email id.", Toast.LENGTH_SHORT).show();
                    } else if (!DemoUtils.isValidEmail(emailid)) {
                        Toast.makeText(NotesActivity.this, "Please enter a valid email id.", Toast.LENGTH_SHORT).show();
                    } else {
                        comment = comments.getText().toString().trim();
                        if (DemoUtils.isNetworkAvailable(NotesActivity.this)) {
                            callShareWebService(locationIdToShare, emailid, comment);
                        }
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                }
            });

            alertDialog.findViewById(R.id.cancel_dialog_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Sends the location id, the email address and the trimmed comment. If starting the request
     * throws, the task is cancelled and the user is asked to try again.
     */
    private void callShareWebService(String locationId, String email, String comments) {
        ShareLocationWebService shareLocationWebService = new ShareLocationWebService(this);
        try {
            shareLocationWebService.execute(locationId, email, comments);
        } catch (Exception e) {
            shareLocationWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActionPan() {
    }

    @Override
    public void onActionZoom() {

    }

    /**
     * Runs once the map surface exists. It hides the placeholder background, resumes the map view,
     * clears old annotations and hides the current-position icon, then centres on the model's
     * coordinates and pins them. Coordinates are stored as strings, for example latitude "12.5"
     * and longitude "77.6" place the pin at 12.5, 77.6.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        chessBoardBackground.setVisibility(View.GONE);
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.onResume();
        mapView.setZoom(10.0F);
        mapView.deleteAllAnnotationsAndCustomPOIs();
        mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);

        String longitude = "";
        String latitude = "";
        if (favouritesModel != null) {
            longitude = favouritesModel.getLongitude();
            latitude = favouritesModel.getLatitude();

        } else if (listingsModel != null)

        {
            longitude = listingsModel.getLongitude();
            latitude = listingsModel.getLatitude();
        }

        // Both coordinates are parsed here only when both strings are non-empty. The pin is added
        // only when both strings are non-empty.
        if (!longitude.equals("") && !latitude.equals("")) {
            SKCoordinate pinnedCoordinate = new SKCoordinate(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mapView.animateToLocation(pinnedCoordinate, 0);
        }
        // The pin uses its own annotation object, separate from the bubble held in
        // annotationFromView.
        SKAnnotation annotation = new SKAnnotation(32);
        if (!longitude.equals("") && !latitude.equals("")) {
            SKCoordinate skCoordinateTemp = new SKCoordinate(Double.parseDouble(latitude), Double.parseDouble(longitude));
            annotation.setLocation(skCoordinateTemp);
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            // The pin is shown only at zoom level 2 and above.
            annotation.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            skAnnotationView.setView(img);
            annotation.setAnnotationView(skAnnotationView);
            mapView.animateToLocation(skCoordinateTemp, 0);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
        }
    }

    /**
     * Saves the edits for whichever model is loaded. It sends that model's stored coordinates,
     * address and location id together with the new title, notes, image and sender tag. The two
     * branches differ only in which model they read. Here onSuccess closes the dialog before
     * calling response_method, which may finish the activity.
     */
    private void callAddLocationWebService(String userId, String title, String notes, String imageLocation, String senderClass) {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        if (favouritesModel != null) {
            NotesEditFavouriteLocationWebService.add_location(userId, title, favouritesModel.getLatitude(), favouritesModel.getLongitude(), favouritesModel.getAddress(), senderClass, notes, imageLocation, favouritesModel.getLocationId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    if (response != null) {
                        response_method(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } else if (listingsModel != null) {
            NotesEditFavouriteLocationWebService.add_location(userId, title, listingsModel.getLatitude(), listingsModel.getLongitude(), listingsModel.getAddress(), senderClass, notes, imageLocation, listingsModel.getLocationId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    if (response != null) {
                        response_method(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * On code "200" a favourites sender goes back to FavouritesActivity and this screen closes,
     * while a listings sender stays here. In both cases "route" is stored as the selected menu
     * item. The server message is shown for every code, so for example code "500" keeps the screen
     * open and only shows the message.
     */
    private void response_method(JSONObject response) {
        if (null != response && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {
                    if (dataSenderClass.equals("favorites")) {
                        Intent intent = new Intent(this, FavouritesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    preferencesManager.setSelectedMenuItem("route");
                }
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the sender tag is saved here. The model is read again from the intent, which is kept
     * when the activity is recreated, so onCreate can restore both.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dataSenderClass", dataSenderClass);
    }

    /**
     * Passes the pause on to the map holder, if it is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null) {
            mapHolder.onPause();
        }
    }

    /**
     * Clears the annotations and drops both map references. mapHolder is cleared only when
     * onSurfaceCreated has set mapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null) {
                mapHolder = null;
            }
        }
    }

    /**
     * Sets up keyboard hiding on outside touches each time the screen resumes, then resumes the
     * map holder if it is still set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DemoUtils.hideKeyboardOnOutSideTouch(notesMainPrentLayout, this);
        if (mapHolder != null) {
            mapHolder.onResume();
        }
    }


    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onRotateMap() {
    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onInternetConnectionNeeded() {
    }

    /**
     * The first touch on the map after a bubble appears removes that bubble. Clearing the flag
     * keeps later touches from deleting it again.
     */
    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
        if (markHeadingCheck && mapView != null) {
            mapView.deleteAnnotation(annotationFromView.getUniqueID());
            markHeadingCheck = false;
        }
    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {
    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {
    }

    /**
     * Shows a bubble at the tapped annotation's position, with the location title as heading and
     * the address as description. annotationFromView is reused, so its location and view are
     * replaced on every tap. Setting the flag lets onMapActionDown remove the bubble on the next
     * touch. A null annotation changes nothing.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        String name = "";
        String result = "";
        if (favouritesModel != null) {
            name = favouritesModel.getAddress();
            result = favouritesModel.getLocationTitle();

        } else if (listingsModel != null) {
            name = listingsModel.getAddress();
            result = listingsModel.getLocationTitle();

        }
        if (skAnnotation != null) {
            // A new coordinate is built from the tapped annotation's latitude and longitude
            // instead of reusing its location object.
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(), skAnnotation.getLocation().getLongitude()));
            annotationFromView.setMininumZoomLevel(2);
            SKAnnotationView annotationView = new SKAnnotationView();
            customView = getLayoutInflater().inflate(R.layout.annotation_view, notesMainPrentLayout, false);
            TextView heading = (TextView) customView.findViewById(R.id.heading);
            TextView desc = (TextView) customView.findViewById(R.id.desc);
            heading.setText(result);
            desc.setText(name);
            annotationView.setView(customView);
            annotationFromView.setAnnotationView(annotationView);
            mapView.addAnnotation(annotationFromView, SKAnimationSettings.ANIMATION_NONE);
            markHeadingCheck = true;
        }
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {
    }

    @Override
    public void onCompassSelected() {
    }

    @Override
    public void onCurrentPositionSelected() {
    }

    @Override
    public void onObjectSelected(int i) {
    }

    @Override
    public void onInternationalisationCalled(int i) {
    }

    @Override
    public void onBoundingBoxImageRendered(int i) {
    }

    @Override
    public void onGLInitializationError(String s) {
    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {
    }

    /**
     * In edit mode, back only leaves edit mode: the action row returns and the fields are locked
     * again. Outside edit mode it clears the map annotations and, for a favourites sender, returns
     * to FavouritesActivity. For a listings sender nothing more happens and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (textSaveNotes.getVisibility() == View.VISIBLE) {
            textSaveNotes.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            notes.setEnabled(false);
            titlenotes.setEnabled(false);
            imageEditNotes.setEnabled(false);
            // Only the title loses its key listener here, while notes is disabled instead. OnEdit
            // restores both listeners.
            titlenotes.setKeyListener(null);
            notes.setClickable(false);
            titlenotes.setClickable(false);
            imageEditNotes.setClickable(false);
        } else {
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
            }
            if (dataSenderClass.equals("favorites")) {
                Intent intent = new Intent(this, FavouritesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }
    }

    /**
     * On code "200" it stores the id that callRemoveFavouriteContentFromListings will use, then
     * refreshes the counts. The server message is shown for every code, and a null response does
     * nothing.
     */
    public void setFavourtiesStatusToNotesActivity(SignInResponse signInResponse,String dataFavId) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                this.dataFavId = dataFavId;
                getRouteswebService();
            }
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setListingsStatusToNotesActivity(SignInResponse signInResponse,String dataListingId) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                // On code "200" this stores the id used by callRemoveListingsContentFromFavourite
                // and refreshes the counts. The success text is fixed here; any other code shows
                // the response message.
                this.dataListingId = dataListingId;
                getRouteswebService();
                Toast.makeText(this, "Location added to favorites Successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null response shows nothing. Code "200" refreshes the counts before the fixed success text
     * is shown.
     */
    public void setDeleteLocationStatusNotesFavourites(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                getRouteswebService();
                // The success text is fixed; any other code shows the response message.
                Toast.makeText(this, "Location removed from Favorites successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same as setDeleteLocationStatusNotesFavourites, except the server message is shown for every
     * code.
     */
    public void setDeleteLocationStatusNotesListings(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                getRouteswebService();
            }
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the result of sending the share email. A null response shows nothing.
     */
    public void setRouteSavedStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            // The success text is shown only for code "200"; otherwise the response message is shown.
            if (signInResponse.getResponseCode().equals("200")) {
                Toast.makeText(this, "Email sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called after a successful add or remove to refresh the counts. When offline, only a toast
     * appears.
     */
    private void getRouteswebService() {
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes this activity to the service twice, once for each of its two constructor arguments.
     * If starting the request throws, the task is cancelled and the user is asked to try again.
     */
    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this, this);
        try {
            getCountRoutesWebService.execute(userId);
        } catch (Exception e) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Its body is empty, so any NORoutesModel passed here changes nothing on this screen.
     */
    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel) {
    }

    /**
     * When the camera permission is already granted, the picker dialog opens at once. Otherwise
     * the permission is requested and the flow continues in onRequestPermissionsResult. The
     * request is the same whether or not a rationale should be shown.
     */
    private void insertPermissionCheckCamera() {
        final int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
        } else {
            selectImage();
        }
    }

    /**
     * An empty grantResults array, which is what arrives when the request is interrupted, is
     * treated as denied. For example a length of 0 shows the toast instead of opening the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(this, "Permission for Camera is necessary for this process.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
