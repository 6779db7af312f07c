/*
 * Stand-in for AudioWife (nl.changer.audiowife), which no registry here serves; the app also calls
 * members that the published library never had, so this is written from the app's calls alone.
 * Playback is real, through android.media.MediaPlayer; the default UI (play/pause, seek bar, time)
 * is built in code. Its status goes out on AUDIO_STATUS_CHANGE_BUS as a String: "start", "pause".
 */
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.otto.Bus;

import java.io.IOException;

public class AudioWife {
    public static final Bus AUDIO_STATUS_CHANGE_BUS = new Bus();
    private static AudioWife mInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private ImageButton mPlayPause;
    private SeekBar mSeekBar;
    private TextView mTime;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private AudioWife(Context context) {
        mContext = context;
    }

    public static AudioWife getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AudioWife(context.getApplicationContext());
        }
        return mInstance;
    }

    public AudioWife useDefaultUi(ViewGroup panel, LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPlayPause = new ImageButton(context);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mPlayPause.setOnClickListener(v -> {
            if (mPlayer != null && mPlayer.isPlaying()) {
                pause();
            } else if (mPlayer != null) {
                play();
            }
        });
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTime = new TextView(context);
        bar.addView(mPlayPause);
        bar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mTime);
        panel.removeAllViews();
        panel.addView(bar);
        return this;
    }

    public AudioWife setSource(Uri uri, boolean playNow) {
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mContext, uri);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("AudioWife", "cannot play " + uri, e);
            release();
            return this;
        }
        mPlayer.setOnCompletionListener(mp -> {
            mPlayPause.setImageResource(android.R.drawable.ic_media_play);
            updateProgress();
        });
        mSeekBar.setMax(mPlayer.getDuration());
        updateProgress();
        if (playNow) {
            play();
        }
        return this;
    }

    private void play() {
        mPlayer.start();
        mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        mHandler.post(mUpdate);
        AUDIO_STATUS_CHANGE_BUS.post("start");
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayPause.setImageResource(android.R.drawable.ic_media_play);
            AUDIO_STATUS_CHANGE_BUS.post("pause");
        }
    }

    /** 停止并清空播放器 */
    public void clear() {
        release();
        if (mSeekBar != null) {
            mPlayPause.setImageResource(android.R.drawable.ic_media_play);
            mSeekBar.setProgress(0);
            mTime.setText("");
        }
    }

    public void destroy() {
        release();
        mInstance = null;
    }

    private void release() {
        mHandler.removeCallbacks(mUpdate);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void updateProgress() {
        int position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        mSeekBar.setProgress(position);
        mTime.setText(format(position) + "/" + format(mPlayer == null ? 0 : mPlayer.getDuration()));
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
