/*
 * Runs the navigation drawer that several screens share. It binds the drawer's views through the
 * host activity and highlights the menu row whose key is stored in preferences. Each row tap asks
 * the host to close its drawer and then switches to the matching activity after a delay. It also
 * shows the premium banner from the stored billing flag, sends upgrade taps to the host's billing
 * method, and handles log-out. Tapping the profile picture checks the camera permission and then
 * offers camera or gallery; the picked image is downsampled, shown, and saved as the single image
 * row in the database.
 */
package com.zalvator.mapit.mapit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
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
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.squareup.picasso.Picasso;
import com.zalvator.mapit.mapit.databaseconector.DataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.ImageModel;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.notes.FinalNotesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;
import com.zalvator.mapit.mapit.signInModule.SignInActivity;
import com.zalvator.mapit.mapit.utilityModule.RoundedImageView;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import rx.functions.Action1;

public class MenuFragment extends Fragment{
    /**
     * Request code passed to requestPermissions, so that onRequestPermissionsResult can recognise
     * the camera permission answer.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    /**
     * Static, so its value outlives any single fragment instance. onActivityCreated resets the
     * stored menu key to "route" only while this is false, and sets it back to true when it does.
     */
    private static boolean checkFirstTime = true;
    private RoundedImageView userPicture;
    private TextView premium_version_upgrade;
    private Activity activity;
    private PreferencesManager preferencesManager;
    private Dialog alertDialog;
    /**
     * filelocation holds the URI string of the last picked image, which saveUserPicture stores;
     * outputPath is the value written to the saved state under "picker_path".
     */
    private String filelocation,outputPath;
    /**
     * The drawer's image views, found through the host activity in onActivityCreated rather than
     * through the inflated root view.
     */
    private ImageView image_view_premium,BackPatchImage,imgRoute,imgRouteHistory,imgListing,imgFavourite,imgNotes,imgSettings,logOff;
    private TextView textRoute,textRouteHistory,textListing,textFavourite,textNotes,textSettings;
    /**
     * Created in onActivityCreated; holds the user picture row that getUserProfileImage reads and
     * saveUserPicture replaces.
     */
    private DataBaseHandler dataBaseHandler;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts outputPath into the bundle before the superclass saves its own state.
        outState.putString("picker_path",outputPath);
        super.onSaveInstanceState(outState);
    }

    @Override
       public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity; the click listeners later use it to build dialogs, start
        // activities and check the host's type.
        activity=getActivity();
        preferencesManager=new PreferencesManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view becomes part of the activity's hierarchy, which is why
        // onActivityCreated can find its children with activity.findViewById.
        View rootView = inflater.inflate(R.layout.fragment_menu_nav_bar2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // Views are looked up only once the activity exists and this fragment's view has been
            // attached; the listeners and both banner updates depend on these fields.
            logOff=(ImageView)activity.findViewById(R.id.log_off_icon);
            userPicture=(RoundedImageView) activity.findViewById(R.id.user_picture);
            image_view_premium=(ImageView)activity.findViewById(R.id.image_view_premium);
            BackPatchImage=(ImageView)activity.findViewById(R.id.back_patch_image);
            premium_version_upgrade=(TextView)activity.findViewById(R.id.premium_version_upgrade_text);
            // Only registers a click listener, and that listener reads dataBaseHandler at click
            // time, so creating the handler on the next line is early enough.
            logOffFromApp();
            dataBaseHandler=new DataBaseHandler(activity);
            // Needs dataBaseHandler from the line above, because it reads the stored image rows
            // straight away.
            getUserProfileImage();

        // The user name shown at the top of the drawer comes from preferences, not from the
        // database.
        String usernamePreferences=preferencesManager.getUserName();
        TextView userName=(TextView)activity.findViewById(R.id.user_name_menu_nav_bar);
        userName.setText(usernamePreferences);

        LinearLayout route=(LinearLayout)activity.findViewById(R.id.route);
        LinearLayout routeHistory=(LinearLayout)activity.findViewById(R.id.route_history);
        LinearLayout listings=(LinearLayout)activity.findViewById(R.id.listings);
        LinearLayout  favourites=(LinearLayout)activity.findViewById(R.id.favourites);
        LinearLayout  settings=(LinearLayout)activity.findViewById(R.id.settings);
        LinearLayout  notes=(LinearLayout)activity.findViewById(R.id.notes);
        LinearLayout  layout=(LinearLayout)activity.findViewById(R.id.frag_menu_layout);
        RelativeLayout menuHolder=(RelativeLayout) activity.findViewById(R.id.back_patch_holder);

         textRoute=(TextView)activity.findViewById(R.id.txt_route);
         textRouteHistory=(TextView)activity.findViewById(R.id.txt_route_history);
         textListing=(TextView)activity.findViewById(R.id.txt_listing);
         textFavourite=(TextView)activity.findViewById(R.id.txt_favourite);
         textNotes=(TextView)activity.findViewById(R.id.txt_notes);
         textSettings=(TextView)activity.findViewById(R.id.txt_settings);
         imgRoute=(ImageView) activity.findViewById(R.id.img_route);
         imgRouteHistory=(ImageView) activity.findViewById(R.id.img_route_history);
         imgListing=(ImageView) activity.findViewById(R.id.img_listings);
         imgFavourite=(ImageView) activity.findViewById(R.id.img_favourite);
         imgNotes=(ImageView) activity.findViewById(R.id.img_notes);
         imgSettings=(ImageView) activity.findViewById(R.id.img_settings);

        // Resets the stored key only when it is not already "route" and the static flag is false.
        // For example, with "notes" stored and the flag true, "notes" is kept and gets
        // highlighted.
        if(!preferencesManager.getSelectedMenuItem().equals("route")){
                if(!checkFirstTime){
                    preferencesManager.setSelectedMenuItem("route");
                    checkFirstTime=true;
                }
        }

        // Highlights the row for the stored key and writes the same key back to preferences.
        markCalledMenuItem(preferencesManager.getSelectedMenuItem());

        // Each row gets its target's binary name, which selects the branch in the listener, and
        // its canonical name, which is compared with the host's class to decide between a normal
        // switch and a restart.
        setCorrespondingActivity(route,RouteActivity.class.getName().toString(),RouteActivity.class.getCanonicalName().toString());
        setCorrespondingActivity(routeHistory,RouteHistoryActivity.class.getName().toString(),RouteHistoryActivity.class.getCanonicalName().toString());
        setCorrespondingActivity(listings,ListingsActivity.class.getName().toString(),ListingsActivity.class.getCanonicalName().toString());
        setCorrespondingActivity(favourites,FavouritesActivity.class.getName().toString(),FavouritesActivity.class.getCanonicalName().toString());
        setCorrespondingActivity(settings,SettingsActivity.class.getName().toString(),SettingsActivity.class.getCanonicalName().toString());
        setCorrespondingActivity(notes,FinalNotesActivity.class.getName().toString(),FinalNotesActivity.class.getCanonicalName().toString());

        // Replaces the manager made in onCreate before the billing flag is read.
        preferencesManager=new PreferencesManager(getActivity());
        // The same premium and upgrade styling is applied again in onResume. When the flag is set,
        // the banner is disabled, so it takes no taps.
        if(preferencesManager.getBillingStaus()){
            premium_version_upgrade.setBackgroundColor(Color.TRANSPARENT);
            premium_version_upgrade.setText("PREMIUM MEMBER");
            premium_version_upgrade.setTextColor(Color.GREEN);
            premium_version_upgrade.setEnabled(false);
            premium_version_upgrade.setClickable(false);
            image_view_premium.setVisibility(View.VISIBLE);
        }else {
            premium_version_upgrade.setBackgroundColor(Color.parseColor("#F57315"));
            premium_version_upgrade.setText("BECOME PREMIUM MEMBER  >");
            premium_version_upgrade.setTextColor(Color.WHITE);
            premium_version_upgrade.setEnabled(true);
            premium_version_upgrade.setClickable(true);
            image_view_premium.setVisibility(View.GONE);
        }

        premium_version_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only these five host types have a billing method called; a tap in any other
                // host, such as the notes screen, does nothing.
                if (activity instanceof RouteActivity) {
                    ((RouteActivity) getActivity()).callMainBillingMethod();
                } else if (activity instanceof RouteHistoryActivity) {
                    ((RouteHistoryActivity)getActivity()).callBillingMainMethodViaAdapter();
                } else if (activity instanceof FavouritesActivity) {
                    ((FavouritesActivity)getActivity()).callBillingMainMethodViaAdapter();
                } else if (activity instanceof ListingsActivity) {
                    ((ListingsActivity)getActivity()).callBillingMainMethodViaAdapter();
                } else if (activity instanceof SettingsActivity) {
                    ((SettingsActivity)getActivity()).callBillingMainMethodViaAdapter();
                }
            }
        });

    }

    /**
     * Wires one drawer row. A tap closes the host's drawer, then after 300 ms stores the row's
     * menu key and either opens the target screen or restarts the current one if it is already
     * showing.
     */
    private void setCorrespondingActivity(LinearLayout layout,final String activityClass,final String localClassName){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The boolean returned is not used here; for the notes host it is true, but no
                    // drawer call is made.
                    callRespectiveCloseDrawerMethod(getActivity());
                    // Switch screens only after the drawer has had time to close
                    Handler handler=new Handler();
                    // The navigation runs in a posted Runnable after a delay, so the fragment may
                    // already be detached when it fires; the getActivity() null check below covers
                    // that case.
                    handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                                if (getActivity()!= null){
                                    // Every target except route history clears the history flag;
                                    // the route history branch sets it to true instead.
                                    if(!activityClass.equals(RouteHistoryActivity.class.getName().toString())){
                                        preferencesManager.setHistoryReferenceInPreference(false);
                                    }

                                    if(activityClass.equals(RouteActivity.class.getName().toString())){

                                            // When the host is a different screen, the target
                                            // starts with CLEAR_TOP and a slide transition and the
                                            // host finishes. When the host is already this screen,
                                            // it finishes and relaunches itself without animation,
                                            // which rebuilds it.
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                preferencesManager.setSelectedMenuItem("route");
                                                getActivity().startActivity(new Intent(getActivity(), RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                preferencesManager.setSelectedMenuItem("route");
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), RouteActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }else if(activityClass.equals(RouteHistoryActivity.class.getName().toString())){
                                            // The key and the history flag are written before
                                            // either branch, so both the switch and the restart
                                            // see them.
                                            preferencesManager.setSelectedMenuItem("routehistory");
                                            preferencesManager.setHistoryReferenceInPreference(true);
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                getActivity().startActivity(new Intent(getActivity(), RouteHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), RouteHistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }else if(activityClass.equals(ListingsActivity.class.getName().toString())){
                                            // Same pattern as the route history branch, with the
                                            // key "listings" and no history flag of its own.
                                            preferencesManager.setSelectedMenuItem("listings");
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                getActivity().startActivity(new Intent(getActivity(), ListingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), ListingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }else if(activityClass.equals(FavouritesActivity.class.getName().toString())){
                                            // Same switch-or-restart pattern, storing the key
                                            // "favourites".
                                            preferencesManager.setSelectedMenuItem("favourites");
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                getActivity().startActivity(new Intent(getActivity(), FavouritesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), FavouritesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }else if(activityClass.equals(SettingsActivity.class.getName().toString())){
                                            // Same switch-or-restart pattern, storing the key
                                            // "settings".
                                            preferencesManager.setSelectedMenuItem("settings");
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }else if(activityClass.equals(FinalNotesActivity.class.getName().toString())){
                                            // Same switch-or-restart pattern, storing the key
                                            // "notes".
                                            preferencesManager.setSelectedMenuItem("notes");
                                            if(!getActivity().getClass().getCanonicalName().toString().equals(localClassName)){
                                                getActivity().startActivity(new Intent(getActivity(), FinalNotesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                getActivity().finish();
                                            }else{
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), FinalNotesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));;
                                            }

                                    }
                                }
                            }
                    },300);

            }
        });
    }
    /**
     * Tests the parameter's type but casts getActivity(), so both must refer to the same host. It
     * returns true for all six screen types and false for any other. For FinalNotesActivity it
     * returns true without calling a close method.
     */
    private boolean callRespectiveCloseDrawerMethod(Activity activity) {
        boolean callMethod = false;
        if (activity instanceof RouteActivity) {
            ((RouteActivity) getActivity()).closeDrawer();
            callMethod = true;
        } else if (activity instanceof RouteHistoryActivity) {
            ((RouteHistoryActivity)getActivity()).closeDrawer();
            callMethod = true;
        } else if (activity instanceof FavouritesActivity) {
            ((FavouritesActivity)getActivity()).closeDrawer();
            callMethod = true;
        }else if (activity instanceof FinalNotesActivity) {
            callMethod=true;
        }else if (activity instanceof ListingsActivity) {
            ((ListingsActivity)getActivity()).closeDrawer();
            callMethod = true;
        }else if (activity instanceof SettingsActivity) {
            ((SettingsActivity)getActivity()).closeDrawer();
            callMethod = true;
        }
        return callMethod;
    }

    /**
     * Loads the first stored image with Picasso only when the uploaded flag is set. Any exception
     * from parsing or loading is swallowed, leaving the view's existing image in place. The click
     * listener is registered whether or not an image loads.
     */
    private void getUserProfileImage(){
         if(preferencesManager.getUserPicUploaded()){
             if(dataBaseHandler.getAllImages()!=null) {
                 if(dataBaseHandler.getAllImages().size()>0){
                     // Only the first row is shown; saveUserPicture deletes every row before
                     // adding one, so normally this is the latest pick.
                     ImageModel userImage = dataBaseHandler.getAllImages().get(0);
                     if(userImage!=null){
                         try{
                             Picasso.with(activity).load(Uri.parse((userImage.getImage()))).into(userPicture);
                         }catch (Exception e){}
                     }
                 }
             }
         }
         userPicture.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 insertPermissionCheckCamera();
             }
         });
     }

    /**
     * If the camera permission is already granted, the chooser opens at once. Otherwise a request
     * is made, and the answer arrives in onRequestPermissionsResult, which opens the chooser if
     * the permission is granted.
     */
    private void insertPermissionCheckCamera() {
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // Both outcomes of the rationale check make the same request; the check decides
            // nothing beyond an early return.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.CAMERA)) {
                // Uses the fragment's requestPermissions so the result comes back to this
                // fragment's callback rather than only to the activity.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                return;
            }
            requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
        }else {
            selectImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:

                // An empty result array, as for an interrupted request, is treated like a denial
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                }else {
                    Toast.makeText(getActivity(), "Permission for Camera is necessary for this process.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
            super.onResume();
                preferencesManager=new PreferencesManager(getActivity());
                // Re-reads the billing flag on every resume, so the banner shows a purchase made
                // after onActivityCreated ran. It relies on the views that onActivityCreated
                // looked up.
                if(preferencesManager.getBillingStaus()){
                    premium_version_upgrade.setBackgroundColor(Color.TRANSPARENT);
                    premium_version_upgrade.setText("PREMIUM MEMBER");
                    premium_version_upgrade.setTextColor(Color.GREEN);
                    premium_version_upgrade.setEnabled(false);
                    premium_version_upgrade.setClickable(false);
                    image_view_premium.setVisibility(View.VISIBLE);
                }else {
                    premium_version_upgrade.setBackgroundColor(Color.parseColor("#F57315"));
                    premium_version_upgrade.setText("BECOME PREMIUM MEMBER  >");
                    premium_version_upgrade.setTextColor(Color.WHITE);
                    premium_version_upgrade.setEnabled(true);
                    premium_version_upgrade.setClickable(true);
                    image_view_premium.setVisibility(View.GONE);
                }
     }

    /**
     * Confirms log-out in a dialog. "Yes" clears the login flag, opens sign-in with CLEAR_TOP,
     * finishes the host and deletes the stored images; "No" only dismisses the dialog.
     */
    private void logOffFromApp(){
        logOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(activity)
                        .setTitle("Logout")
                        .setMessage("Are you sure you want to log out?")

                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,  int which) {
                                        preferencesManager.setMapItLoginStatus(false);
                                        Toast.makeText(activity,"You are successfully logged out.",Toast.LENGTH_SHORT).show();
                                        activity.startActivity(new Intent(activity, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));;
                                        activity.finish();
                                        // finish() only schedules the activity's teardown, so this
                                        // delete still runs. Because of it, the next login starts
                                        // with no stored picture row.
                                        dataBaseHandler.deleteAllImages();
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setIcon(
                                android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
    }

    /**
     * Builds a titleless dialog with a transparent background whose content is sized to the drawer
     * layout's current width and height. This requires the host to contain drawer_layout and to
     * have been laid out already.
     */
    private void selectImage() {
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View child = activity.getLayoutInflater().inflate(R.layout.profille_image_screen, null);
        DrawerLayout r=(DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Uses the drawer's measured size in pixels; if the drawer had not been laid out yet, both
        // values would be 0.
        ViewGroup.LayoutParams layo= new ViewGroup.MarginLayoutParams(r.getWidth(), r.getHeight());
        alertDialog.setContentView(child,layo);
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker request starts before the dialog closes; the selected image arrives
                // later in the subscription callback.
                setCamerapicker();
                alertDialog.dismiss();
            }
        });
        //Choose From Existing
        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImagePicker();
                alertDialog.dismiss();
            }
        });
        //Cancel Option
        alertDialog.findViewById(R.id.profile_image_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    private void setCamerapicker() {
        // Each URI that the camera source emits is stored in filelocation, decoded at a reduced
        // size, shown, and saved.
        RxImagePicker.with(activity).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                //Upload Image ON DataBase
                filelocation=uri.toString();

                // A bounds-only decode of patch_holder fills outWidth and outHeight without
                // allocating pixels. Those dimensions become the target size for downsampling the
                // picked image.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.patch_holder, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(getActivity(), uri,
                                                                           opt.outWidth, opt.outHeight);
                // The same bitmap fills both the round profile view and the background of the back
                // patch.
                userPicture.setImageBitmap(bitmap1);
                BackPatchImage.setBackground(new BitmapDrawable(getResources(),bitmap1));
                // Must run after filelocation is set above, because saveUserPicture stores that
                // field.
                saveUserPicture();

            }
        });

    }
    private void setImagePicker() {
        // Identical to setCamerapicker except that the image comes from the gallery.
        RxImagePicker.with(activity).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                filelocation=uri.toString();
                //Upload Image ON DataBase

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // Supplies only the dimensions of patch_holder, as the target size for
                // downsampling the gallery image.
                BitmapFactory.decodeResource(getResources(), R.drawable.patch_holder, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(getActivity(), uri,
                                                        opt.outWidth, opt.outHeight);
                userPicture.setImageBitmap(bitmap1);
                BackPatchImage.setBackground(new BitmapDrawable(getResources(),bitmap1));
                // Persists the new URI and sets the uploaded flag, so getUserProfileImage reloads
                // this picture the next time the drawer is built.
                saveUserPicture();

            }
        });

    }
    /**
     * Stores only the URI string, not the bitmap. Every save writes a row with the same id 233 and
     * name "userImage", and the uploaded flag tells getUserProfileImage to read it.
     */
    private void saveUserPicture(){
        ImageModel userImage=new ImageModel();
        int USERIMAGE=233;
        userImage.setID(USERIMAGE);
        userImage.setName("userImage");
        userImage.setImage(filelocation);
        // Clearing the table before adding keeps at most one row, so get(0) in getUserProfileImage
        // returns this image.
        dataBaseHandler.deleteAllImages();
        dataBaseHandler.addImage(userImage);
        preferencesManager.setUserPicUploaded(true);
    }
    /**
     * Writes the key back to preferences, then for each of the six rows applies the highlight
     * colour on a match and grey otherwise. An unrecognised key leaves every row grey. The notes
     * row uses the same icon in both cases, so only its text colour changes.
     */
    private void markCalledMenuItem(String markItem){

        preferencesManager.setSelectedMenuItem(markItem);
        if(markItem.equals("route")){

            textRoute.setTextColor(Color.parseColor("#4685F0"));
            imgRoute.setImageResource(R.drawable.route_icon_tapped);
        }else{

            textRoute.setTextColor(Color.GRAY);
            imgRoute.setImageResource(R.drawable.route_menu_icon);
        }

        if(markItem.equals("routehistory")){
            textRouteHistory.setTextColor(Color.parseColor("#4685F0"));
            imgRouteHistory.setImageResource(R.drawable.route_history_icon_tapped);
        }else{
            textRouteHistory.setTextColor(Color.GRAY);
            imgRouteHistory.setImageResource(R.drawable.route_history_menu_icon);
        }

        if(markItem.equals("listings")){
            textListing.setTextColor(Color.parseColor("#4685F0"));
            imgListing.setImageResource(R.drawable.listings_icon_tapped);
        }else{
            textListing.setTextColor(Color.GRAY);
            imgListing.setImageResource(R.drawable.listings_menu_icon);
        }

        if(markItem.equals("favourites")){
            textFavourite.setTextColor(Color.parseColor("#4685F0"));
            imgFavourite.setImageResource(R.drawable.favorites_icon_tapped);
        }else{
            textFavourite.setTextColor(Color.GRAY);
            imgFavourite.setImageResource(R.drawable.favorites_menu_icon);
        }

        if(markItem.equals("notes")){
            textNotes.setTextColor(Color.parseColor("#4685F0"));
            imgNotes.setImageResource(R.drawable.notes_menu_login_screen);
        }else{
            textNotes.setTextColor(Color.GRAY);
            imgNotes.setImageResource(R.drawable.notes_menu_login_screen);
        }

        if(markItem.equals("settings")){
            textSettings.setTextColor(Color.parseColor("#4685F0"));
            imgSettings.setImageResource(R.drawable.settings_icon_tapped);
        }else{
            textSettings.setTextColor(Color.GRAY);
            imgSettings.setImageResource(R.drawable.settings_menu_icon);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop resets the stored key to "route". A drawer tap stores its own key just before
        // it starts the next screen.
        preferencesManager.setSelectedMenuItem("route");
    }
}
