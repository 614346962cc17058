// Stand-in for the JcPlayer library (com.example.jean.jcplayer), which no registry here serves:
// only the members the app calls.
package com.example.jean.jcplayer;

import com.example.jean.jcplayer.general.JcStatus;

public interface JcPlayerManagerListener {
    void onCompletedAudio();

    void onContinueAudio(JcStatus status);

    void onJcpError(Throwable throwable);

    void onPaused(JcStatus status);

    void onPlaying(JcStatus status);

    void onPreparedAudio(JcStatus status);

    void onStopped(JcStatus status);

    void onTimeChanged(JcStatus status);
}
