package org.obbenor.lectureFulfulde.actLecture;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import java.io.IOException;

public class AudioInterface {

    Context mContext;
    MediaPlayer mPlayer;

    /** Instantiate the interface and set the context */
    AudioInterface(Context c) {
        mContext = c;
    }

    // joue le son des assets a ce chemin, apres avoir arrete le precedent
    @JavascriptInterface
    public void play(String path) {
        stop();
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd(path);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (IOException e) {
            // son absent des assets : on ne joue rien
        }
    }

    @JavascriptInterface
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

}
