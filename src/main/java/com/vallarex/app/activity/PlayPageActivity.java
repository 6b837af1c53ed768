/*
 * Plays a list of videos in order; the intent supplies the list, the start index and the play
 * type. play() loads the video at position, sets the title and favorite button, and starts
 * playback. On completion the index advances and play() runs again, until the last item has
 * played.
 */
package com.vallarex.app.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.AppEnum;
import com.vallarex.app.helper.FavoriteManager;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.video.FavoriteAction;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;

/**
 * 播放页：播放列表中的视频，播完接着播下一个
 */
public class PlayPageActivity extends BaseActivity {
	private ArrayList<Video> playList;
	/**
	 * Index into playList, starting from the "position" extra (default 0); it must lie within the
	 * list.
	 */
	private int position;
	private AppEnum.PlayType playType;
	private VideoView videoView;
	private View favoriteButton;
	private final FavoriteManager favoriteManager = new FavoriteManager();
	private FavoriteAction favoriteAction;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		playList = (ArrayList<Video>) getIntent().getSerializableExtra("playList");
		position = getIntent().getIntExtra("position", 0);
		playType = (AppEnum.PlayType) getIntent().getSerializableExtra("playType");
		// No title yet; play() sets it for each video.
		setupBar(null);
		favoriteAction = new FavoriteAction(this, favoriteManager);
		favoriteButton = findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(favoriteAction);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops after the last item: with 3 videos, completion at position 2 ends
				// playback.
				if (position + 1 < playList.size()) {
					position++;
					play();
				}
			}
		});
		play();
	}

	private void play() {
		Video video = playList.get(position);
		((TextView) findViewById(R.id.nav_title)).setText(video.getTitle());
		// Points FavoriteAction at the current video, so the button acts on what is playing.
		favoriteAction.setFavoriteItem(video);
		favoriteButton.setSelected(favoriteManager.isFavorite(video));
		// Offline plays the file DownloadManager keeps under the item id. Any other type,
		// including a missing extra (null), streams video.getHtml().
		if (playType == AppEnum.PlayType.offline) {
			videoView.setVideoPath(DownloadManager.getInstance().getFile(video.getItemId()).getPath());
		} else {
			videoView.setVideoPath(video.getHtml());
		}
		videoView.start();
	}
}
