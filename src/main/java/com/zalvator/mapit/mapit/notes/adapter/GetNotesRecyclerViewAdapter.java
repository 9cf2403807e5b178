/*
 * Binds each RouteHistoryModel in the shared list to a row with its title, note and optional
 * screenshot. Holders are reused, so every bind resets visibility, editability, button text and
 * both click listeners. The route image URL comes from the response's base path plus the item's
 * file name.
 */
package com.zalvator.mapit.mapit.notes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.notes.FinalNotesActivity;
import com.zalvator.mapit.mapit.notes.NotesDetailActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;

import java.util.ArrayList;

/*
 * Lists the user's routes with their final notes and map screenshots. "Edit" unlocks a row's note and "Save" sends it
 * through FinalNotesActivity.updateRouteDetails; tapping a row opens the route in
 * NotesDetailActivity.
 */

public class GetNotesRecyclerViewAdapter extends RecyclerView.Adapter<GetNotesRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private FinalNotesActivity activity;
    private ArrayList<RouteHistoryModel> routeList;
    /**
     * This supplies the route image base path, and while it is null no row shows a picture.
     */
    private TotalRouteResponse totalRouteResponse;

    public GetNotesRecyclerViewAdapter(Context context, FinalNotesActivity activity, ArrayList<RouteHistoryModel> routeList, TotalRouteResponse totalRouteResponse) {
        this.context = context;
        this.activity = activity;
        this.routeList = routeList;
        this.totalRouteResponse = totalRouteResponse;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_notes_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // item is final so the click listeners below capture the item bound at this moment.
        final RouteHistoryModel item = routeList.get(position);
        holder.title.setText(item.getRouteTitle());
        holder.note.setText(item.getRouteNote());
        // The route's map screenshot, when one was saved.
        if (item.getRouteImage() != null && !item.getRouteImage().equals("") && totalRouteResponse != null) {
            holder.image.setVisibility(View.VISIBLE);
            // The URL is plain concatenation; for example, path ".../routes/" and image "a.png"
            // give ".../routes/a.png".
            Glide.with(context).load(totalRouteResponse.getRouteImagePath() + item.getRouteImage()).into(holder.image);
        } else {
            // The image is set explicitly because a recycled holder may still show an earlier
            // item's picture. GONE, rather than INVISIBLE, lets the row collapse.
            holder.image.setVisibility(View.GONE);
        }
        // These are reset on every bind so a reused row left in edit mode does not appear editable
        // for another item.
        holder.note.setEnabled(false);
        holder.edit.setText("Edit");
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button's own text. Anything other than "Edit"
                // (case-insensitive) is treated as save mode, so the save string resource must
                // differ from "Edit".
                if (holder.edit.getText().toString().equalsIgnoreCase("Edit")) {
                    holder.note.setEnabled(true);
                    holder.note.requestFocus();
                    holder.edit.setText(context.getResources().getString(R.string.save));
                } else {
                    holder.note.setEnabled(false);
                    holder.edit.setText("Edit");
                    // The item and the typed text go to the activity, which does the saving.
                    activity.updateRouteDetails(item, holder.note.getText().toString());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotesDetailActivity.class);
                // The extra holds the whole item as a JSON string rather than as a Parcelable.
                intent.putExtra("completeRoute", new Gson().toJson(item));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever the activity puts in it.
        return routeList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        EditText note;
        TextView edit;

        /**
         * The four views are looked up once per holder, so binds don't repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.final_notes_route_title);
            image = (ImageView) itemView.findViewById(R.id.final_notes_route_image);
            note = (EditText) itemView.findViewById(R.id.final_notes_route_note);
            edit = (TextView) itemView.findViewById(R.id.final_notes_edit);
        }
    }
}
