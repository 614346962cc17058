// Stand-in for the JcPlayer library (com.example.jean.jcplayer), which no registry here serves:
// a view that shows the title it plays and plays through android.media.MediaPlayer.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.model.JcAudio;

import java.io.IOException;
import java.util.List;

public class JcPlayerView extends TextView {
    private MediaPlayer mediaPlayer;
    private JcPlayerManagerListener listener;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub the playlist is ignored and only the listener is kept, unlike JcPlayer, which
     * keeps the list as its playlist.
     */
    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.listener = listener;
    }

    public void playAudio(JcAudio audio) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        setText(audio.getTitle());
        try {
            mediaPlayer.setDataSource(audio.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (listener != null)
                listener.onJcpError(e);
        }
    }
}
