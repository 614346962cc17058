package com.zaldevel.nasheeds.Adapter;

import android.content.Context;

import com.example.jean.jcplayer.view.JcPlayerView;
import com.zaldevel.nasheeds.Models.GetAudio;

import java.util.ArrayList;

/**
 * The Urdu section's adapter: rows, playback and properties as in RecyclerAdapter_English.
 */
public class RecyclerAdapter_Urdu extends RecyclerAdapter_English {
    public RecyclerAdapter_Urdu(Context context, ArrayList<GetAudio.Data.Audio> audioList, JcPlayerView jcPlayerView) {
        super(context, audioList, jcPlayerView);
    }
}
