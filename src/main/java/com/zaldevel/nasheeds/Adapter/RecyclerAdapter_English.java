/*
 * Binds a list of audio records to rows of the audiocategory layout, turning each record's
 * duration and creation timestamp into display text. onCreateViewHolder inflates a row and
 * MyViewHolder caches its child views. onBindViewHolder fills those views and wires two click
 * handlers that read the same list entry by position. A row tap sends a URL, made from the
 * R.string.link prefix plus the record's file value, to the shared JcPlayerView and shows that
 * player. An image tap opens a popup menu whose properties item shows a dialog with the row's text
 * and the file size fetched from the server.
 */
package com.zaldevel.nasheeds.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.zaldevel.nasheeds.Common_Class.GlobalClass;
import com.zaldevel.nasheeds.Models.GetAudio;
import com.zaldevel.nasheeds.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerAdapter_English extends RecyclerView.Adapter<RecyclerAdapter_English.MyViewHolder> {
    /**
     * Kept by reference, so the rows follow the caller's list. A null list is reported by
     * getItemCount as zero rows.
     */
    private final List<GetAudio.Data.Audio> audioList;
    /**
     * A single player shared by all rows; row taps play through this instance given to the
     * constructor.
     */
    JcPlayerView jcPlayerView;
    /**
     * Has to be an Activity for the properties dialog, which casts it to reach a layout inflater.
     * It also provides the R.string.link URL prefix.
     */
    private final Context context;

    public RecyclerAdapter_English(Context context, ArrayList<GetAudio.Data.Audio> audioList, JcPlayerView jcPlayerView) {
        this.context = context;
        this.audioList = audioList;
        this.jcPlayerView = jcPlayerView;

    }


    @NonNull
    @Override
    public RecyclerAdapter_English.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new RecyclerAdapter_English.MyViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.audiocategory, parent, false));


    }

    /**
     * Finds each child view once per inflated row, so a recycled row keeps the same references
     * when rebound.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView durations;
        TextView times;
        TextView dates;
        LinearLayout clicker;
        JcPlayerView JcPlayerView;
        ImageView imageView;
        TextView plays;


        public MyViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.names);
            durations = view.findViewById(R.id.duration);
            times = view.findViewById(R.id.time);
            dates = view.findViewById(R.id.date);
            clicker = view.findViewById(R.id.click);
            JcPlayerView = view.findViewById(R.id.jcplayers);
            imageView = view.findViewById(R.id.img_download);
            plays = view.findViewById(R.id.plays);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapter_English.MyViewHolder holder, int position) {
        // The duration is read as HH:mm:ss and written as mm:ss, so 00:04:10 becomes 04:10 and any
        // hour part is not shown.
        String val = audioList.get(position).gettDuration();
        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = inFormat.parse(val);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("mm:ss");
        String durationText = outFormat.format(date);

        String createdAt = audioList.get(position).getCreatedAt();
        // Keeps the text before the first space, or the whole string if there is none.
        // parse(String) reads only the leading yyyy-MM-dd: 2022-11-20T18:05:00.000Z gives
        // 2022-11-20, shown as 20 Nov 2022 in the default locale's month names.
        String sDate = createdAt.split(" ")[0];
        SimpleDateFormat outFormats = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = outFormats.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat1 = new SimpleDateFormat("dd MMM yyyy");
        String sDates = outFormat1.format(date1);


        String strTime = audioList.get(position).getCreatedAt();
        String sTime = strTime.split(" ")[0];
        // T and Z are quoted literals, so the clock fields are taken in the device's default time
        // zone. For example, 18:05:00 becomes 06:05 PM through hh:mm aa.
        SimpleDateFormat inFormat3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date3 = null;
        try {
            date3 = inFormat3.parse(sTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outFormat3 = new SimpleDateFormat("hh:mm aa");
        String times = outFormat3.format(date3);

        holder.dates.setText(sDates);
        holder.name.setText(audioList.get(position).getvTitle());
        holder.durations.setText(durationText );
        holder.times.setText(times);
        holder.plays.setText("Plays: "+audioList.get(position).getiView());

        // The listener holds the bind-time position, so it uses whatever entry was at that index
        // when the row was bound.
        holder.clicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title and URL come from the same entry. The URL is the R.string.link prefix
                // followed by the record's file value.
                jcPlayerView.playAudio(JcAudio.createFromURL(audioList.get(position).getvTitle(), context.getResources().getString(R.string.link) + audioList.get(position).getvFile()));
                jcPlayerView.setVisibility(View.VISIBLE);


            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped image and aligned to its end edge.
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.menu_audio, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Only the properties item opens a dialog. Any other item does nothing,
                        // but is still treated as handled below.
                        if (menuItem.getItemId() == R.id.properties) {
                            // Inflate dialog_properties.xml & get the views
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                            // Fails with ClassCastException when the adapter was created with a
                            // context that is not an Activity.
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            // Inflated without a parent, since the dialog provides the container.
                            View view = inflater.inflate(R.layout.dialog_properties, null);
                            builder.setView(view);
                            builder.setTitle("Properties");


                            // Connect to the audio file to read its size
                            URL url = null;
                            try {
                                // Matches the playback URL, so the size belongs to the file this
                                // row plays.
                                url = new URL(context.getResources().getString(R.string.link) + audioList.get(position).getvFile());
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            URLConnection conn = null;
                            try {
                                conn = url.openConnection();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // connect() makes the network request at tap time, and the dialog
                                // only appears once it returns.
                                conn.connect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // getContentLength gives -1 when no length header arrives. The value
                            // is passed to GlobalClass.getFileSizeWithoutText and displayed with
                            // an MB suffix. The cast on the next line needs an HTTP or HTTPS URL.
                            int size = conn.getContentLength();
                            ((HttpURLConnection) conn).disconnect();
                            String sizeNew = GlobalClass.getFileSizeWithoutText(size);


                            TextView name = view.findViewById(R.id.name);
                            TextView duration = view.findViewById(R.id.duration);
                            TextView plays = view.findViewById(R.id.plays);
                            TextView date = view.findViewById(R.id.date);
                            TextView size_file = view.findViewById(R.id.size);
                            TextView time = view.findViewById(R.id.time);
                            TextView sourc = view.findViewById(R.id.source);
                            sourc.setText("Islamic Vibes");

                            name.setText(audioList.get(position).getvTitle());

                            plays.setText(audioList.get(position).getiView());
                            // Shows the strings already built during binding instead of parsing
                            // again.
                            duration.setText(durationText);
                            size_file.setText(sizeNew + " MB");
                            date.setText(sDates);
                            time.setText(times);


                            builder.show();

                        }
                        // Returning true marks the click as consumed whichever item was chosen.
                        return true;
                    }
                });

                popupMenu.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return (audioList == null) ? 0 : audioList.size();
    }
}
