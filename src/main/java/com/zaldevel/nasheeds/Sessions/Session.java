/*
 * Saves and restores each section's rows as JSON text in the private SharedPreferences file
 * "session", with one key per section, so a section can show its last list when the server can't
 * be reached. Each public getter and setter only fixes its key and hands on to get or set, which
 * build a new Gson on each call.
 */
package com.zaldevel.nasheeds.Sessions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.nasheeds.Models.GetAudio;

import java.util.ArrayList;

/**
 * Keeps each section's list in SharedPreferences, each under its own key.
 */
public class Session {
    private static final String PREFERENCES = "session";

    public static ArrayList<GetAudio.Data.Audio> get_arabic_audio(Context context) {
        return get(context, "arabic_audio");
    }

    public static void set_arabic_audio(Context context, ArrayList<GetAudio.Data.Audio> list) {
        set(context, "arabic_audio", list);
    }

    public static ArrayList<GetAudio.Data.Audio> get_english_audio(Context context) {
        return get(context, "english_audio");
    }

    public static void set_english_audio(Context context, ArrayList<GetAudio.Data.Audio> list) {
        set(context, "english_audio", list);
    }

    public static ArrayList<GetAudio.Data.Audio> get_urdu_audio(Context context) {
        return get(context, "urdu_audio");
    }

    public static void set_urdu_audio(Context context, ArrayList<GetAudio.Data.Audio> list) {
        set(context, "urdu_audio", list);
    }

    // With nothing saved, an empty list, which the sections add to.
    private static ArrayList<GetAudio.Data.Audio> get(Context context, String key) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
        if (json == null)
            return new ArrayList<>();
        // The anonymous TypeToken subclass keeps the element type, which ArrayList.class alone
        // would lose. Because of it, the items come back as Audio objects rather than Gson maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<GetAudio.Data.Audio>>() {}.getType());
    }

    private static void set(Context context, String key, ArrayList<GetAudio.Data.Audio> list) {
        // apply writes to disk in the background. The in-memory value is changed at once, so the
        // next get already sees it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }
}
