/*
 * Shows one saved route as read-only details on a map. The route arrives as JSON in the launching
 * intent and is parsed into a RouteHistoryModel, whose title and note fill the two text fields.
 * Once the map surface exists, the route's locations are copied into
 * ascendingOrderPlacesListDetails and a route is calculated through them. When the calculation
 * completes, each stop gets a numbered pin, green if visited and red otherwise. Tapping a pin
 * shows an info bubble that the next touch on the map removes. The edit label toggles the note
 * between locked and editable and sends the edited note to a web service, while the share icon
 * opens a dialog that sends the route to an email address.
 */
package com.zalvator.mapit.mapit.notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.skobbler.ngx.map.SKMapViewStyle;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.skobbler.ngx.routing.SKViaPoint;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.ShareRouteWebService;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceUpdateRoute;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesDetailActivity extends Activity implements SKMapSurfaceListener, SKRouteListener {
    /**
     * Stored style names, matched by index: 0 selects nightStyle, 1 selects dayStyle and 2 selects
     * outDoorStyle, in both setInitStyle and setnightModeIfNight.
     */
    private static String[] styleSelected = new String[]{"NIGHT", "DAY", "OUTDOOR"};
    @Bind(R.id.simple_bar_icon)
    ImageView backBar;
    @Bind(R.id.notes_favourite)
    EditText notesFavourite;
    @Bind(R.id.layout_notes_favourite)
    LinearLayout layoutNotesFavourite;
    @Bind(R.id.text_edit_favourite)
    TextView editNotesFavourite;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.title_favourite)
    EditText titleFavourite;
    private PreferencesManager preferencesManager;
    /**
     * The note field's original key listener, saved in onCreate so that editing can be switched
     * back on after setKeyListener(null) has locked the field.
     */
    KeyListener listener;
    SKMapSurfaceView mapView;
    String completeRoute;
    RouteHistoryModel routeHistoryModel;
    /**
     * The route's stops, in the order of the model's location list. It is filled in
     * onSurfaceCreated and read by routing, by marker drawing and by pin selection.
     */
    private LinkedList<RouteDataBaseModel> ascendingOrderPlacesListDetails = new LinkedList<>();

    private SKMapViewStyle nightStyle;
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle outDoorStyle;
    /**
     * True while the info bubble from onAnnotationSelected is on the map, so that onMapActionDown
     * knows to delete it.
     */
    private boolean markHeadingCheck;
    /**
     * One reusable bubble annotation with a fixed id of 16. Each selection moves it and replaces
     * its view, and removal goes by that same id.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);
    private Dialog alertDialog;
    private EditText email;
    private EditText comments;
    private String comment;
    private String emailid;
    private View customView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_detail);
        ButterKnife.bind(this);
        preferencesManager = new PreferencesManager(this);
        initStyles();
        // Saved before the key listener is cleared below, since that call would otherwise lose it.
        listener = notesFavourite.getKeyListener();
        // The extra is read from the launching intent, which is kept when the activity is
        // restored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                completeRoute = null;
            } else {
                completeRoute = extras.getString("completeRoute");
            }
        } else {
            completeRoute = getIntent().getStringExtra("completeRoute");
        }
        // The screen needs the completeRoute extra: when it is absent, Gson yields null for the
        // null string and the lines below cannot fill the fields.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        routeHistoryModel = gson.fromJson(completeRoute, RouteHistoryModel.class);
        // Registers this activity so that onSurfaceCreated runs once the map surface is ready;
        // styles and routing wait for that callback.
        mapHolder.setMapSurfaceListener(this);

        titleFavourite.setText(routeHistoryModel.getRouteTitle().toString());
        titleFavourite.setTextColor(Color.parseColor("#0c88e7"));
        // The title stays disabled and unclickable; only the note can be unlocked, through onEdit.
        titleFavourite.setEnabled(false);
        titleFavourite.setClickable(false);
        notesFavourite.setText(routeHistoryModel.getRouteNote());
        // A null key listener keeps the text visible but ignores typing, which is how the note is
        // held read-only.
        notesFavourite.setKeyListener(null);

    }

    @Override
    public void onSurfaceCreated(final SKMapViewHolder skMapViewHolder) {
        // The placeholder background is hidden once the real map surface exists.
        chessBoardBackground.setVisibility(View.GONE);
        mapView = mapHolder.getMapSurfaceView();
        mapView.onResume();
        // If the user has never pressed the style button, the style follows the time of day;
        // otherwise the stored choice is applied as is.
        if (!preferencesManager.getPressedStyleButton()) {
            setnightModeIfNight();
        } else
            setInitStyle();
        mapView.setZoom(15.0f);
        // The stops list is built here rather than in onCreate, so it exists before routing starts
        // and before any pin can be tapped.
        ascendingOrderPlacesListDetails = getRoutesAscendingOrderList(routeHistoryModel);
        launchRouteCalculationViaPointsList();

    }

    /**
     * Copies each location of the route model into a RouteDataBaseModel, keeping the list order
     * and carrying the visited flag through setFlag, so the rest of the class works on one type.
     * Coordinates stay strings, and callers parse them with Double.parseDouble.
     */
    private LinkedList<RouteDataBaseModel> getRoutesAscendingOrderList(RouteHistoryModel routeHistoryModel) {
        LinkedList<RouteDataBaseModel> routeHistoryList = new LinkedList<>();
        for (int i = 0; i < routeHistoryModel.getLocationmodel().size(); i++) {
            RouteDataBaseModel routeDataBaseModel = new RouteDataBaseModel();
            routeDataBaseModel.setDbLatitude(routeHistoryModel.getLocationmodel().get(i).getLatitude());
            routeDataBaseModel.setDbLongitude(routeHistoryModel.getLocationmodel().get(i).getLongitude());
            routeDataBaseModel.setDbTitle(routeHistoryModel.getLocationmodel().get(i)
                    .getLocationTitle());
            routeDataBaseModel.setDbAddress(routeHistoryModel.getLocationmodel().get(i).
                    getAddess());
            routeDataBaseModel.setDbId(routeHistoryModel.getLocationmodel().get(i).
                    getLocationId());
            routeDataBaseModel.setFlag(routeHistoryModel.getLocationmodel().get(i).
                    getLocationVisited());
            routeHistoryList.add(routeDataBaseModel);
        }
        return routeHistoryList;
    }

    /**
     * Routes from the first stop to the last, with every stop in between as a via point numbered
     * by its index. For example, with four stops, index 0 is the start and index 3 the
     * destination, while indexes 1 and 2 become via points with ids 1 and 2. With one stop,
     * lastIndex is 0, the start equals the destination and the loop adds nothing. The list must
     * hold at least one stop for get(0).
     */
    private void launchRouteCalculationViaPointsList() {
        SKRouteSettings route = new SKRouteSettings();
        int lastIndex = ascendingOrderPlacesListDetails.size() - 1;
        SKCoordinate start = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesListDetails.get(0).getDbLatitude()),
                Double.parseDouble(ascendingOrderPlacesListDetails.get(0).getDbLongitude()));
        SKCoordinate end = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesListDetails.get(lastIndex).getDbLatitude()),
                Double.parseDouble(ascendingOrderPlacesListDetails.get(lastIndex).getDbLongitude()));
        route.setStartCoordinate(start);
        route.setDestinationCoordinate(end);
        List<SKViaPoint> pointsList = new ArrayList<SKViaPoint>();
        for (int i = 1; i < lastIndex; i++) {
            SKCoordinate sKCoordinate = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesListDetails.get(i).getDbLatitude()),
                    Double.parseDouble(ascendingOrderPlacesListDetails.get(i).getDbLongitude()));
            SKViaPoint skViaPoint = new SKViaPoint(i, sKCoordinate);
            pointsList.add(skViaPoint);
        }
        // Via points are set only when there is at least one, which needs three or more stops.
        if (pointsList.size() > 0)
            route.setViaPoints(pointsList);
        // This activity receives the result, in onRouteCalculationCompleted or
        // onRouteCalculationFailed.
        SKRouteManager.getInstance().setRouteListener(this);
        // Stored distance mode: "0" gives fastest by car, "1" shortest by car and "2" efficient;
        // any other value falls back to shortest by car.
        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0"))
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        else if (mode.equalsIgnoreCase("1"))
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        else if (mode.equalsIgnoreCase("2"))
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        else
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        route.setRouteExposed(true);
        SKRouteManager.getInstance().calculateRoute(route);
    }

    /**
     * Builds the three styles from folders under the application path stored in preferences, so
     * that selectMapStyle can later switch among them without rebuilding.
     */
    private void initStyles() {
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");
    }


    /**
     * Applies the stored style name. An empty value means no choice has been made yet and gives
     * the day style, while a value matching none of the three names leaves the map style
     * unchanged.
     */
    private void setInitStyle() {

        String style = preferencesManager.getStyleSelected();
        if (!style.equals("")) {
            if (style.equals(styleSelected[0])) {
                selectMapStyle(nightStyle);
            } else if (style.equals(styleSelected[1])) {
                selectMapStyle(dayStyle);
            } else if (style.equals(styleSelected[2])) {
                selectMapStyle(outDoorStyle);
            }
        } else {
            selectMapStyle(dayStyle);

        }
    }


    /**
     * A null style is ignored. mapView must already be set, which onSurfaceCreated does before
     * either style method runs.
     */
    private void selectMapStyle(final SKMapViewStyle newStyle) {
        if (newStyle != null) {
            mapView.getMapSettings().setMapStyle(newStyle);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map holder follows the activity's pause and resume; the null checks cover a holder
        // that onDestroy has already cleared.
        if (mapHolder != null)
            mapHolder.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Annotations are cleared and the map references dropped; the holder is dropped only when
        // a map view had been created.
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null)
                mapHolder = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapHolder != null)
            mapHolder.onResume();

    }

    /**
     * This and the other empty map callbacks have no work on this screen; of the surface
     * callbacks, onSurfaceCreated, onMapActionDown and onAnnotationSelected act.
     */
    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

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

    @Override
    public void onMapActionDown(final SKScreenPoint skScreenPoint) {
        // Any touch on the map removes the info bubble from the last pin selection, if one is
        // showing.
        if (markHeadingCheck) {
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
     * Finds the stop whose stored coordinates equal the tapped pin's as text and shows a bubble
     * over the pin. The heading is the address up to its first comma, and the body is the full
     * address. For example, the address "12 Hill Road, Leeds" gives the heading "12 Hill Road".
     * The loop does not stop at a match, so with duplicate coordinates the last matching stop
     * wins; with no match, both texts stay empty.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        String name = "";
        String result = "";
        int ascendingOrderPlacesListSize = ascendingOrderPlacesListDetails.size();
        for (int i = 0; i < ascendingOrderPlacesListSize; i++) {
            // Coordinates are compared as strings, so the stored text must read exactly as
            // String.valueOf prints the double: "51.5" matches, but "51.50" does not.
            if (ascendingOrderPlacesListDetails.get(i).getDbLatitude().toString()
                    .equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLatitude()))
                    && ascendingOrderPlacesListDetails.get(i).getDbLongitude().toString()
                    .equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLongitude()))) {
                if (ascendingOrderPlacesListDetails.get(i).getDbAddress().split(",").length > 0) {
                    result = ascendingOrderPlacesListDetails.get(i).getDbAddress().split(",")[0];
                }
                name = ascendingOrderPlacesListDetails.get(i).getDbAddress();
            }
        }
        // annotationFromView keeps id 16 across selections, and markHeadingCheck lets the next map
        // touch delete it by that id.
        if (skAnnotation != null) {
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(),
                    skAnnotation.getLocation().getLongitude()));
            annotationFromView.setMininumZoomLevel(2);
            SKAnnotationView annotationView = new SKAnnotationView();
            customView = getLayoutInflater().inflate(R.layout.annotation_view, null, false);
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
     * Stop pins are drawn only after a successful calculation, so after a failure the map shows no
     * pins.
     */
    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode) {

    }

    /**
     * The computed route itself is not used here; completion only triggers drawing the numbered
     * pins.
     */
    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
        setAllColouredAnnotation(ascendingOrderPlacesListDetails);
    }

    /**
     * Clears everything on the map first, then adds one pin per stop, numbered from 1 in list
     * order. A flag of "1" means visited and gives a green pin; any other flag gives a red one.
     */
    private void setAllColouredAnnotation(LinkedList<RouteDataBaseModel> ascendingOrderPlacesListDetails) {
        mapView.deleteAllAnnotationsAndCustomPOIs();
        for (int i = 0; i < ascendingOrderPlacesListDetails.size(); i++) {
            if (ascendingOrderPlacesListDetails.get(i).getFlag().equalsIgnoreCase("1")) {
                setAnnotationsToGreen(ascendingOrderPlacesListDetails.get(i), i + 1);
            } else {
                setAnnotationsToRed(ascendingOrderPlacesListDetails.get(i), i + 1);
            }
        }
    }

    /**
     * A green pin's id is the stop's database id plus 121, so id "5" gives 126; red pins add 41
     * instead, giving 46. A non-numeric id or coordinate throws inside the try, and that stop gets
     * no pin.
     */
    private void setAnnotationsToGreen(RouteDataBaseModel routedbModel, int i) {
        try {
            SKAnnotation annotation = new SKAnnotation(Integer.parseInt(routedbModel.getDbId()) + 121);
            annotation.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()),
                    Double.parseDouble(routedbModel.getDbLongitude())));
            annotation.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            // The marker view comes from the activity's own layout rather than a new inflation;
            // its number and image are set before it is handed to the annotation view.
            RelativeLayout rlv = (RelativeLayout) findViewById(R.id.layout_annotation_marker_img);
            ImageView img = (ImageView) findViewById(R.id.img_current_location_route_frag);
            TextView txt = (TextView) findViewById(R.id.txt_current_location_route_frag);
            txt.setText(String.valueOf(i));
            img.setImageResource(R.drawable.reached_map_pin_searched_location);
            skAnnotationView.setView(rlv);
            annotation.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            annotation.getUniqueID();
            // The map jumps to each pin as it is added, with a duration of 0, so after the loop it
            // rests on the last stop.
            mapView.animateToLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()),
                    Double.parseDouble(routedbModel.getDbLongitude())), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like setAnnotationsToGreen, except for the id offset of 41 and the unvisited pin
     * image.
     */
    private void setAnnotationsToRed(RouteDataBaseModel routedbModel, int i) {
        try {
            SKAnnotation annotation = new SKAnnotation(Integer.parseInt(routedbModel.getDbId()) + 41);
            annotation.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()),
                    Double.parseDouble(routedbModel.getDbLongitude())));
            annotation.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            RelativeLayout rlv = (RelativeLayout) findViewById(R.id.layout_annotation_marker_img);
            ImageView img = (ImageView) findViewById(R.id.img_current_location_route_frag);
            TextView txt = (TextView) findViewById(R.id.txt_current_location_route_frag);
            txt.setText(String.valueOf(i));
            img.setImageResource(R.drawable.map_pin_searched_location);
            skAnnotationView.setView(rlv);
            annotation.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            annotation.getUniqueID();
            mapView.animateToLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()),
                    Double.parseDouble(routedbModel.getDbLongitude())), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAllRoutesCompleted() {

    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {

    }

    /**
     * Gives the back bar the same handling as the system back key.
     */
    @OnClick(R.id.simple_bar_icon)
    public void onBackBarPressed() {
        onBackPressed();
    }

    /**
     * Toggles on the label's current text. "Edit" unlocks the note by restoring the saved key
     * listener and relabels the control with the save string. "Save" locks the note again, sets
     * the label back to "Edit" and sends the note. Any other label text does nothing.
     */
    @OnClick(R.id.text_edit_favourite)
    public void onEdit() {
        if (editNotesFavourite.getText().toString().equalsIgnoreCase("Edit")) {
            notesFavourite.setKeyListener(listener);
            notesFavourite.setImeOptions(EditorInfo.IME_ACTION_DONE);
            notesFavourite.setHorizontallyScrolling(false);
            notesFavourite.setLines(6);
            editNotesFavourite.setText(getResources().getString(R.string.save));
        } else if (editNotesFavourite.getText().toString().equalsIgnoreCase("Save")) {
            notesFavourite.setKeyListener(null);
            editNotesFavourite.setText("Edit");
            // When offline, the note is locked again and the typed text stays in the field, but it
            // is not sent.
            if (DemoUtils.isNetworkAvailable(this)) {
                // Only route-level values are sent: route id, title, update flag "1", the new
                // note, and the stored distance and time. The address, the image and every
                // location field go as empty strings.
                updateRouteWebService(routeHistoryModel.getRouteTitle(), "",
                        routeHistoryModel.getRouteId(),
                        "1", "", notesFavourite.getText().toString(),
                        routeHistoryModel.getEstimateDistance(), routeHistoryModel.getEstimateTime(),
                        "", "", "", "");
            } else {
                Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes all twelve values to WebServiceUpdateRoute.add_location. The handler sends a non-null
     * JSON body to response_method and shows the retry message on either form of failure.
     */
    private void updateRouteWebService(final String dbTitle, final String dbAddress, final String placeId, final String routeUpdate,
                                       final String routeimage, final String routenote, final String estimatedDistance, final String estimatedTime,
                                       final String locationNote, final String locationImage, final String loationUpdate, final String locationVisit) {
        WebServiceUpdateRoute.add_location(placeId, dbTitle, dbAddress, routeUpdate,
                routeimage, routenote, estimatedDistance, estimatedTime, locationNote,
                locationImage, loationUpdate, locationVisit,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showNoteNotSaved();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        showNoteNotSaved();
                    }
                });
    }

    /**
     * Puts the note back into editing with a save label, so the user can retry without pressing
     * Edit again.
     */
    private void showNoteNotSaved() {
        notesFavourite.setKeyListener(listener);
        editNotesFavourite.setText(getResources().getString(R.string.save));
        Toast.makeText(getApplicationContext(), "Note not saved. Try again later.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the status from "code", or from "route_code" when "code" is absent; with neither key,
     * the code stays empty and the else branch runs. A code of 200 closes this screen and opens
     * FinalNotesActivity, while any other code only shows the server's message. A missing
     * "response" or "message" key throws JSONException, which is printed, and no message is shown.
     */
    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = "";
                if (mResponse.has("code")) {
                    code = mResponse.getString("code");
                } else if (mResponse.has("route_code")) {
                    code = mResponse.getString("route_code");
                }
                if (code.equals("200")) {
                    finish();
                    startActivity(new Intent(this, FinalNotesActivity.class));
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    // Runs for every parsed response other than 200.
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.share_icon_detail_notes)
    public void sharelocationsToSomeone() {
        selectImage();

    }

    /**
     * Builds the share dialog from the share_screen layout, with no title and a transparent window
     * background.
     */
    private void selectImage() {
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.share_screen, null);
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parentLinearLayout);
        email = (EditText) child.findViewById(R.id.share_image_tv_email);
        comments = (EditText) child.findViewById(R.id.share_image_tv_comment);
        comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comments.setHorizontallyScrolling(false);
        comments.setLines(6);
        // parentLayout must be in this activity's layout and already measured, because its current
        // width and height become the size of the dialog content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.findViewById(R.id.send_and_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are read at the moment of the tap, and the dialog closes whether
                        // or not anything was sent.
                        emailid = email.getText().toString();
                        comment = comments.getText().toString();
                        if (DemoUtils.isNetworkAvailable(NotesDetailActivity.this)) {
                            // When offline, nothing is sent and no message is shown.
                            callShareWebService(routeHistoryModel.getRouteId(), emailid, comment);
                        }
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }

                });
        alertDialog.findViewById(R.id.cancel_dialog_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();
    }

    /**
     * Encodes the comment in UTF-8 URL form before handing it to the task, so "see you" becomes
     * "see+you". If the encoding or starting the task throws, the task is cancelled and a retry
     * message is shown.
     */
    private void callShareWebService(final String currentRouteId, final String email, final String comments) {
        ShareRouteWebService shareRouteWebService = new ShareRouteWebService(this);
        try {
            shareRouteWebService.execute(currentRouteId, email, URLEncoder.encode(comments, "UTF-8"));
        } catch (Exception e) {
            shareRouteWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the map pins and returns to FinalNotesActivity with FLAG_ACTIVITY_CLEAR_TOP.
     * super.onBackPressed is not called, so this replaces the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
        }
        startActivity(new Intent(this, FinalNotesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Shows the outcome of sending the route by email. A response code of "200" shows a success
     * message, any other code shows the server's message, and a null response shows nothing.
     */
    public void setRouteSavedStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                Toast.makeText(this, "Email sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The night style wins whenever DemoUtils.isNight reports night; otherwise the stored style is
     * applied by the same rules as setInitStyle.
     */
    private void setnightModeIfNight() {
        final String style = preferencesManager.getStyleSelected();
        if (DemoUtils.isNight(this)) {
            selectMapStyle(nightStyle);
        } else {
            if (!style.equals("")) {
                if (style.equals(styleSelected[0])) {
                    selectMapStyle(nightStyle);
                } else if (style.equals(styleSelected[1])) {
                    selectMapStyle(dayStyle);
                } else if (style.equals(styleSelected[2])) {
                    selectMapStyle(outDoorStyle);
                }
            } else {
                selectMapStyle(dayStyle);
            }
        }
    }

}
