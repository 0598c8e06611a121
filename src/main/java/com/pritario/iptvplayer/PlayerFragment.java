/*
 * Plays IPTV streams from the activity's item list in a full-screen Vitamio video view, with a
 * side drawer that lists the same channels. onCreateView copies the activity's items and wires up
 * the video view, controller, spinner and drawer. onStart then plays the item at the activity's
 * selectedItem index, so the list must already be filled before it runs. Picking a drawer row
 * stores the new index on the activity and restarts playback with that row's URL. The spinner
 * shows while a stream is being requested and hides on any buffering update, completion or error.
 */
package com.pritario.iptvplayer;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends Fragment {
	
	/* Volume and brightness state. */
	private int mMaxVolume;
	private int mVolume = -1;
	private float mBrightness = -1f;
	private AudioManager mAudioManager;
	
	/**
	 * Local copy of the activity's items, shared with the drawer adapter, so drawer positions and
	 * selectedItem index the same list.
	 */
	private List<M3UItem> listItems = new ArrayList<>();
	
	ProgressBar spinnerView;
	ListAdapter adapter;
	DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private VideoView videoview;
	private MediaController mMediaController;

	
	
	@Override
	public void onStart() {
		super.onStart();
		MainActivity context = ((MainActivity)getActivity());
		context.setFullscreen(true);
		
		// selectedItem must be a valid index here; an empty list or an out-of-range index throws
		// IndexOutOfBoundsException.
		videoview.setVideoPath(listItems.get(context.selectedItem).getStreamURL());
		videoview.start();
		videoview.requestFocus();
		mMediaController.show();
		
		// Scrolls the drawer to the playing row and closes it so the video is not covered.
		mDrawerList.setSelection(context.selectedItem);
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The null check covers a configuration change arriving before onCreateView has assigned
		// the video view.
		if (videoview != null)
			videoview.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		super.onConfigurationChanged(newConfig);
}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		
		MainActivity context = (MainActivity)getActivity();
		
		// Copy the activity's items into the local list
		listItems.clear();
		// Clearing first keeps a recreated view from appending a second copy of every item.
		listItems.addAll(context.getItems());
		
	  View view = inflater.inflate(R.layout.player_fragment, container, false);
	  
	  /* Touching the video area toggles the media controller. */
	  RelativeLayout videoContainer = view.findViewById(R.id.video_container);
	  videoContainer.setOnTouchListener(new View.OnTouchListener() {
		  @Override
		  public boolean onTouch(View view, MotionEvent event) {
			  // Acting only on ACTION_DOWN makes each tap toggle the controller once, not again on
			  // move or up events.
			  if (event.getAction() == MotionEvent.ACTION_DOWN) {
				  if (mMediaController.isShowing())
					  mMediaController.hide();
				  else 
					  mMediaController.show();
			  }
			  // Consuming the touch keeps later events of the gesture coming to this container.
			  return true;
		  }
	  });
	  
		mDrawerLayout = view.findViewById(R.id.drawer_layout);
		spinnerView = view.findViewById(R.id.progressBar);
		// Visible until the first buffering update, completion or error hides it.
		spinnerView.setVisibility(View.VISIBLE);
		
		// Controls for volume
		mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Vitamio player controls
		videoview = view.findViewById(R.id.videoview);
		videoview.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		
		mMediaController = new MediaController(getActivity());
		mMediaController.bringToFront();
    videoview.setMediaController(mMediaController);

    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
      }
    });
    videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// A stream that plays to its end gets the same failure toast as an error.
				Toast.makeText(getActivity().getApplicationContext(),"Play failure!", Toast.LENGTH_SHORT).show();
				spinnerView.setVisibility(View.GONE);
			}
		});
    videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getActivity().getApplicationContext(),"Play failure!", Toast.LENGTH_SHORT).show();
				spinnerView.setVisibility(View.GONE);
				// Returning true reports the error as handled by this listener.
				return true;
			}
		});
    videoview.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				spinnerView.setVisibility(View.GONE);
			}
		});
    
    videoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		
		// Built over listItems itself, so adapter.getItem(position) yields the same item that
		// onStart would pick for that index.
		adapter = new ListAdapter(getActivity().getApplicationContext(), listItems, 
		    R.layout.list_row_player);
		
		mDrawerList = view.findViewById(R.id.left_drawer);
	  mDrawerList.bringToFront();
		mDrawerList.setAdapter(adapter);
		mDrawerList.setClickable(true);
		
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				MainActivity context = ((MainActivity)getActivity());
				context.setSelectedItem(position);
				// Keeps the activity's own list pointing at the channel now playing.
				context.list.setSelection(position);
				
				// Shown again for the new stream; the listeners above hide it once buffering
				// starts or playback fails.
				spinnerView.setVisibility(View.VISIBLE);

        videoview.setVideoPath(adapter.getItem(position).getStreamURL());
        videoview.start();
        videoview.requestFocus();
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
		});
		
	  return view;
	}
	
}
