/*
 * Shows one saved listing as a read-only detail screen that can be switched into an edit form.
 * From there the user can attach or replace photos, share the listing by email, add it to a route,
 * or add it to or remove it from favourites. onCreate fills the fields, bullet rows and photo
 * strip from a ListingsModel taken from the intent, then disableComponentsOfNotesLayout locks
 * them; OnEdit unlocks them, onBackPressed locks them again, and editableCheck records which mode
 * is active. Photo tiles share one click listener that opens a full-screen viewer in view mode, or
 * in edit mode checks camera permission and opens a source picker. The picked image is
 * Base64-encoded into imageLocation and sent by saveImageAtLast either as a new upload or as a
 * replacement for the tapped tile. Server replies come back through loopj handlers or public
 * callbacks from the web-service tasks, which update imageList, the pager and the favourites
 * label, while a map surface pins the listing's coordinates.
 */
package com.zalvator.mapit.mapit.notes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.viewpagerindicator.CirclePageIndicator;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationImageSeparately;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationToFavoritesWebService;
import com.zalvator.mapit.mapit.notes.model.ListingsLocationModel;
import com.zalvator.mapit.mapit.notes.webService.FavouritesDeleteLocationFromNotesWebService;
import com.zalvator.mapit.mapit.notes.webService.NotesEditListingLocationWebService;
import com.zalvator.mapit.mapit.notes.webService.ShareLocationWebService;
import com.zalvator.mapit.mapit.notes.webService.UpdateListinglocationImageSeparately;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.FullImageActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.adapter.CustomPagerAdapter;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

/**
 * Registers itself with the map holder as its surface listener, so surface creation, map touches
 * and annotation taps are reported here; of the map callbacks only surface creation, action down
 * and annotation selection do any work.
 */
public class NotesListingActivity extends BaseActivity implements SKMapSurfaceListener {
    /**
     * Multi-line notes field. In view mode its key listener is set to null so it cannot be typed
     * into, and OnEdit restores the one saved in editKeylistner.
     */
    @Bind(R.id.notes_listing)
    AppCompatEditText notesFavourite;
    @Bind(R.id.title_listings)
    AppCompatEditText title_listings;
    @Bind(R.id.price_listings)
    AppCompatEditText price_listings;
    @Bind(R.id.presenter_listings)
    AppCompatEditText presenter_listings;
    @Bind(R.id.sq_ft_listings)
    AppCompatEditText  sq_ft_listings;
    @Bind(R.id.sq_ft_lot_type_listings)
    AppCompatEditText  sq_ft_lot_listings;
    @Bind(R.id.show_map_image_view)
    ImageView showMapImgView;
    @Bind(R.id.add_respective_task)
    TextView addRespectiveTask;
    @Bind(R.id.camera_button)
    ImageView cameraButton;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.recycler_view_listing)
    RecyclerView recyclerBulletPoints;
    @Bind(R.id.notes_main_parent_layout)
    FrameLayout notesMainPrentLayout;
    @Bind(R.id.img_view_edit_notes)
    ImageView imageViewNotes;
    @Bind(R.id.layout_notes)
    LinearLayout layoutNotes;
    @Bind(R.id.parentLinearLayout)
    LinearLayout mainLinearLayout;
    @Bind(R.id.key_point_listing)
    TextView key_point_listing;
    @Bind(R.id.text_save_notes)
    LinearLayout textSaveNotes;
    @Bind(R.id.camera_button_init)
    ImageView cameraButtonInit;
    @Bind(R.id.layout_image_view_add_route)
    LinearLayout linearLayoutEditImage;
    @Bind(R.id.address_listings_layout)
    TextInputLayout addressLayout;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.beds_listings)
    AppCompatTextView bedsMenuText;
    @Bind(R.id.bath_type_listings)
    AppCompatTextView bathMenuText;
    @Bind(R.id.house_type_listings)
    AppCompatTextView houseMenuText;
    @Bind(R.id.add_button_listing)
    ImageView add_button_listing;
    @Bind(R.id.bullet_text_view_layout)
    LinearLayout bulletLinearLayout;
    @Bind(R.id.horizontalScroll)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.horizontalScrollRelative)
    RelativeLayout horizontalScrollRelative;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.share)
    LinearLayout share;
    @Bind(R.id.edit)
    LinearLayout edit;
    /**
     * Disabled by disableComponentsOfNotesLayout, and OnEdit never enables it again, so the
     * address stays read-only in both modes.
     */
    @Bind(R.id.address_listings)
    AppCompatEditText address;
    @Bind(R.id.add_to_favourites)
    LinearLayout addToFavourites;
    private LinearLayoutManager linearLayoutManagerBullet;
    /**
     * Bullet texts: filled from the model in onCreate, rebuilt from the visible rows on save, and
     * changed in place by replaceText.
     */
    private LinkedList<String> listBulletPoints;
    private String filePath;
    /**
     * Scratch reference reused by every loop that walks bullet rows; after a loop it points at the
     * last row it touched.
     */
    EditText et;
    private PreferencesManager preferencesManager;
    /**
     * True while the heading bubble annotation is on the map; onMapActionDown checks it so the
     * bubble is deleted only once.
     */
    private boolean markHeadingCheck;
    private View customView;
    /**
     * Off-screen target for Picasso when initiatePicList loads the first image; it is not added to
     * any layout here.
     */
    private ImageView imageView;
    /**
     * Shared by the share dialog and both image-source dialogs; each call overwrites it, so the
     * field only reaches the most recent dialog.
     */
    private Dialog alertDialog;
    private SKMapSurfaceView mapView;
    @Bind(R.id.hint_txt_beds_type)
    TextView hintTextBedsType;
    @Bind(R.id.hint_txt_baths_type)
    TextView hintTextBathType;
    @Bind(R.id.hint_txt_house_type)
    TextView hintTextHouseType;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.progress_bar_notes_list)
    ProgressBar progressBar;
    @Bind(R.id.hint_notes_listing)
    TextView hint_notes_listinge;
    @Bind(R.id.add_to_route)
    LinearLayout addToRoute;
    @Bind(R.id.map_relative_layout_notes_listing)
    RelativeLayout map_relative_layout_notes_listing;

    /**
     * Number of bullet rows in bulletLinearLayout, capped at 10 by onBulletPointAdded, which also
     * uses it as the id of the next row and as the index of the last one.
     */
    private int indexOFBullets = 0;
    private ProgressDialog dialog;
    private CustomPagerAdapter customPagerAdapter;
    /**
     * Either "listings" or "favorites". It survives recreation through onSaveInstanceState, picks
     * the favourites label in onCreate and picks the return screen in response_method.
     */
    private String dataSenderClass = null;
    /**
     * Bath and bed options are shown with a trailing "+". saveEditedContent strips it before
     * sending, and onCreate appends it when loading, so a stored "3" shows as "3+" and is sent
     * back as "3".
     */
    final CharSequence[] bathMode = {"1+", "2+", "3+", "4+", "5+", "6+", "7+", "8+", "9+", "10+"};
    final CharSequence[] bedsMode = {"1+", "2+", "3+", "4+", "5+", "6+", "7+", "8+", "9+", "10+"};
    final CharSequence[] houseMode = {"Single Family Home", "Condo", "Townhome", "Ranch", "Commercial", "Multi Family Home", "Twin Home"
    };

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    private boolean savePressed;
    private ListingsModel listingsModel;
    /**
     * The three key listeners are captured before being set to null, so OnEdit can give the fields
     * their typing back. For this to work, disableComponentsOfNotesLayout must run only while the
     * fields still hold real listeners; onBackPressed calls it only after OnEdit has restored
     * them.
     */
    private KeyListener editKeylistner;
    private KeyListener titleKeylistner;
    private KeyListener presenterKeylistner;
    /**
     * False means the next onBulletPointAdded call adds a row without checking the previous row's
     * text; it becomes true after that first row is added.
     */
    private boolean addOnceOnly;
    private EditText email, comments;
    private String emailid, comment;
    private String locationIdToShare;
    /**
     * Favourites count read from the counts preference; compared with
     * DemoUtils.FINAL_PURCHASE_COUNT to decide whether the billing dialog is shown instead.
     */
    private Integer noOfFavourites = 0;
    /**
     * Favourite record id returned by a successful add in this session; the delete request uses
     * it, falling back to the model's fav id while it is empty.
     */
    private String dataListingId = "";
    /**
     * Server base path for thumbnails; every image URL is this path followed by the image name.
     */
    private String imageLocationPath;
    /**
     * Full thumbnail URLs built in onCreate, one per image in the model, in the same order as
     * imageList.
     */
    private ArrayList<String> picsStoragePathList = new ArrayList<>();
    /**
     * True when the tapped tile holds an existing image, so the next picked image replaces it;
     * saveImageAtLast clears it before acting on it.
     */
    private boolean updateImageSeparately;
    /**
     * Set once an upload has run while images exist, so OnEdit shows the small camera button even
     * when the model itself had no images.
     */
    private boolean imageAdded;
    /**
     * Base64 of the most recently picked image. It is sent by uploads and replacements, and
     * saveEditedContent also sends it with the listing fields.
     */
    private String imageLocation="";
    /**
     * Heading bubble annotation built with unique id 16, while the map pin uses 32, so the bubble
     * can be deleted by id without removing the pin.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_notes_listing);
        // Binding must happen before any @Bind field is used; every later line in onCreate depends
        // on it.
        ButterKnife.bind(this);
        imageView = new ImageView(this);
        preferencesManager = new PreferencesManager(this);
        linearLayoutManagerBullet = new LinearLayoutManager(this);
        listBulletPoints = new LinkedList<>();
        horizontalScrollView.setVisibility(View.GONE);
        hideKeyBoard();
        // Set before the surface exists so onSurfaceCreated is delivered to this activity.
        mapHolder.setMapSurfaceListener(this);
        Intent i = getIntent();
        // On a fresh start the sender comes from the intent extras; after recreation it comes from
        // the state saved in onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                dataSenderClass = null;
            } else {
                dataSenderClass = getIntent().getStringExtra("dataSenderClass");
            }
        } else {
            dataSenderClass = (String) savedInstanceState.getSerializable("dataSenderClass");
        }

        // The calling screen tells which kind of item is shown
        if (dataSenderClass != null) {
            // Only the "listings" sender loads the model from the "favouriteModelItem" parcelable
            // extra; for any other sender listingsModel stays null.
            if (dataSenderClass.equals("listings")) {
                addRespectiveTask.setText("Add to Favorites");
                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                listingsModel = i.getParcelableExtra("favouriteModelItem");
            }
        }
        // One listener serves every photo tile, and the tile's tag is its index. In view mode,
        // with images present, it opens FullImageActivity with the list as JSON, the base path and
        // the index. In edit mode, a tag below picIndex is an existing image to replace, and a tag
        // equal to picIndex is the trailing empty tile that adds one. For example, with 3 images
        // the tiles carry tags 1 and 2, the empty tile carries 3 and picIndex is 3.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editableCheck) {
                    if (imageList != null && imageList.size() > 0) {
                        Intent intent = new Intent(NotesListingActivity.this, FullImageActivity.class);
                        intent.putExtra("image_List", new Gson().toJson(imageList));
                        intent.putExtra("image_Path", imageLocationPath);
                        intent.putExtra("image_Index", Integer.valueOf(String.valueOf(v.getTag())));
                        startActivity(intent);
                    }
                } else {
                    // The permission check sets cameraCheck at once only if the permission is
                    // already granted. Otherwise a request is shown and this tap does nothing
                    // further; the user taps again after granting.
                    insertPermissionCheckCamera();
                    if (editableCheck && cameraCheck) {
                        tagValue = Integer.valueOf(String.valueOf(v.getTag()));
                        if (tagValue < picIndex) {
                            selectImage();
                            updateImageSeparately = true;

                        } else {
                            updateImageSeparately = false;
                            selectImage();
                        }
                    }

                }
            }
        };

        if (listingsModel != null) {
            // A non-blank description moves the notes hint to its small 12sp style and makes the
            // field six lines tall, with wrapping instead of horizontal scrolling.
            if (listingsModel.getDescription() != null && !listingsModel.getDescription().trim().equalsIgnoreCase("")) {
                notesFavourite.setText(listingsModel.getDescription());
                hint_notes_listinge.setTextColor(Color.parseColor("#4685F0"));
                hint_notes_listinge.setTextSize(COMPLEX_UNIT_SP, 12);
                notesFavourite.setHorizontallyScrolling(false);
                notesFavourite.setLines(6);
                // Lets the notes field scroll inside its scrolling parent: the parent is told not
                // to intercept touches while a finger is down on this field and may intercept
                // again on ACTION_UP. Returning false keeps the field's own touch handling.
                notesFavourite.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (view.getId() == R.id.notes_listing) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_UP:
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                        }
                        return false;
                    }
                });
            } else {
                notesFavourite.setText("");
                hint_notes_listinge.setTextColor(Color.parseColor("#93949c"));
                hint_notes_listinge.setTextSize(COMPLEX_UNIT_SP, 18);
            }
            if (listingsModel.getAddress() != null) {
                address.setText(listingsModel.getAddress());
            } else {
                address.setText("");
                addressLayout.setVisibility(View.VISIBLE);
            }
            if (listingsModel.getLocationTitle() != null) {
                title_listings.setText(listingsModel.getLocationTitle());
            } else {
                title_listings.setText("");
            }
            // For each saved image, a model with its name and id goes into imageList and its full
            // thumbnail URL into picsStoragePathList; initiatePicList then builds the tiles from
            // imageList.
            if (listingsModel.getLocationImage() != null && listingsModel.getLocationImage().size() > 0) {
                ArrayList<ListingsLocationModel> listImage = new ArrayList<>(listingsModel.getLocationImage());
                for (int j = 0; j < listImage.size(); j++) {
                    String nameAndId = listImage.get(j).getImageName();
                    String locationId = listImage.get(j).getImageId();
                    String locationImage = listImage.get(j).getImageName();
                    SeparateImageModel separateImageModel = new SeparateImageModel();
                    separateImageModel.setLocationImagename(locationImage);
                    separateImageModel.setLocationImageId(locationId);
                    imageList.add(separateImageModel);
                    String imageLoc = listingsModel.getLocationThumbnailPath() + locationImage;
                    picsStoragePathList.add(imageLoc);
                }
                initiatePicList();
            }
            if (listingsModel.getPrice() != null) {
                price_listings.setText(listingsModel.getPrice());
            }
            // The labels "House Type", "Beds" and "Baths" count as no value, so the menu keeps its
            // unset look and its hint stays hidden.
            if (listingsModel.getHouseType() != null && !listingsModel.getHouseType().equalsIgnoreCase("") && !listingsModel.getHouseType().equalsIgnoreCase("House Type")) {
                houseMenuText.setText(listingsModel.getHouseType());
                houseMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextHouseType.setVisibility(View.VISIBLE);
            }
            if (listingsModel.getPresenter() != null) {
                presenter_listings.setText(listingsModel.getPresenter());
            }
            if (listingsModel.getSqFeets() != null) {
                sq_ft_listings.setText(listingsModel.getSqFeets());
            }
            if (listingsModel.getSqFeetsLots() != null) {
                sq_ft_lot_listings.setText(listingsModel.getSqFeetsLots());
            }
            if (listingsModel.getNoOfBeds() != null && !listingsModel.getNoOfBeds().equalsIgnoreCase("") && !listingsModel.getNoOfBeds().equalsIgnoreCase("Beds")) {
                bedsMenuText.setText(listingsModel.getNoOfBeds() + "+");
                bedsMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBedsType.setVisibility(View.VISIBLE);

            }
            if (listingsModel.getNoOfBaths() != null && !listingsModel.getNoOfBaths().equalsIgnoreCase("") && !listingsModel.getNoOfBaths().equalsIgnoreCase("Baths")) {
                bathMenuText.setText(listingsModel.getNoOfBaths() + "+");
                bathMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBathType.setVisibility(View.VISIBLE);

            }

            // Saved bullet points become rows with their text. Entries that are empty strings get
            // no row, so only non-empty points are shown.
            if (listingsModel.getBulletPointList() != null && listingsModel.getBulletPointList().size() > 0) {
                key_point_listing.setTextColor(Color.parseColor("#4685F0"));
                key_point_listing.setTextSize(COMPLEX_UNIT_SP, 12);
                listBulletPoints.clear();
                listBulletPoints.addAll(listingsModel.getBulletPointList());
                int j;
                for (j = 0; j < listBulletPoints.size(); j++) {
                    View child = getLayoutInflater().inflate(R.layout.init_search_bullet_list_row, null, false);
                    et = (EditText) child.findViewById(R.id.text_view_desc);
                    if (!listBulletPoints.get(j).equalsIgnoreCase("")) {
                        et.setText(listBulletPoints.get(j));
                        bulletLinearLayout.addView(child);
                    }

                }
                // This counts the rows actually shown, so blank saved entries are not counted. For
                // saved points ["a", "", "b"] two rows are shown and indexOFBullets becomes 2.
                indexOFBullets = bulletLinearLayout.getChildCount();
            } else if (indexOFBullets == 0) {
                addOnceOnly = false;
                key_point_listing.setTextColor(Color.parseColor("#93949c"));
                key_point_listing.setTextSize(COMPLEX_UNIT_SP, 18);
                onBulletPointAdded();
            }
            // "1" means the item is already a favourite, so the action becomes "Remove"; an empty
            // value means it is not. Any other value keeps the label set earlier in onCreate.
            if (listingsModel.getCheckifLstingsOrFavourite().equals("1")) {
                addRespectiveTask.setText("Remove");
                imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
            } else if (listingsModel.getCheckifLstingsOrFavourite().equals("")) {
                addRespectiveTask.setText("Add to Favorites");
                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
            }
            // Location id used later as the first argument of the share request.
            locationIdToShare = listingsModel.getLocationId();

        }
        // Locking runs after the fields are filled, and it is also where the key listeners that
        // OnEdit restores are captured.
        disableComponentsOfNotesLayout();
        // The same base path feeds the pager adapter here and the tile URLs built in
        // initiatePicList.
        imageLocationPath = listingsModel.getLocationThumbnailPath();
        customPagerAdapter = new CustomPagerAdapter(this);
        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        // The indicator is bound after the adapter is set so it counts the pages just loaded.
        indicator.setViewPager(viewPager);
        // With no images, the map panel is shown and every photo control is hidden. With images
        // and fewer than 10 tiles, the photo strip is shown instead, with both camera buttons
        // hidden until OnEdit.
        if (listingsModel.getLocationImage() == null || listingsModel.getLocationImage().size() <= 0) {
            showMapImgView.setVisibility(View.GONE);
            map_relative_layout_notes_listing.setVisibility(View.VISIBLE);
            showMapImgView.setImageDrawable(cameraButtonInit.getDrawable());
            cameraButton.setVisibility(View.GONE);
            cameraButtonInit.setVisibility(View.GONE);
            horizontalScrollRelative.setVisibility(View.GONE);
        } else {
            if (picIndex < 10) {
                cameraButtonInit.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                horizontalScrollRelative.setVisibility(View.VISIBLE);
            }
        }
        set();
    }

    /**
     * Attaches a focus listener to the first bullet row only. The key-points hint takes its small
     * style while that row has focus or holds text, and its large style when the row loses focus
     * empty; later rows do not affect it.
     */
    public void set() {
        if (bulletLinearLayout != null && bulletLinearLayout.getChildCount() > 0) {
            final LinearLayout prevView = ((LinearLayout) bulletLinearLayout.getChildAt(0));
            final EditText etPrev = (EditText) prevView.findViewById(R.id.text_view_desc);
            etPrev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (bulletLinearLayout.getChildCount() > 0) {
                            if (!etPrev.getText().toString().equalsIgnoreCase("")) {
                                key_point_listing.setTextColor(Color.parseColor("#4685F0"));
                                key_point_listing.setTextSize(COMPLEX_UNIT_SP, 12);
                            } else {
                                key_point_listing.setTextColor(Color.parseColor("#93949c"));
                                key_point_listing.setTextSize(COMPLEX_UNIT_SP, 18);
                            }

                        }

                    } else {
                        key_point_listing.setTextColor(Color.parseColor("#4685F0"));
                        key_point_listing.setTextSize(COMPLEX_UNIT_SP, 12);
                    }
                }
            });
        }


    }

    /**
     * Puts the screen into view mode. The notes, title and presenter fields lose their key
     * listeners, which are saved first; the other inputs, menus and the add-bullet button are
     * disabled; the dropdown arrows are removed; long title and presenter text is ellipsized.
     */
    private void disableComponentsOfNotesLayout() {
        editKeylistner = notesFavourite.getKeyListener();
        titleKeylistner = title_listings.getKeyListener();
        presenterKeylistner = presenter_listings.getKeyListener();
        notesFavourite.setKeyListener(null);
        title_listings.setEnabled(false);
        title_listings.setClickable(false);
        title_listings.setKeyListener(null);
        title_listings.setEllipsize(TextUtils.TruncateAt.END);
        presenter_listings.setKeyListener(null);
        presenter_listings.setEllipsize(TextUtils.TruncateAt.END);
        address.setEnabled(false);
        address.setClickable(false);
        bathMenuText.setEnabled(false);
        bathMenuText.setClickable(false);
        bathMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        bedsMenuText.setEnabled(false);
        bedsMenuText.setClickable(false);
        bedsMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        houseMenuText.setEnabled(false);
        houseMenuText.setClickable(false);
        houseMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        price_listings.setEnabled(false);
        price_listings.setClickable(false);
        presenter_listings.setEnabled(false);
        presenter_listings.setClickable(false);
        sq_ft_listings.setEnabled(false);
        sq_ft_listings.setClickable(false);
        sq_ft_lot_listings.setEnabled(false);
        sq_ft_lot_listings.setClickable(false);
        add_button_listing.setClickable(false);
        add_button_listing.setEnabled(false);
        bulletLinearLayout.setClickable(false);
        bulletLinearLayout.setEnabled(false);
        // Every existing bullet row is disabled too, so view mode covers rows added in an earlier
        // edit session.
        for (int i = 0; i < bulletLinearLayout.getChildCount(); i++) {
            et = (EditText) bulletLinearLayout.getChildAt(i).findViewById(R.id.text_view_desc);
            et.setEnabled(false);
            et.setClickable(false);
        }
    }


    /**
     * Builds the horizontal photo strip from imageList. The loop runs size+1 times. Index 0 is
     * loaded into the off-screen imageView and gets no tile. Indexes 1 to size-1 get tiles showing
     * their image, but only below 10. The final pass, at index size, adds an empty add tile if
     * size is below 10, and it always sets picIndex to size. For example, size 3 gives image tiles
     * 1 and 2, empty tile 3, and picIndex 3; size 10 gives tiles 1 to 9, no empty tile, and
     * picIndex 10.
     */
    private void initiatePicList() {
        int size = imageList.size();
        if (imageList.size() > 0) {
            for (int i = 0; i <= size; i++) {
                // Since i never exceeds size, this branch is the final pass only; the i != 0 part
                // keeps index 0 on the image branch.
                if (i >= size && i != 0) {
                    if (i < 10) {
                        final RelativeLayout relativeLayout = new RelativeLayout(this);
                        relativeLayout.setId(i);
                        View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);
                        // 30dp of horizontal padding is converted to pixels for the device
                        // density; vertical padding is a fixed 2 pixels.
                        int dp = (int) DemoUtils.convertDpToPixel(30, this);
                        child.setPadding(dp, 2, dp, 2);
                        relativeLayout.addView(child);
                        relativeLayout.setTag(i);
                        relativeLayout.setOnClickListener(listener);
                        linearLayoutEditImage.addView(relativeLayout);
                        picIndex = i;
                    } else {
                        picIndex = i;
                    }
                } else {
                    SeparateImageModel separateImageModel = new SeparateImageModel();
                    separateImageModel.setLocationImagename(imageList.get(i).getLocationImagename());
                    separateImageModel.setLocationImageId(imageList.get(i).getLocationImageId());
                    String imageLocation;
                    imageLocation = imageLocationPath + imageList.get(i).getLocationImagename();
                    if (i == 0) {
                        Picasso.with(this)
                                .load(imageLocation)
                                .fit()
                                .placeholder(R.drawable.image_frame_location_reached)
                                .into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                        // The drawable is read right after the Picasso request is started, and its
                        // bitmap is Base64-encoded into locationImageEncodedList in tile order.
                        Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        locationImageEncodedList.add(getEncoded64ImageStringFromBitmap(bm));
                    } else {
                        if (i < 10) {
                            final RelativeLayout relativeLayout = new RelativeLayout(this);
                            relativeLayout.setId(i);
                            View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);

                            RoundedImageView imgv = (RoundedImageView) child.findViewById(R.id.image_view_add_route);
                            Picasso.with(this)
                                    .load(imageLocation)
                                    .fit()
                                    .placeholder(R.drawable.image_frame_location_reached)
                                    .into(imgv);
                            child.findViewById(R.id.image_view_add_route).setVisibility(View.VISIBLE);
                            (child.findViewById(R.id.frame_layout_dummy)).setVisibility(View.GONE);
                            Bitmap bm = ((BitmapDrawable) imgv.getDrawable()).getBitmap();
                            locationImageEncodedList.add(getEncoded64ImageStringFromBitmap(bm));
                            relativeLayout.setTag(i);
                            int dp = (int) DemoUtils.convertDpToPixel(30, this);
                            child.setPadding(dp, 2, dp, 2);
                            relativeLayout.addView(child);
                            relativeLayout.setOnClickListener(listener);
                            linearLayoutEditImage.addView(relativeLayout);
                        }
                    }
                }

            }

        } else {
            final RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setId(0);
            View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);
            int dp = (int) DemoUtils.convertDpToPixel(30, this);
            child.setPadding(dp, 2, dp, 2);
            relativeLayout.addView(child);
            relativeLayout.setTag(0);
            relativeLayout.setOnClickListener(listener);
            linearLayoutEditImage.addView(relativeLayout);
            picIndex = 0;
        }
    }


    /**
     * Compresses the bitmap to JPEG at quality 50 and Base64-encodes it; NO_WRAP keeps the string
     * on one line.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    private void showKeyBoardOnNotes() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(notesFavourite, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Stored under the key onCreate reads back, so a recreated screen keeps its sender.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dataSenderClass", dataSenderClass);
    }

    /**
     * Switches to edit mode. It restores the saved key listeners, drops ellipsizing in favour of
     * single-line horizontal scrolling, shows the dropdown arrows, reveals the save bar and sets
     * editableCheck so photo taps pick images instead of opening the viewer.
     */
    @OnClick(R.id.edit)
    public void OnEdit() {
        {
            notesFavourite.setEnabled(true);
            notesFavourite.setClickable(true);
            notesFavourite.setKeyListener(editKeylistner);
            title_listings.setEnabled(true);
            title_listings.setClickable(true);
            title_listings.setKeyListener(titleKeylistner);
            title_listings.setEllipsize(null);
            title_listings.setMaxLines(1);
            title_listings.setHorizontallyScrolling(true);
            bathMenuText.setEnabled(true);
            bathMenuText.setClickable(true);
            bathMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            bedsMenuText.setEnabled(true);
            bedsMenuText.setClickable(true);
            bedsMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            houseMenuText.setEnabled(true);
            houseMenuText.setClickable(true);
            houseMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            price_listings.setEnabled(true);
            price_listings.setClickable(true);
            presenter_listings.setEnabled(true);
            presenter_listings.setClickable(true);
            presenter_listings.setKeyListener(presenterKeylistner);
            presenter_listings.setEllipsize(null);
            presenter_listings.setMaxLines(1);
            presenter_listings.setHorizontallyScrolling(true);
            sq_ft_listings.setEnabled(true);
            sq_ft_listings.setClickable(true);
            sq_ft_lot_listings.setEnabled(true);
            sq_ft_lot_listings.setClickable(true);
            add_button_listing.setClickable(true);
            add_button_listing.setEnabled(true);
            showMapImgView.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            textSaveNotes.setVisibility(View.VISIBLE);
            editableCheck = true;
            for (int i = 0; i < bulletLinearLayout.getChildCount(); i++) {
                et = (EditText) bulletLinearLayout.getChildAt(i).findViewById(R.id.text_view_desc);
                et.setEnabled(true);
                et.setClickable(true);
            }
            // With existing or newly uploaded images and fewer than 10 tiles, the small add button
            // replaces the large one. With no images at all, the large initial button is shown and
            // the photo strip replaces the map panel.
            if ((listingsModel.getLocationImage() != null && listingsModel.getLocationImage().size() > 0) || imageAdded) {
                if (picIndex < 10) {
                    cameraButtonInit.setVisibility(View.GONE);
                    cameraButton.setVisibility(View.VISIBLE);
                }
            } else {
                cameraButton.setVisibility(View.GONE);
                cameraButtonInit.setVisibility(View.VISIBLE);
                cameraButtonInit.setEnabled(true);
                cameraButtonInit.setClickable(true);

                map_relative_layout_notes_listing.setVisibility(View.GONE);
                horizontalScrollRelative.setVisibility(View.VISIBLE);
            }

            // If the map panel is still showing, this toggles to the photo strip so the camera
            // controls can be seen.
            if (map_relative_layout_notes_listing.getVisibility() == View.VISIBLE) {
                setShowMapImgView();
            }
        }
    }

    /**
     * Builds a SearchResponse only when the sender is "listings", from the model's address, place
     * id and coordinates. It is handed to RouteActivity both through its static field and as a
     * JSON extra, along with a method-name extra; CLEAR_TOP is set and this screen finishes.
     * finish() does not stop this method, so the menu preference is still set afterwards.
     */
    @OnClick(R.id.add_to_route)
    public void add_to_route() {
        SearchResponse searchResponse = null;
        if (dataSenderClass.equalsIgnoreCase("listings")) {
            searchResponse = new SearchResponse(listingsModel.getAddress(), listingsModel.getPlaceId(), "true");
            searchResponse.setLocationModel(new LocationModel(listingsModel.getLatitude(), listingsModel.getLongitude()
            ));
        }
        DemoUtils.addTOPreferencesListings(searchResponse.getDescription(), this);
        RouteActivity.searchResponse = searchResponse;
        Intent intent = new Intent(this, RouteActivity.class);
        intent.putExtra("methodName", "callMethodRouteActivity2");
        intent.putExtra("objectSearchResponse", new Gson().toJson(searchResponse));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        preferencesManager.setSelectedMenuItem("route");

    }

    /**
     * Validates and sends the edited listing. The title is required and is checked after trimming.
     * Every other text field is sent empty when blank and untrimmed otherwise. Latitude,
     * longitude, address and location id come from the model, not from the form.
     */
    @OnClick(R.id.text_save_notes)
    public void saveEditedContent() {
        String title = "";

        String notes = "";
        if (!title_listings.getText().toString().trim().equalsIgnoreCase("")) {
            title = title_listings.getText().toString();
        }
        if (!notesFavourite.getText().toString().trim()
                .equalsIgnoreCase("")) {
            notes = notesFavourite.getText().toString();
        }
        String userId = preferencesManager.getUserId()
                .toString();
        if (title.trim()
                .equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the Title.",
                    Toast.LENGTH_SHORT).show();
        } else {
            String price = "";
            String presenter = "";
            String sqFeets = "";
            String sqFeetLots = "";
            String keypoint = "";
            if (!price_listings.getText().toString().trim()
                    .equalsIgnoreCase("")) {
                price = price_listings.getText().toString();
            }
            if (!presenter_listings.getText().toString().trim()
                    .equalsIgnoreCase("")) {
                presenter = presenter_listings.getText().toString();
            }
            if (!sq_ft_listings.getText().toString().trim()
                    .equalsIgnoreCase("")) {
                sqFeets = sq_ft_listings.getText().toString();
            }
            if (!sq_ft_lot_listings.getText().toString().trim()
                    .equalsIgnoreCase("")) {
                sqFeetLots = sq_ft_lot_listings.getText().toString();
            }
            listBulletPoints.clear();
            // Bullet points are rebuilt from the rows on screen at save time, so text typed into
            // rows is picked up even if listBulletPoints was never updated.
            listBulletPoints = addDynamicListTOBulletList(indexOFBullets, bulletLinearLayout);
            try {
                // Each point becomes an object with one "keypointdata" key: ["Pool", "Garage"]
                // becomes [{"keypointdata":"Pool"},{"keypointdata":"Garage"}]. With no points,
                // keypoint stays an empty string rather than "[]".
                JSONArray jsonArray = new JSONArray();
                if (listBulletPoints != null && listBulletPoints.size() > 0) {
                    for (String s : listBulletPoints) {
                        JSONObject json = new JSONObject();
                        json.put("keypointdata", s);
                        jsonArray.put(json);
                    }
                    keypoint = jsonArray.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!title.trim()
                    .equalsIgnoreCase("")) {
                if (DemoUtils.isNetworkAvailable(this)) {
                    // Beds and baths are sent with "+" removed ("3+" becomes "3"), and the house
                    // type is sent as shown. A null imageLocation is sent as an empty string.
                    callAddLocationWebService(userId, title,
                            notes, (imageLocation == null) ? "" : imageLocation, price,
                            houseMenuText.getText().toString(), presenter, bedsMenuText.getText().toString().replace("+", ""), bathMenuText.getText().toString().replace("+", ""), sqFeets, sqFeetLots, keypoint);
                } else {
                    Toast.makeText(this,
                            "Sorry, Internet is not available.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please enter the Title.",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }



    /**
     * Reads the rows in child order, not by their ids, and keeps every row whose text is non-blank
     * after trimming. The stored text keeps its original spacing: rows "a", "  ", " b" give ["a",
     * " b"]. It returns a new list.
     */
    private LinkedList<String> addDynamicListTOBulletList
            (int indexOFBullets, LinearLayout bulletLinearLayout) {
        LinkedList<String> listTemp = new LinkedList<>();
        for (int i = 0; i < bulletLinearLayout.getChildCount(); i++) {
            LinearLayout prevView = ((LinearLayout) bulletLinearLayout.getChildAt(i));
            EditText etPrev = (EditText) prevView.findViewById(R.id.text_view_desc);
            if (!etPrev.getText().toString().trim().equalsIgnoreCase("")) {
                listTemp.add(etPrev.getText().toString());
            }
        }
        return listTemp;
    }

    /**
     * Opens the share dialog, sized to the parent layout's current width and height. Send checks
     * for an empty address first and then its format. The request goes out only when a network is
     * available, and the dialog closes once both checks pass either way. The reply arrives in
     * setRouteSavedStatus.
     */
    @OnClick(R.id.share)
    public void share() {

        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.share_screen, notesMainPrentLayout, false);
        LinearLayout r = (LinearLayout) findViewById(R.id.parentLinearLayout);
        TextView textView = (TextView) child
                .findViewById(R.id.share_text);
        textView.setText("Enter the email id you want to share this Listing with.");
        email = (EditText) child.findViewById(R.id.share_image_tv_email);
        email.setImeOptions(EditorInfo.IME_ACTION_DONE);
        email.setHorizontallyScrolling(false);
        comments = (EditText) child.findViewById(R.id.share_image_tv_comment);
        comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comments.setHorizontallyScrolling(false);
        comments.setLines(6);
        ViewGroup.LayoutParams layo = new ViewGroup.MarginLayoutParams(r.getWidth(), r.getHeight());
        alertDialog.setContentView(child, layo);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.send_and_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailid = email.getText().toString();
                if (emailid.toString().equalsIgnoreCase("")) {
                    Toast.makeText(NotesListingActivity.this, "Please enter the email id.", Toast.LENGTH_SHORT).show();
                } else if (!DemoUtils.isValidEmail(emailid)) {
                    Toast.makeText(NotesListingActivity.this, "Please enter a valid email id.", Toast.LENGTH_SHORT).show();
                } else {
                    comment = comments.getText().toString();
                    if (DemoUtils.isNetworkAvailable(NotesListingActivity.this)) {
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

    @OnClick(R.id.add_to_favourites)
    public void add_to_favourites() {
        {
            // The counts preference holds comma-separated values, and only a value with exactly
            // three parts is read. Its second part is the favourites count, so "4,12,7" gives 12.
            // Any other shape keeps the previous count, initially 0.
            if (preferencesManager.getAllCounts() != null) {
                String set = preferencesManager.getAllCounts();
                if ((set.split(",").length) == 3) {
                    noOfFavourites = (Integer.parseInt(set.split(",")[1]));
                }
            }
            if (!DemoUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
            } else if (dataSenderClass.equals("listings")) {
                // Without billing, reaching the purchase count opens the billing dialog instead of
                // changing favourites.
                if ((noOfFavourites >= DemoUtils.FINAL_PURCHASE_COUNT) && !preferencesManager.getBillingStaus()) {
                    super.callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
                } else {

                    if (listingsModel != null) {
                        // The label's current text decides between add and remove, and it is
                        // flipped before the server replies. When the model's flag is "1", the
                        // favourites preference list is updated; otherwise the listings preference
                        // list is.
                        if (listingsModel.getIfLstingsOrFavourite().equals("1")) {
                            if (addRespectiveTask.getText().equals("Add to Favorites")) {
                                addRespectiveTask.setText("Remove");
                                imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
                                addListingsContentToFavourite(listingsModel);
                                DemoUtils.addTOPreferencesFavorites(listingsModel.getAddress(), this);
                            } else {
                                deleteLocationFromFavourites(listingsModel);
                                addRespectiveTask.setText("Add to Favorites");
                                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                                DemoUtils.RemoveFromPreferencesFavorites(listingsModel.getAddress(), this);
                            }
                        } else {
                            if (addRespectiveTask.getText().equals("Remove")) {
                                deleteLocationFromFavourites(listingsModel);
                                addRespectiveTask.setText("Add to Favorites");
                                imageViewNotes.setImageResource(R.drawable.add_to_favorite_icon_logo);
                                DemoUtils.RemoveFromPreferencesListings(listingsModel.getAddress(), this);

                            } else {
                                addRespectiveTask.setText("Remove");
                                imageViewNotes.setImageResource(R.drawable.remove_to_favorite_icon_logo);
                                addListingsContentToFavourite(listingsModel);
                                DemoUtils.addTOPreferencesListings(listingsModel.getAddress(), this);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the share task with location id, email and comment. If starting it throws, the task is
     * cancelled and a retry message is shown. Its result comes back in setRouteSavedStatus.
     */
    private void callShareWebService(String locationIdToShare, String emailid, String comments) {
        ShareLocationWebService shareLocationWebService = new ShareLocationWebService(this);
        try {
            shareLocationWebService.execute(new String[]{locationIdToShare, emailid, comments});
        } catch (Exception ex) {
            shareLocationWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result of the share request: code "200" shows a success message, any other code shows the
     * server's message, and a null response shows nothing.
     */
    public void setRouteSavedStatus(SignInResponse sessionResponseModel) {
        if (sessionResponseModel != null) {
            if (sessionResponseModel.getResponseCode().equals("200")) {
                Toast.makeText(this, "Email sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, sessionResponseModel.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows a non-cancelable progress dialog, then sends the edit only when a model is loaded.
     * Each of the three handlers dismisses the dialog; a successful non-null reply is handed to
     * response_method.
     */
    private void callAddLocationWebService(String userId, String title, String
            notes, String imageLocation, String price, String house_type, String presentedBy, String beds, String baths, String sq_ft, String sq_ft_lot, String keypoint) {
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        if (listingsModel != null) {
            NotesEditListingLocationWebService.add_location(userId,
                    title, listingsModel.getLatitude(), listingsModel.getLongitude(), listingsModel.getAddress(), notes,
                    imageLocation, listingsModel.getLocationId(), price, house_type, presentedBy, beds, baths, sq_ft, sq_ft_lot, keypoint,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess
                                ( int statusCode, Header[] headers
                                        , JSONObject response) {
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
     * On code "200" the screen returns to the list it came from, chosen by dataSenderClass
     * ("favorites" or "listings"), with CLEAR_TOP. The server message is shown whatever the code.
     */
    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                // getJSONObject and getString throw JSONException when a key is missing; the catch
                // below swallows it, so no navigation and no message happen then.
                JSONObject mResponse = response.getJSONObject("response");
                if (mResponse.getString("code")
                        .equals("200")) {
                    if (dataSenderClass.equals("favorites")) {
                        startActivity(new Intent(this, FavouritesActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else if (dataSenderClass.equals("listings")) {
                        startActivity(new Intent(this, ListingsActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        preferencesManager.setPicIfSavedThroughNotesListing(true);
                        finish();
                    }
                    preferencesManager.setSelectedMenuItem("route");
                }
                Toast.makeText(getApplicationContext(),
                        mResponse.getString("message").toString(),
                        Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * In edit mode, back leaves edit mode instead of the screen. It re-locks the fields, clears
     * editableCheck and restores the map panel when the model has no images; typed changes stay in
     * the fields unsaved. In view mode it always goes to ListingsActivity with CLEAR_TOP, whatever
     * the sender.
     */
    @Override
    public void onBackPressed() {
        if (textSaveNotes.getVisibility() == View.VISIBLE) {
            textSaveNotes.setVisibility(View.GONE);
            showMapImgView.setVisibility(View.VISIBLE);
            layoutNotes.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            disableComponentsOfNotesLayout();
            editableCheck = false;
            if (listingsModel.getLocationImage() == null || listingsModel.getLocationImage().size() == 0) {
                showMapImgView.setVisibility(View.GONE);
                map_relative_layout_notes_listing.setVisibility(View.VISIBLE);
                cameraButtonInit.setVisibility(View.GONE);
                horizontalScrollRelative.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(this, ListingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    /**
     * Sets cameraCheck to true only when the permission is already granted. Both branches show the
     * same system request, whose answer arrives in onRequestPermissionsResult. Nothing here ever
     * sets cameraCheck back to false.
     */
    private void insertPermissionCheckCamera() {
        int hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        } else {
            cameraCheck = true;
        }
    }

    /**
     * A grant sets cameraCheck, but the tap that asked for it is not replayed, so the user must
     * tap the photo control again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraCheck = true;
                } else {

                    Toast.makeText(this,
                            "Permission for Camera is necessary for this process.",
                            Toast.LENGTH_SHORT).show();

                }
                return;
        }
    }

    /**
     * Same path as the back key; the slide transition is applied again after onBackPressed.
     */
    @OnClick(R.id.cross_notes)
    public void crossForBackClicked() {
        onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Empty override of the BaseActivity hook; this screen creates no dialog from it.
     */
    @Override
    public void createDialog(String sub) {

    }

    /**
     * Network check in front of the add-to-favourites request; offline it only shows a message,
     * while the label has already been flipped by the caller.
     */
    private void addListingsContentToFavourite(ListingsModel listingsModel) {
        if (DemoUtils.isNetworkAvailable(this)) {
            callAddListingsContentToFavourite(listingsModel);
        } else {
            Toast.makeText(this,
                    "Sorry, Internet is not available.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends user id, location id and the literal "favourite" to the add task; the reply comes back
     * in setListingsStatusToNotesActivity.
     */
    private void callAddListingsContentToFavourite(ListingsModel
                                                           listingsModel) {
        String userId = preferencesManager.getUserId().toString();

        AddListingsLocationToFavoritesWebService addListingsLocationToFavoritesWebService = new AddListingsLocationToFavoritesWebService(this);
        try {
            addListingsLocationToFavoritesWebService.execute(new String[]{userId, listingsModel.getLocationId(), "favourite"});
        } catch (Exception ex) {
            addListingsLocationToFavoritesWebService.cancel(true);
            Toast.makeText(this,
                    "Try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On code "200" the returned favourite id is stored for a later removal and the counts are
     * refreshed; any other code shows the server message.
     */
    public void setListingsStatusToNotesActivity(SignInResponse
                                                         sessionResponseModel, String id) {
        if (sessionResponseModel != null) {
            if (sessionResponseModel.getResponseCode().equals("200")) {
                this.dataListingId = id;
                getRouteswebService();
                Toast.makeText(this, "Location added to favorites Successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, sessionResponseModel.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refreshes the route and favourite counts after an add or a removal, only when a network is
     * available.
     */
    private void getRouteswebService() {
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is passed twice, once as context and once as the receiver of the count result,
     * which lands in setNoOfRoutesInSearchRowAdapter.
     */
    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this, this);
        try {
            getCountRoutesWebService.execute(new String[]{userId});
        } catch (Exception ex) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this,
                    "Try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the count result; it takes no action on this screen.
     */
    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noOfRoutesModel) {
    }

    /**
     * Removal is sent only for users with billing status; others get the billing dialog instead.
     * In both cases the caller has already changed the label.
     */
    private void deleteLocationFromFavourites(ListingsModel
                                                      listingsModel) {
        if (preferencesManager.getBillingStaus()) {
            if (DemoUtils.isNetworkAvailable(this)) {
                callRemoveListingsContentFromFavourite(listingsModel);
            } else {
                Toast.makeText(this,
                        "Sorry, Internet is not available.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            callBillingMainMethod(this, notesMainPrentLayout.getWidth(), notesMainPrentLayout.getHeight());
        }

    }

    /**
     * The favourite id comes from an add made in this session if there was one, otherwise from the
     * model's fav id.
     */
    private void callRemoveListingsContentFromFavourite(ListingsModel
                                                                listingsModel) {
        String userId = preferencesManager.getUserId()
                .toString();
        FavouritesDeleteLocationFromNotesWebService favouritesDeleteLocationFromNotesWebService = new FavouritesDeleteLocationFromNotesWebService(this);
        try {
            if (dataListingId.equalsIgnoreCase("")) {
                dataListingId = listingsModel.getFavId();
            }
            favouritesDeleteLocationFromNotesWebService.execute(new String[]{
                    userId, listingsModel.getLocationId(), dataListingId});
        } catch (Exception ex) {
            favouritesDeleteLocationFromNotesWebService.cancel(true);
            Toast.makeText(this,
                    "Try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On code "200" the counts are refreshed and a success message is shown; any other code shows
     * the server message.
     */
    public void setDeleteLocationStatusNotesFavourites(SignInResponse
                                                               sessionResponseModel) {
        if (sessionResponseModel != null) {
            if (sessionResponseModel.getResponseCode().equals("200")) {
                getRouteswebService();
                Toast.makeText(this, "Location removed from Favorites successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, sessionResponseModel.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the user choose a bath count. The chosen option is shown with its "+" and its hint made
     * visible; saveEditedContent strips the "+" when sending.
     */
    public void createBathsListing() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Setting the titles for the dialog
        builder.setTitle("Baths");
        builder.setItems(bathMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bathMenuText.setText(bathMode[which]);
                bathMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBathType.setVisibility(View.VISIBLE);
            }
        });
        builder.show();

    }

    /**
     * Same as the bath menu, for beds: the "+" is kept on screen and removed on save.
     */
    public void createBedsListing() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Setting the titles for the dialog
        builder.setTitle("Beds");
        builder.setItems(bedsMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bedsMenuText.setText(bedsMode[which]);
                bedsMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBedsType.setVisibility(View.VISIBLE);
            }
        });
        builder.show();

    }

    /**
     * Same menu pattern for house type, using the seven houseMode labels.
     */
    public void createHouseListing() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Setting the titles for the dialog
        builder.setTitle("House Type");
        builder.setItems(houseMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Strip any "+" from the chosen house type
                houseMenuText.setText(houseMode[which].toString().replace("+", ""));
                houseMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextHouseType.setVisibility(View.VISIBLE);
            }
        });
        builder.show();

    }


    @OnClick(R.id.listingsbath)
    public void listingsbath() {
        createBathsListing();
    }

    @OnClick(R.id.bedsListings)
    public void bedsListings() {
        createBedsListing();
    }

    @OnClick(R.id.listingshouse)
    public void listingshouse() {
        createHouseListing();
    }

    /**
     * Adds a bullet row, up to 10. While addOnceOnly is false, one row is added unconditionally.
     * After that, a row is added only when the last row has text. For example, one row holding
     * "Pool" gives indexOFBullets 1, so a row with id 1 is added, it takes focus and the count
     * becomes 2; if that last row is empty nothing happens.
     */
    @OnClick(R.id.add_button_listing)
    public void onBulletPointAdded() {
        if (indexOFBullets < 10) {
            View child = getLayoutInflater().inflate(R.layout.init_search_bullet_list_row, null, false);
            et = (EditText) child.findViewById(R.id.text_view_desc);
            if (!addOnceOnly) {
                child.setId(indexOFBullets);
                bulletLinearLayout.addView(child);
                addOnceOnly = true;
                indexOFBullets++;
            }
            // A new row is added only once the previous row has text
            if (indexOFBullets > 0) {
                // The last row is found as indexOFBullets - 1, which relies on the counter
                // matching the row count. On the first call, the just-added row is empty, so the
                // same inflated child is not added a second time.
                final LinearLayout view = (LinearLayout) bulletLinearLayout.getChildAt(indexOFBullets - 1);
                final EditText etPrev = (EditText) view.findViewById(R.id.text_view_desc);

                if (!etPrev.getText().toString().equalsIgnoreCase("")) {
                    child.setId(indexOFBullets);
                    child.requestFocus();
                    child.isFocusableInTouchMode();
                    bulletLinearLayout.addView(child);
                    indexOFBullets++;
                }
            }

        }
    }

    /**
     * Index of the empty add tile, equal to the number of images loaded when the strip was built,
     * and at most 10; tile tags below it are existing images.
     */
    private int picIndex = 0;
    /**
     * Assigned in onCreate before initiatePicList attaches it to the tiles, so tiles always get a
     * non-null listener.
     */
    private View.OnClickListener listener;
    /**
     * True between OnEdit and leaving edit mode; the tile listener and the large camera button
     * check it.
     */
    public boolean editableCheck = false;
    /**
     * Order matches the pager pages. replaceImageModel returns a new list, so this field is
     * reassigned after a replacement.
     */
    private ArrayList<SeparateImageModel> imageList = new ArrayList<>();
    /**
     * Base64 copies of the images loaded into the strip, in tile order.
     */
    private ArrayList<String> locationImageEncodedList = new ArrayList<>();
    /**
     * Carries the image being replaced from the request to its reply; response_method_update_pic
     * updates it, and response_method_save_pic reassigns it. This assumes one image request at a
     * time.
     */
    private SeparateImageModel separateImageModel = null;
    /**
     * Tag of the most recently tapped tile; -1 until a tile is tapped. saveImageAtLast uses it to
     * find the image to replace.
     */
    private int tagValue = -1;

    /**
     * Stamps the model with its position as an id so setImageListToPagerAdapter can find it after
     * the reply, then sends its image id, its name and the new Base64 image. saveImageAtLast
     * passes the list's own element, so the stamp lands on the entry in imageList.
     */
    public void updateImageSeparately(SeparateImageModel imageModel, int addIndex) {
        separateImageModel = imageModel;
        separateImageModel.setId(String.valueOf(addIndex));
        UpdatePicWebService(separateImageModel.getLocationImageId(), separateImageModel.getLocationImagename(), imageLocation);
    }

    /**
     * Same request pattern as the other uploads: a non-cancelable progress dialog, then a reply
     * parsed by response_method_update_pic.
     */
    private void UpdatePicWebService(String imageId, String imageName, String imageLocation) {
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        UpdateListinglocationImageSeparately.add_location(imageId, imageName, imageLocation,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess
                            ( int statusCode, Header[] headers
                                    , JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method_update_pic(response);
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
     * loc_img_data is a JSON object stored as a string, so it is parsed a second time. It is read
     * only after a "200" code, so an error reply without it still shows its message.
     */
    private void response_method_update_pic(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {

                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {
                    String data = mResponse.getString("loc_img_data");
                    JSONObject jsonObject = new JSONObject(data);
                    String locimgid = jsonObject.getString("locimgid");
                    String locimgname = jsonObject.getString("locimgname");

                    Toast.makeText(getApplicationContext(),
                            mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                    // The server's new id and name are written onto the same model that
                    // updateImageSeparately stamped, before the pager is refreshed.
                    separateImageModel.setLocationImageId(locimgid);
                    separateImageModel.setLocationImagename(locimgname);
                    setImageListToPagerAdapter();
                } else {
                    Toast.makeText(getApplicationContext(),
                            mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks the replaced model up by its stamped id and puts it back at that index; the adapter is
     * then reset so the pager rebuilds its pages and shows the replaced page.
     */
    private void setImageListToPagerAdapter() {
        int imageIndex = listContainsId(imageList, separateImageModel.getId());
        if (imageIndex != -1) {
            imageList = replaceImageModel(imageList, separateImageModel, imageIndex);
        }

        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageIndex);
    }

    /**
     * Called after a successful upload: the large camera button gives way to the small one, the
     * adapter is reset, the pager jumps to the last page (the new image) and the indicator is
     * rebound to the new page count.
     */
    private void addImageListToPagerAdapter() {
        if (cameraButtonInit.getVisibility() == View.VISIBLE) {
            cameraButtonInit.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        }
        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageList.size() - 1);
        indicator.setViewPager(viewPager);
    }

    /**
     * This returns a new list with the entry at imageIndex swapped and the order kept. For [a, b, c, d]
     * and imageIndex 2 the result is [a, b, new, d]. Callers must use the returned list.
     */
    private ArrayList<SeparateImageModel> replaceImageModel(ArrayList<SeparateImageModel> imageList, SeparateImageModel separateImageModel, int imageIndex) {
        LinkedList<SeparateImageModel> imageList2 = new LinkedList<>(imageList);
        imageList2.remove(imageIndex);
        imageList2.add(imageIndex, separateImageModel);
        return new ArrayList<>(imageList2);
    }

    /**
     * Returns the index of the first entry whose id matches case-insensitively, skipping entries
     * with a null id, or -1 when none matches. Ids [null, "2", "5"] searched for "5" give 2.
     */
    private int listContainsId(ArrayList<SeparateImageModel> imageList, String id) {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getId() != null && imageList.get(i).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set to true once the camera permission is confirmed; every photo-picking path checks it
     * first.
     */
    private boolean cameraCheck;

    /**
     * The small camera button always adds a new image. It acts only while the photo strip is
     * visible and permission is known.
     */
    @OnClick(R.id.camera_button)
    public void onCameraButtonClick() {
        insertPermissionCheckCamera();
        if (horizontalScrollRelative.getVisibility() == View.VISIBLE && cameraCheck) {
            updateImageSeparately = false;
            selectImage();
        }
    }

    /**
     * The large initial button acts only in edit mode with permission known.
     */
    @OnClick(R.id.camera_button_init)
    public void onCameraButtonClickInit() {
        insertPermissionCheckCamera();
        if (editableCheck && cameraCheck) {
            selectImage();
        }
    }


    /**
     * Hides the soft keyboard for the currently focused view; it does nothing when no view has
     * focus.
     */
    private void hideKeyBoard() {
        View view = NotesListingActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the three-choice image source dialog, sized to the main layout. Camera and gallery
     * start a picker; every choice dismisses the dialog.
     */
    private void selectImage() {

        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, null, false);
        ViewGroup.LayoutParams layo = new ViewGroup.MarginLayoutParams(mainLinearLayout.getWidth(), mainLinearLayout.getHeight());
        alertDialog.setContentView(child, layo);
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
     * inJustDecodeBounds makes decodeResource read only the drawable's dimensions, without
     * decoding pixels. Those dimensions become the target size for downsampling the captured
     * image, which is Base64-encoded into imageLocation and passed to saveImageAtLast to decide
     * between replace and upload.
     */
    private void setCamerapicker() {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(
                        NotesListingActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                saveImageAtLast();
            }
        });
    }

    /**
     * Same flow as the camera picker, with the gallery as the source.
     */
    private void setImagePicker() {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(
                        NotesListingActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                saveImageAtLast();
            }
        });
    }

    /**
     * Routes a picked image. The replace flag is cleared first so the next pick adds, and a
     * replacement is sent only when online. Otherwise the image is uploaded for the model's
     * location. The count check afterwards uses the list before the upload reply: with 9 or more
     * images the small camera button is hidden, and with 1 to 8 imageAdded is set.
     */
    private void saveImageAtLast() {
        if (updateImageSeparately) {
            updateImageSeparately = false;
            if (DemoUtils.isNetworkAvailable(this)) {
                updateImageSeparately(imageList.get(tagValue), tagValue);
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        SeparateImageModel separateImageModel = new SeparateImageModel();
        separateImageModel.setId(String.valueOf(picIndex));
        separateImageModel.setLocationId(listingsModel.getLocationId());
        separateImageModel.setLocationImageEncoded(imageLocation);
        if (DemoUtils.isNetworkAvailable(this)) {
            //saveImageThroughWebService
            savePicWebService(listingsModel.getLocationId(), imageLocation);
        } else {
            Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }

        if (imageList.size() > 8) {
            cameraButton.setVisibility(View.GONE);
        } else {
            if (imageList.size() > 0) {
                imageAdded = true;
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog and uploads the Base64 image for the location. Each
     * handler hides the dialog and the progress bar, except onSuccess with a null reply.
     */
    private void savePicWebService(String locationId, String locationImage) {
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        AddListingsLocationImageSeparately.add_location(locationId, locationImage,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess
                            ( int statusCode, Header[] headers
                                    , JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method_save_pic(response);
                            dialog.dismiss();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * On code "200", the double-encoded loc_img_data string is parsed, and a new model with the
     * server's id and name is appended to imageList and shown in the pager. Any other code only
     * shows the server's message.
     */
    private void response_method_save_pic(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {

                JSONObject mResponse = response.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {
                    String data = mResponse.getString("loc_img_data");
                    JSONObject jsonObject = new JSONObject(data);
                    String locimgid = jsonObject.getString("locimgid");
                    String locimgname = jsonObject.getString("locimgname");

                    Toast.makeText(getApplicationContext(),
                            mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                    separateImageModel = new SeparateImageModel();
                    separateImageModel.setLocationImageId(locimgid);
                    separateImageModel.setLocationImagename(locimgname);

                    imageList.add(separateImageModel);
                    addImageListToPagerAdapter();
                    progressBar.setVisibility(View.GONE);


                } else {

                    Toast.makeText(getApplicationContext(),
                            mResponse.getString("message").toString(),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Same source dialog as selectImage, but each picker replaces the image at the given pager
     * position instead of using the tile flags.
     */
    private void selectImagePager(final SeparateImageModel separateImageModel, final int position) {

        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, null, false);
        ViewGroup.LayoutParams layo = new ViewGroup.MarginLayoutParams(mainLinearLayout.getWidth(), mainLinearLayout.getHeight());
        alertDialog.setContentView(child, layo);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamerapicker2(separateImageModel, position);
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImagePicker2(separateImageModel, position);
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
     * Captures and encodes like setCamerapicker, then sends the replacement directly, skipping
     * saveImageAtLast and its flag; offline, the pick is dropped.
     */
    private void setCamerapicker2(final SeparateImageModel separateImageModel, final int position) {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(
                        NotesListingActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                if (DemoUtils.isNetworkAvailable(NotesListingActivity.this)) {
                    updateImageSeparately(separateImageModel, position);
                }
            }
        });
    }

    /**
     * Gallery counterpart of setCamerapicker2, with the same direct replacement.
     */
    private void setImagePicker2(final SeparateImageModel separateImageModel, final int position) {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(
                        NotesListingActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                if (DemoUtils.isNetworkAvailable(NotesListingActivity.this)) {
                    updateImageSeparately(separateImageModel, position);
                }
            }
        });
    }


    /**
     * Public entry for replacing a pager image; it opens the source dialog only when camera
     * permission is already known to be granted.
     */
    public void updatePagerImage(SeparateImageModel imageModel, int position) {
        insertPermissionCheckCamera();
        if (cameraCheck) {
            selectImagePager(imageModel, position);
        }
    }

    /**
     * Toggles between the photo strip and the map panel; the button shows the icon of the view not
     * currently shown. When neither is visible, nothing changes.
     */
    @OnClick(R.id.show_map_image_view)
    public void setShowMapImgView() {
        if (horizontalScrollRelative.getVisibility() == View.VISIBLE) {
            horizontalScrollRelative.setVisibility(View.GONE);
            map_relative_layout_notes_listing.setVisibility(View.VISIBLE);
            showMapImgView.setImageDrawable(cameraButtonInit.getDrawable());
        } else if (map_relative_layout_notes_listing.getVisibility() == View.VISIBLE) {
            map_relative_layout_notes_listing.setVisibility(View.GONE);
            showMapImgView.setImageResource(R.drawable.location);
            horizontalScrollRelative.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The map callbacks with empty bodies from here on are required by SKMapSurfaceListener and do
     * nothing on this screen.
     */
    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    /**
     * Hides the placeholder background, resumes the map, sets zoom 14, clears earlier annotations
     * and hides the current-position icon before placing the listing's pin.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        chessBoardBackground.setVisibility(View.GONE);
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.onResume();
        mapView.setZoom(14);
        mapView.deleteAllAnnotationsAndCustomPOIs();
        mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
        String longi = "";
        String lati = "";
        if (listingsModel != null) {
            longi = listingsModel.getLongitude();
            lati = listingsModel.getLatitude();
        }
        // The map is centred and pinned only when the loaded model has both latitude and
        // longitude.
        if (!longi.equals("") && !lati.equals("")) {
            SKCoordinate pinnedCoordinate = new SKCoordinate(Double.parseDouble(lati), Double.parseDouble(longi));
            mapView.animateToLocation(pinnedCoordinate, 0);
        }
        // The pin uses unique id 32 and appears from zoom level 2 up. parseDouble throws on
        // coordinates that are not numeric.
        SKAnnotation annotation = new SKAnnotation(32);
        if (!longi.equals("") && !lati.equals("")) {
            SKCoordinate skCoordinate = new SKCoordinate(Double.parseDouble(lati), Double.parseDouble(longi));
            annotation.setLocation(skCoordinate);
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            annotation.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            skAnnotationView.setView(img);
            annotation.setAnnotationView(skAnnotationView);
            mapView.animateToLocation(skCoordinate, 0);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
        }
    }

    /**
     * Pausing the map holder with the activity keeps the map's rendering in step with the screen's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null) {
            mapHolder.onPause();
        }
    }

    /**
     * Clears the annotations and drops the map references; this runs only when a surface was
     * created.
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
     * Hides the keyboard on touches outside inputs, resumes the map, and gives the notes field the
     * same focus-driven hint styling that set() gives the first bullet row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DemoUtils.hideKeyboardOnOutSideTouch(notesMainPrentLayout, this);
        if (mapHolder != null) {
            mapHolder.onResume();
        }
        if (notesFavourite != null) {
            notesFavourite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (!notesFavourite.getText().toString().equalsIgnoreCase("")) {
                            hint_notes_listinge.setTextColor(Color.parseColor("#4685F0"));
                            hint_notes_listinge.setTextSize(COMPLEX_UNIT_SP, 12);
                        } else {
                            hint_notes_listinge.setTextColor(Color.parseColor("#93949c"));
                            hint_notes_listinge.setTextSize(COMPLEX_UNIT_SP, 18);
                        }
                    } else {
                        hint_notes_listinge.setTextColor(Color.parseColor("#4685F0"));
                        hint_notes_listinge.setTextSize(COMPLEX_UNIT_SP, 12);
                    }
                }
            });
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
     * Any touch on the map removes the heading bubble by its id 16 and clears the flag, so later
     * touches do not try again.
     */
    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
        if (markHeadingCheck) {
            if (mapView != null) {
                mapView.deleteAnnotation(annotationFromView.getUniqueID());
                markHeadingCheck = false;
            }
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
     * Places the heading bubble at the tapped annotation's location. The heading shows the model's
     * location title and the body shows its address, because of how the two locals are filled. The
     * bubble is added without animation, and the flag is set so the next map touch removes it.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        String description = "";
        String address = "";
        if (listingsModel != null) {
            description = listingsModel.getAddress();
            address = listingsModel.getLocationTitle();
        } else if (listingsModel != null) {
            description = listingsModel.getAddress();
            address = listingsModel.getLocationTitle();

        }

        if (skAnnotation != null) {
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(), skAnnotation.getLocation().getLongitude()));
            annotationFromView.setMininumZoomLevel(2);
            SKAnnotationView annotationView = new SKAnnotationView();
            customView = getLayoutInflater().inflate(R.layout.annotation_view, notesMainPrentLayout, false);
            TextView heading = (TextView) customView.findViewById(R.id.heading);
            TextView desc = (TextView) customView.findViewById(R.id.desc);
            heading.setText(address);
            desc.setText(description);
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
     * Replaces every case-insensitive match of prevText in place, keeping its position: ["Pool",
     * "pool", "Yard"] with prevText "POOL" and text "Spa" becomes ["Spa", "Spa", "Yard"]. remove
     * followed by add at the same index keeps the size, so the loop index stays valid. The rows on
     * screen are not changed.
     */
    public void replaceText(String text, String prevText) {
        if (containsIgnoreCase(listBulletPoints, prevText)) {
            for (int i = 0; i < listBulletPoints.size(); i++) {
                if (listBulletPoints.get(i).equalsIgnoreCase(prevText)) {
                    listBulletPoints.remove(i);
                    listBulletPoints.add(i, text);
                }
            }
        }

    }

    /**
     * Linear case-insensitive scan; returns true at the first match, and false for an empty list.
     */
    private boolean containsIgnoreCase(LinkedList<String> list, String value) {
        for (String s : list) {
            if (s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

}
