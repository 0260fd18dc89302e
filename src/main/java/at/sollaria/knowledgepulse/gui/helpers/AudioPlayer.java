/*
 * Builds a horizontal play button, seek bar and remaining-time label in code and drives one
 * MediaPlayer for a single audio file. setAudioSourcePath resets the player and prepares it
 * asynchronously; the inner observer enables playback in onPrepared, keeps seek bar and label in
 * step while playing by reposting the updateUI runnable, turns seek-bar drags into seeks, rewinds
 * on completion and reloads after errors. readyState, shared by these paths, marks whether the
 * current source is prepared and guards the uses of its duration. The seek bar counts
 * PROGRESS_TICKS ticks, so positions are scaled between milliseconds and ticks.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.TimerTask;

import timber.log.Timber;

public class AudioPlayer extends LinearLayout
{
	private static final int PROGRESS_TICKS = 1000;
	
	private ImageView mPlayButton;
	private SeekBar mSeekBar;
	private TextView mTVTime;

    private boolean mAutoPlayable = false;
	
	private MediaPlayer mMediaPlayer;
    private MediaPlayerObserver mMediaPlayerObserver;

	private String mPath;
	private KnowledgePulseAppManager mAppMgr;
	
	public AudioPlayer(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();

		// Must come after initViews, because the observer's constructor attaches its listeners to
		// the play button and seek bar created there.
		mMediaPlayerObserver = new MediaPlayerObserver();

		// Casts the application context to KnowledgePulseApplication; its manager supplies the
		// autoplay setting read in onPrepared.
		mAppMgr = ((KnowledgePulseApplication)context.getApplicationContext()).getKnowledgePulseAppManager();
	}

	/**
	 * Creates the player on first use and returns the same instance until release or onError
	 * replaces it.
	 */
	private MediaPlayer getNewMediaPlayer()
	{
		if (mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
		}
		return mMediaPlayer;
	}

	private void initViews()
	{
		setOrientation(HORIZONTAL);

		//Play Button
		mPlayButton = new ImageView(getContext());
		mPlayButton.setImageResource(R.drawable.ic_neo_play_circle_filled);
		// Stays disabled until onPrepared, so play cannot be pressed before the player is
		// prepared.
		mPlayButton.setEnabled(false);

		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int padding = (int) getResources().getDimension(R.dimen.smallPadding);
		this.addView(mPlayButton, params);

		//SeekBar
		params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1f;
		params.gravity = Gravity.CENTER_VERTICAL;
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(PROGRESS_TICKS);
		mSeekBar.setThumb(null);
		mSeekBar.setProgressDrawable(NeoSkinningHelper.Companion.getInstance().getSkinnedRoundProgressBarDrawable());
		mSeekBar.setPadding(padding, padding, padding, padding);
		this.addView(mSeekBar, params);

		//Time Text
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		mTVTime = new TextView(getContext());
		mTVTime.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
		mTVTime.setText("0:00");

		//match SeekBar Height to time text
		Rect bounds = new Rect();
		Paint textPaint = mTVTime.getPaint();
		textPaint.getTextBounds("0:00",0,4,bounds);
		// The seek bar is made as tall as the text bounds of 0:00 plus padding above and below;
		// its layout params exist here because addView has already assigned them.
		final int heightDiff = bounds.height() + 2*padding;
		mSeekBar.getLayoutParams().height = heightDiff;

		this.addView(mTVTime, params);
	}

	public boolean setAudioSourcePath(String path)
	{
		try
		{
			File audioFile = new File(path);
			// A null path throws in the File constructor and ends in the catch, returning false
			// like a missing or unreadable file.
			if (!audioFile.exists() || !audioFile.canRead()) return false;

			// Stored before loading so onError can reload the same file.
			mPath = path;

            MediaPlayer mediaPlayer = getNewMediaPlayer();

            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            // Back to the idle state, the only one that takes a new data source.
            mediaPlayer.reset();

			mediaPlayer.setDataSource(path);
			mediaPlayer.setAudioAttributes(
					new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_MEDIA)
							.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
							.build()
			);
			mediaPlayer.setOnPreparedListener(mMediaPlayerObserver);
			mediaPlayer.setOnCompletionListener(mMediaPlayerObserver);
			mediaPlayer.setOnErrorListener(mMediaPlayerObserver);

            // Cleared until onPrepared runs; the method returns true as soon as preparation
            // starts, not when it finishes.
            mMediaPlayerObserver.readyState = false;

			mediaPlayer.prepareAsync();
			return true;
		} catch (Exception e)
		{
			Timber.e(e, "Error setting audioSourcePath to " + path);
			return false;
		}
	}
	
	public void release()
	{
        mMediaPlayerObserver.readyState = false;
		// After release the reference is dropped, so the next access creates a fresh player.
		getNewMediaPlayer().release();
		mMediaPlayer = null;
	}
	
	/**
	 * Pauses and shows the play icon; if the position is not at the start, it stops and prepares
	 * again, which keeps the button disabled until onPrepared. A call in a state where these are
	 * not allowed ends in the logged IllegalStateException.
	 */
	public void resetMediaPlayer()
	{
		try
		{
            MediaPlayer mediaPlayer = getNewMediaPlayer();

			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
			mPlayButton.setImageResource(R.drawable.ic_neo_play_circle_filled);
			if (mediaPlayer.getCurrentPosition() != 0)
			{
                mediaPlayer.stop();
				mPlayButton.setEnabled(false);

                mMediaPlayerObserver.readyState = false;

				mediaPlayer.prepareAsync();
			}
		} catch (IllegalStateException e)
		{
			Timber.i("mediaPlayer.prepareAsync called in wrong state");
			Timber.i(e.getMessage());
		}
	}
	
	/**
	 * Unlike the other methods it does not create a player when none exists.
	 */
	public void stopMediaPlayer()
	{
		try
		{
			if (mMediaPlayer == null) return;

			if (mMediaPlayer.isPlaying())
			{
                mMediaPlayer.stop();
			}
		} catch (Exception e)
		{
			Timber.i("mediaPlayer.prepareAsync called in wrong state");
			Timber.i(e.getMessage());
		}
	}

	public void setAutoPlayable(boolean value) {
	    mAutoPlayable = value;
    }
	
	private class MediaPlayerObserver implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
	{
		/**
		 * Refresh period of updateUI in ms; onPrepared lowers it to 100 for clips shorter than
		 * 1,000,000 ms.
		 */
		private int mInterval = 1000;
		private String mDurStrFormat;
		/**
		 * True while the user drags the seek bar, so updateUI does not move the bar under the
		 * finger.
		 */
		private boolean mUserDrag = false;
        /**
         * Cleared only when an autoplay actually happens, so at most one preparation of this view
         * starts playback on its own; later ones wait for a click.
         */
        private boolean firstPrep = true;
        boolean readyState = false;

		public MediaPlayerObserver()
		{
			mPlayButton.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
                    // Pausing syncs bar and label to the paused position; starting shows the pause
                    // icon and begins the updateUI loop, which keeps reposting itself while
                    // playing.
                    if (getNewMediaPlayer() != null && getNewMediaPlayer().isPlaying())
					{
                        getNewMediaPlayer().pause();
                        mPlayButton.setImageResource(R.drawable.ic_neo_play_circle_filled);
                        mSeekBar.setProgress(getNewMediaPlayer().getCurrentPosition()
                                * mSeekBar.getMax()
                                / getNewMediaPlayer().getDuration());
                        updateTimeTextView(getNewMediaPlayer().getDuration() - getNewMediaPlayer().getCurrentPosition());
					} else
					{
                        getNewMediaPlayer().start();
						mPlayButton.setImageResource(R.drawable.ic_neo_pause_circle_filled);
                        postDelayed(updateUI, mInterval);
					}
				}
			});

			//Drag seekbar  -> seek to ...
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				private int progress;

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					// Maps ticks back to time. For example, 250 ticks of a 120000 ms clip seeks to
					// 30000 ms. Before onPrepared there is no duration to seek in.
					if (readyState) {
						getNewMediaPlayer().seekTo(getNewMediaPlayer().getDuration() * progress / mSeekBar.getMax());
						updateTimeTextView(getNewMediaPlayer().getDuration() - getNewMediaPlayer().getCurrentPosition());
					}
					mUserDrag = false;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
					mUserDrag = true;

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser)
				{
					if (fromUser && readyState)
					{
						// Kept for onStopTrackingTouch, which does the seek once the drag ends.
						// Meanwhile the label shows the time left from the dragged point: 250
						// ticks of a 120000 ms clip gives 120000 * 750 / 1000 = 90000 ms, shown as
						// -1:30.
						this.progress = Math.min(progressChanged, mSeekBar.getMax());

						//Alternative Time, duration - duration*percent
                        updateTimeTextView(getNewMediaPlayer().getDuration() *
                              (mSeekBar.getMax() - progressChanged) / mSeekBar.getMax());
					} else
					{
						Timber.d("progress set to " + progressChanged);
					}
				}
			});
		}

		@Override
		public void onCompletion(MediaPlayer mediaPlayer)
		{
		    // Rewinds, then resetMediaPlayer pauses if needed and restores the play icon.
		    mediaPlayer.seekTo(0);
			resetMediaPlayer();
		}

		@Override
		public void onPrepared(MediaPlayer mediaPlayer)
		{
            readyState = true;
			mPlayButton.setEnabled(true);
			if (mediaPlayer.getDuration() < 1000000) mInterval = 100; // small time increments for short clips
			// Clips of a minute or more show minutes and zero-padded seconds, so 125000 ms becomes
			// -2:05; shorter clips show seconds, the locale's decimal separator and tenths, so
			// 12345 ms becomes -12.3 where the separator is a point.
			mDurStrFormat = mediaPlayer.getDuration() >= 60000 ? "-%1$d:%2$02d" : "-%2$d%4$c%3$d";
			mSeekBar.setProgress(0);

            updateTimeTextView(mediaPlayer.getDuration());

			final String str = mTVTime.getText().toString();
			Rect bounds = new Rect();
			mTVTime.getPaint().getTextBounds(str, 0, str.length(), bounds);
			// The full-duration text is set as the label's minimum width, so the layout does not
			// widen the seek bar each time the countdown text gets narrower.
			mTVTime.setMinimumWidth(bounds.width());

			//if auto play (first check of setting)
            if (firstPrep && mAppMgr.getEnableAudioAutoPlay() && mAutoPlayable) {
                firstPrep = false;

                mediaPlayer.start();
                mPlayButton.setImageResource(R.drawable.ic_neo_pause_circle_filled);
                postDelayed(updateUI, mInterval);
            }
		}

		private void updateTimeTextView(long timeInMillis) {

            // Needs mDurStrFormat from onPrepared. The value named milliseconds holds tenths of a
            // second; format arguments 1 to 4 are minutes, seconds, tenths and decimal separator,
            // and each format picks the ones it shows.
            long milliseconds = timeInMillis / 100 % 10;
            long seconds = timeInMillis / 1000 % 60;
            long minutes = timeInMillis / (1000 * 60);

            String timeString = String.format(mDurStrFormat, minutes, seconds, milliseconds, DecimalFormatSymbols.getInstance().getDecimalSeparator());
            mTVTime.setText(timeString);
        }

		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
		{
			// Replaces the player with a new instance and loads the stored path into it again
			// through setAudioSourcePath.
			mMediaPlayer = new MediaPlayer();
			setAudioSourcePath(mPath);
			return false;
		}

		/**
		 * A TimerTask used only as a Runnable: View.postDelayed runs it on the UI thread.
		 */
		final Runnable updateUI = new TimerTask()
        {
            @Override
            public void run()
            {
                // Skips the update during a drag or before preparation, since the tick scaling
                // needs getDuration; for example 30000 ms into a 120000 ms clip sets 250 ticks.
                if (!mUserDrag && getNewMediaPlayer() != null && readyState)
                {
                    int total = getNewMediaPlayer().getDuration();
                    int progress = getNewMediaPlayer().getCurrentPosition() * mSeekBar.getMax() / total;

                    mSeekBar.setProgress(progress);

                    int timeRemaining = total - getNewMediaPlayer().getCurrentPosition();

                    Timber.d("progress: " + progress);
                    Timber.d("duration left: " + timeRemaining);

                    updateTimeTextView(timeRemaining);
                }
                // Reposts itself only while playing, so pausing or completion ends the loop.
                if (getNewMediaPlayer() != null && getNewMediaPlayer().isPlaying())
                    postDelayed(this, mInterval);
            }
        };
	}
}
