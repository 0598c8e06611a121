/* Stand-in for Vitamio's VideoView: it reads the stream, draws nothing. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer.*;

import java.net.URL;

public class VideoView extends View {

	public static final int VIDEO_LAYOUT_SCALE = 1;

	private String mPath;
	private int mVideoLayout;
	private OnCompletionListener mOnCompletion;
	private OnErrorListener mOnError;
	private OnBufferingUpdateListener mOnBufferingUpdate;

	public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setVideoPath(String path) { mPath = path; }
	public void setVideoLayout(int layout, float aspectRatio) { mVideoLayout = layout; }
	public void setVideoQuality(int quality) {}
	public void setMediaController(MediaController controller) {}
	public void setOnPreparedListener(OnPreparedListener listener) {}
	public void setOnInfoListener(OnInfoListener listener) {}
	public void setOnCompletionListener(OnCompletionListener listener) { mOnCompletion = listener; }
	public void setOnErrorListener(OnErrorListener listener) { mOnError = listener; }
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { mOnBufferingUpdate = listener; }

	/**
	 * Unlike Vitamio, start only posts one read of the path: an empty stream fires completion,
	 * data fires buffering at 100, and any exception fires error(1, 0).
	 */
	public void start() {
		post(new Runnable() {
			public void run() {
				try (var in = new URL(mPath).openStream()) {
					if (in.read() < 0)
						mOnCompletion.onCompletion(null);
					else
						mOnBufferingUpdate.onBufferingUpdate(null, 100);
				} catch (Exception e) {
					mOnError.onError(null, 1, 0);
				}
			}
		});
	}
}
