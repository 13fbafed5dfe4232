// Stand-in for the JieCao video player library (not served): only the members the app calls.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the thumbnail (Glide) with a play control; tapping play posts "VDSTART" with the info id,
 * plays the video in an android.widget.VideoView and posts "VDRESIZE" (width, height, player) once
 * the video's size is known. One video plays at a time.
 */
public class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer sCurrentPlayer;

    private ImageView thumbImageView;
    private TextView startButton;
    private TextView infoTextView;
    private VideoView videoView;

    private String url;
    private String infoId;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextSize(40);
        startButton.setTextColor(Color.WHITE);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        infoTextView = new TextView(context);
        infoTextView.setTextColor(Color.WHITE);
        infoTextView.setPadding(12, 6, 12, 6);
        addView(infoTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * 停止正在播放的视频, 回到缩略图
     */
    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.release();
        }
    }

    public void setUp(String url, String thumb, String title) {
        setUp1(url, thumb, null, null, null);
        infoTextView.setText(title);
    }

    /**
     * duration is in seconds; shown as "次数次播放 mm:ss".
     */
    public void setUp1(String url, String thumb, String infoId, Integer playCount, Integer duration) {
        if (sCurrentPlayer == this) {
            release();
        }
        this.url = url;
        this.infoId = infoId;
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(getContext()).load(thumb).into(thumbImageView);
        } else {
            thumbImageView.setImageDrawable(null);
        }
        String text = "";
        if (playCount != null) {
            text = playCount + "次播放";
        }
        if (duration != null && duration > 0) {
            text += String.format("  %02d:%02d", duration / 60, duration % 60);
        }
        infoTextView.setText(text);
    }

    private void startVideo() {
        releaseAllVideos();
        sCurrentPlayer = this;
        // 播放次数由 MainActivity 收到 VDSTART 后上报
        if (!TextUtils.isEmpty(infoId)) {
            EventBus.getDefault().post(new BaseUserEvent("VDSTART", infoId));
        }
        // Unlike the library's player, which has a progress bar and a fullscreen button, this
        // plain VideoView has no controls; playback ends only on completion, on an error or when
        // another player starts.
        videoView = new VideoView(getContext());
        addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Params params = new Params()
                        .addParam("width", mp.getVideoWidth())
                        .addParam("height", mp.getVideoHeight())
                        .addParam("player", JCVideoPlayer.this);
                EventBus.getDefault().post(new BaseUserEvent("VDRESIZE", params));
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    private void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.VISIBLE);
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
    }
}
