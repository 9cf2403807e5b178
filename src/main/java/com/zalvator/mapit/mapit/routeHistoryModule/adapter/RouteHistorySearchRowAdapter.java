/*
 * Shows saved routes as swipeable rows, opens a tapped route in the route manager, asks before
 * deleting a swiped route, and filters rows by title. The activity supplies the list through
 * setSearchList. For each row, onBindViewHolder fills the views and installs a swipe listener.
 * When the finger lifts, that listener arms either the row tap or the delete button, depending on
 * the shared opened flag. A tap reloads the route's stops into the place database and launches
 * RouteManagerActivity; delete goes through onItemDismissed and the activity, while UserFilter
 * rewrites searchLists in place and refreshes the list.
 */
package com.zalvator.mapit.mapit.routeHistoryModule.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.skobbler.ngx.positioner.SKPosition;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.LocationModelHistory;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Adapter for the route history list.
 */
public class RouteHistorySearchRowAdapter extends RecyclerSwipeAdapter<RouteHistorySearchRowAdapter.ViewHolder> implements Filterable {
    /**
     * Start point built from the user's position on each row tap; because it is static, every
     * adapter instance shares one value.
     */
    public static RouteDataBaseModel place1 = new RouteDataBaseModel();
    /**
     * Rows shown; UserFilter clears and refills this same list object, so the list passed to
     * setSearchList changes with it.
     */
    private ArrayList<RouteHistoryModel> searchLists;
    /**
     * Locations that replace a route's own when the tapped position equals the one stored in
     * preferences.
     */
    private ArrayList<LocationModelHistory> locationModel;
    /**
     * Shared by all rows: true while any swipe moves or is open, and reset 500 ms after a close,
     * so a tap right after swiping is not taken as a row click.
     */
    private boolean opened;
    /**
     * Null until set; a tap then falls back to the coordinates saved in preferences.
     */
    private SKPosition currentSkPosition;
    private Random randomGenerator = new Random();
    /**
     * Largest move on either axis that isAClick still counts as a tap; moving from (10,10) to
     * (14,16) is 6 on y, so it is not a click.
     */
    private float CLICK_ACTION_THRESHHOLD = 5f;

    /**
     * Created on each row tap; addToDatatbase uses it, so it must not run before a tap has set it.
     */
    private RouteDataBaseHandler routeDataBaseHandler;
    private RouteHistoryActivity activity;

    private boolean deletePending;

    public RouteHistorySearchRowAdapter(RouteHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Filter over the route titles.
     */
    private UserFilter userFilter;

    /**
     * Returns the Filter object for filtering
     *
     * @return the filter, or null while no search list is set
     */
    @Override
    public Filter getFilter() {
        // Built once, from a copy of the list current at the first call, so a later setSearchList
        // does not reach an existing filter; returns null while no list is set.
        if (userFilter == null && searchLists != null) {
            userFilter = new UserFilter(this, searchLists);
            return userFilter;
        }
        return userFilter;
    }

    /**
     * Sets the current position of user.
     *
     * @param skPosition current position of user.
     */
    public void setCurrentPosition(SKPosition skPosition) {
        currentSkPosition = skPosition;
    }

    /**
     * Sets the search list.
     *
     * @param searchList search list
     */
    public void setSearchList(ArrayList<RouteHistoryModel> searchList) {
        // Stores the reference without copying; getItemCount reports 0 until this is called.
        this.searchLists = searchList;
    }

    public void setlocationmodel(ArrayList<LocationModelHistory> locationmodel) {
        this.locationModel = locationmodel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused, so the background is set again on each bind; it is cast to
        // GradientDrawable so its corners and color can be changed.
        holder.backgroundCircle.setBackgroundResource(R.drawable.circular_drawable);
        GradientDrawable drawable = (GradientDrawable) holder.backgroundCircle.getBackground().getCurrent();
        drawable.setCornerRadii(getRandomFloatArray());
        // Picks one of eight fixed colors at random on each bind, so a row's color can change when
        // it scrolls back into view.
        final int random = randomGenerator.nextInt(8);
        if (random == 0) {
            drawable.setColor(Color.parseColor("#E05B56"));
        }
        if (random == 1) {
            drawable.setColor(Color.parseColor("#F16091"));
        }
        if (random == 2) {
            drawable.setColor(Color.parseColor("#F6A525"));
        }
        if (random == 3) {
            drawable.setColor(Color.parseColor("#46CBDC"));
        }
        if (random == 4) {
            drawable.setColor(Color.parseColor("#B186F9"));
        }
        if (random == 5) {
            drawable.setColor(Color.parseColor("#b00125"));
        }
        if (random == 6) {
            drawable.setColor(Color.parseColor("#00BFA2"));
        }
        if (random == 7) {
            drawable.setColor(Color.parseColor("#0075BF"));
        }
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Assumes position is a valid index into searchLists.
        RouteHistoryModel routeHistory = searchLists.get(position);
        holder.searchRowMain.setText(routeHistory.getRouteTitle());
        String searchRowTime = "";
        if (routeHistory.getEstimateTime() != null) {
            // An estimate without hr, min or sec is read as raw seconds, with the distance in
            // metres, and formatted here; any other estimate is shown as stored.
            if (!routeHistory.getEstimateTime().contains("hr") && !routeHistory.getEstimateTime().contains("min") && !routeHistory.getEstimateTime().contains("sec") && !routeHistory.getEstimateDistance().equalsIgnoreCase("")) {
                //return time in seconds
                long seconds = Long.parseLong(routeHistory.getEstimateTime());
                //return distance in metres
                long distance = Long.parseLong(routeHistory.getEstimateDistance());
                // Worked example: 3725 s gives hr 1, rem 125, mn 2, sec 5, shown as 1 hr 2 min.
                int hr = (int) seconds / 3600;
                int rem = (int) seconds - hr * 3600;
                int mn = rem / 60;
                rem = rem - mn * 60;
                int sec = rem;
                // Metres become kilometres, then miles, and the text is cut to six characters:
                // 5000 m gives 3.106855, shown as 3.1068; shorter text only drops its last
                // character.
                double distancedouble = distance / 1000.0;
                distancedouble = distancedouble * 0.621371;
                String distanceString = String.valueOf(distancedouble);
                if (distanceString.length() > 6) {
                    distanceString = distanceString.substring(0, 6);
                } else {
                    distanceString = distanceString.substring(0, distanceString.length() - 1);
                }
                // Under a minute shows seconds only, under an hour shows minutes and seconds, and
                // longer times show hours and minutes without seconds.
                if (hr == 0 && mn == 0) {
                    searchRowTime = sec + "sec " + "(" + distanceString + " Miles" + ")";
                } else if (hr == 0) {
                    searchRowTime = mn + " min " + sec + " sec " + "(" + distanceString + " Miles" + ")";
                } else {
                    searchRowTime = hr + " hr " + mn + " min " + "(" + distanceString + " Miles" + ")";
                }


            } else {
                searchRowTime = routeHistory.getEstimateTime();
            }
        }
        holder.searchRowDesc.setText(searchRowTime);
        // Needs at least one location whose creation date has two space-separated parts; the first
        // part is shown as is, the second in upper case.
        holder.dateHistory.setText(routeHistory.getLocationmodel().get(0).getCreationDate().split(" ")[0]);
        holder.monthHistory.setText(routeHistory.getLocationmodel().get(0).getCreationDate().split(" ")[1].toUpperCase());
        // A recycled holder still carries the tap listener from an earlier row; clearing it stops
        // a tap from acting on an old position.
        holder.itemView.setOnClickListener(null);
        holder.itemView.cancelLongPress();
        holder.itemView.setLongClickable(false);
        // The previous swipe listener is removed before a new one is added; otherwise listeners
        // would pile up with each rebind.
        if (holder.swipeListener != null) {
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        }
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                //when the SurfaceView totally cover the BottomView.
                Handler myHandler = new Handler();
                // The reset runs on the thread that created the Handler; the delay keeps opened
                // true long enough to swallow the release tap that follows a close.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        opened = false;
                    }
                }, 500);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // Any drag movement marks the row as opened.
                opened = true;
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                opened = true;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                opened = true;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                opened = true;
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // The action is chosen only when the finger lifts: after a swipe, the delete
                // button gets its handler; otherwise the row gets its tap handler. Both use the
                // position captured at bind time.
                if (opened) {
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemDismissed(position);


                        }
                    });

                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks opened again at tap time, since a swipe may have started
                            // after the handler was armed.
                            if (!opened) {
                                RouteHistoryModel routeHistory = searchLists.get(position);
                                PreferencesManager preferencesManager = new PreferencesManager(activity);
                                // Tapping the same position as last time swaps in locationModel
                                // for this route; a different position is just remembered.
                                if (preferencesManager.getCurrentPositionRouteHistory() == position) {
                                    if (locationModel != null)
                                        routeHistory.setLocationmodel(locationModel);
                                } else {
                                    preferencesManager.setCurrentPositionRouteHistory(position);
                                }
                                // Falls back to the last coordinates saved as JSON; if none are
                                // saved, the tap does nothing.
                                if (currentSkPosition == null) {
                                    if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                                        String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                                        Gson gson = new Gson();
                                        LocationModel locationModel = gson.fromJson(strCurrentCoordinates, LocationModel.class);
                                        currentSkPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
                                    }
                                }
                                if (currentSkPosition != null) {
                                    // Resets the visited count and empties the place table before
                                    // the route's stops are written back.
                                    RouteManagerActivity.numberOfVisitedLocations = 0;
                                    routeDataBaseHandler = new RouteDataBaseHandler(activity);
                                    routeDataBaseHandler.deleteAllPlaces();
                                    SearchResponse searchedResponse = new SearchResponse("CurrentLocaion", "StartLocation", "SelectedLocationFlag");
                                    // place1 becomes the start point at the user's position; its
                                    // address and place id come from the SearchResponse above, and
                                    // its title is the text before the first comma.
                                    place1 = null;
                                    place1 = new RouteDataBaseModel();
                                    LocationModel locationModelTemp = new LocationModel(String.valueOf(currentSkPosition.getCoordinate().getLatitude()), String.valueOf(currentSkPosition.getCoordinate().getLongitude()));
                                    searchedResponse.setLocationModel(locationModelTemp);
                                    PreferencesManager preferencesStartLocationPlaceId = new PreferencesManager(activity);
                                    preferencesStartLocationPlaceId.setPlaceIdStartLocation("StartLocation");
                                    place1.setDbLatitude(String.valueOf(currentSkPosition.getCoordinate().getLatitude()));
                                    place1.setDbLongitude(String.valueOf(currentSkPosition.getCoordinate().getLongitude()));
                                    place1.setDbAddress(searchedResponse.getDescription());
                                    place1.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                                    place1.setPlaceId(searchedResponse.getPlace_id());
                                    // Route id and title are saved to preferences.
                                    new PreferencesManager(activity).setCurrentRouteId(routeHistory.getRouteId());
                                    new PreferencesManager(activity).setRouteTitle(routeHistory.getRouteTitle());
                                    // Each stop is stored with flag true and a place id joining
                                    // its own place id, the route id and its visited value with
                                    // commas, e.g. p1,r7,false.
                                    for (int i = 0; i < routeHistory.getLocationmodel().size(); i++) {
                                        RouteDataBaseModel routeDataBaseModel = new RouteDataBaseModel();
                                        routeDataBaseModel.setFlag("true");
                                        routeDataBaseModel.setDbLatitude(routeHistory.getLocationmodel().get(i).getLatitude());
                                        routeDataBaseModel.setDbLongitude(routeHistory.getLocationmodel().get(i).getLongitude());
                                        routeDataBaseModel.setDbAddress(routeHistory.getLocationmodel().get(i).getAddess());
                                        routeDataBaseModel.setDbTitle(routeHistory.getLocationmodel().get(i).getLocationTitle());
                                        routeDataBaseModel.setPlaceId(routeHistory.getLocationmodel().get(i).getPlaceId() + "," + routeHistory.getRouteId() + "," + routeHistory.getLocationmodel().get(i).getLocationVisited());
                                        addToDatatbase(routeDataBaseModel);
                                    }
                                    opened = false;
                                    final Intent intent = new Intent(activity,
                                            RouteManagerActivity.class);
                                    // With CLEAR_TOP, an existing RouteManagerActivity in the task
                                    // is brought forward and the activities above it are closed;
                                    // the launch uses request code 101.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("contextClass", "RouteHistoryActivity");
                                    intent.putExtra("specificRoutesResponse", new Gson().toJson(routeHistory));
                                    activity.startActivityForResult(intent, 101);
                                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                }
                            }
                        }

                    });
                }
            }
        };
        holder.swipeLayout.addSwipeListener(holder.swipeListener);
        // Lets the swipe item manager track this row's open state by position, using the id from
        // getSwipeLayoutResourceId.
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * True only when the move on both axes stays within CLICK_ACTION_THRESHHOLD.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Same id for every row; the swipe base class finds each row's SwipeLayout by it.
        return R.id.swipe;
    }

    private void addToDatatbase(RouteDataBaseModel selectedPlaceModel) {

        routeDataBaseHandler.addPlace(selectedPlaceModel);
    }

    /**
     * Eight radii, two per corner, all 60, so every row gets the same rounded shape.
     */
    private float[] getRandomFloatArray() {
        // Create the float array.
        float[] result = new float[8];

        // Loop through the result.
        for (int i = 0; i < result.length; ++i) {
            result[i] = 60f;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows while no list is set.
        return searchLists == null ? 0 : searchLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txt_title_history)
        TextView searchRowMain;
        @Bind(R.id.txt_time_distance_history)
        TextView searchRowDesc;
        @Bind(R.id.date_history)
        TextView dateHistory;
        @Bind(R.id.month_history)
        TextView monthHistory;
        @Bind(R.id.background_circle_history)
        LinearLayout backgroundCircle;
        @Bind(R.id.swipe)
        SwipeLayout swipeLayout;
        @Bind(R.id.txt_route_history_delete)
        TextView delete;
        /**
         * Last listener added in onBindViewHolder, kept so the next bind can remove it.
         */
        SwipeLayout.SwipeListener swipeListener;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching view binder; a missing id fails
            // here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Deleting needs the billing flag from preferences; without it, the activity's billing flow
     * starts instead and no dialog appears.
     */
    public void onItemDismissed(final int position) {
        PreferencesManager preferencesManager = new PreferencesManager(activity);
        if (preferencesManager.getBillingStaus()) {
            deletePending = true;
            Spanned title = Html.fromHtml("Would You Like To Delete This Route From Route History");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            // Yes is wired to the negative button and No to the positive one; the dialog cannot be
            // dismissed without choosing.
            alertDialogBuilder.setMessage(title)
                    .setCancelable(false)
                    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (searchLists != null) {
                                // The last remaining route is passed with true; any other goes
                                // with false and then a list refresh. position is the row's
                                // position when the handler was armed.
                                if (searchLists.size() == 1) {
                                    activity.deletedRouteFromRouteHistory(searchLists.get(0), true);
                                } else if (position == 0) {
                                    activity.deletedRouteFromRouteHistory(searchLists.get(0), false);
                                    notifyDataSetChanged();
                                } else if (position >= 1) {
                                    activity.deletedRouteFromRouteHistory(searchLists.get(position), false);
                                    notifyDataSetChanged();
                                }
                                opened = false;
                            }
                        }
                    });

            alertDialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No leaves the list as it is, asks the activity to rebuild the adapter, and
                    // clears opened.
                    dialog.cancel();
                    dialog.dismiss();
                    activity.setRenewedAdapterForList();
                    opened = false;
                }
            });

            // Create the AlertDialog
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } else {
            activity.callBillingMainMethodViaAdapter();
        }
    }

    /**
     * Our Custom Filter Class.
     */
    private static class UserFilter extends Filter {

        /**
         * Private copy taken at construction; every search runs against it, so one query never
         * narrows what later queries can find.
         */
        private final List<RouteHistoryModel> originalList;
        private final List<RouteHistoryModel> filteredList;
        private final RouteHistorySearchRowAdapter adapter;

        public UserFilter(RouteHistorySearchRowAdapter adapter, List<RouteHistoryModel> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // filteredList is reused on every run. results.values gets its own copy of it, so
            // publishResults never reads the reused list.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty query restores every route.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // The query is lowered and trimmed and titles are lowered, so " Home " matches the
                // title Home Office.
                final String filterPattern = constraint.toString().toLowerCase().trim();

                // Keep routes whose title contains the pattern, ignoring case.
                for (final RouteHistoryModel user : originalList) {
                    if (user.getRouteTitle().toLowerCase().toString().contains(filterPattern)) {
                        filteredList.add(user);
                    }
                }
            }
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;
        }

        /**
         * Android's Filter calls this on the UI thread; it replaces the adapter list's contents in
         * place instead of swapping in a new list object.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.searchLists.clear();
            adapter.searchLists.addAll((ArrayList) results.values);
            adapter.notifyDataSetChanged();
        }
    }


}
