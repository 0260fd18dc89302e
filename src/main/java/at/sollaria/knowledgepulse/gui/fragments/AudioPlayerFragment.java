/*
 * Hosts the audio player widget inside a fragment and passes source, visibility, reset and
 * autoplay calls on to it. The widget is found by getAudioPlayer, either as the inflated root view
 * itself or as the child with id multimedia_audioplayer, and each public method does nothing or
 * returns false when it is absent. The inflated view is kept in rootView and reused when the view
 * of a retained instance is created again, and onDestroy releases the player's media resources.
 */
package at.sollaria.knowledgepulse.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.helpers.AudioPlayer;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;

import timber.log.Timber;

public class AudioPlayerFragment extends Fragment
{
	
	private View rootView;
	/**
	 * Path last handed to the player successfully; a repeat call with the same path skips
	 * reloading.
	 */
	private String mPath;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// A retained fragment keeps rootView across activity recreation, so it is inflated once
		// and afterwards detached from its old parent, because Android refuses to add a view that
		// still has a parent.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_audioplayer, container, false);
		} else
		{
			if (rootView.getParent() instanceof ViewGroup)
			{
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        // Retention is only requested for a top-level fragment; a fragment nested in another one
        // is not retained.
        if (this.getParentFragment() == null) {
            this.setRetainInstance(true);
        }
	}
	
	public boolean setAudioSource(String absolutePath)
	{
		AudioPlayer audioPlayer = getAudioPlayer();
		if (audioPlayer != null)
		{
			//Storing the path to the player
			if (absolutePath != null && !absolutePath.equals(mPath))
			{
				// The path is recorded before loading and cleared again if loading fails, so a
				// later call with the same path retries.
				mPath = absolutePath;
				boolean result = audioPlayer.setAudioSourcePath(absolutePath);
				if (!result)
				{
					mPath = null;
					KPAlertDialog.Builder builder = new KPAlertDialog.Builder(getActivity());
					builder.setTitle(R.string.error_dialog_title);
					builder.setMessage(R.string.Error_AudioCouldNotBeLoaded);
					builder.setNeutralButton(R.string.btn_ok, null);
					builder.show(SkinDialogHelper.getInstance());
				}

				return result;
			}
			// Reached for null or for the path already loaded: the same path counts as success
			// without reloading, null as failure.
			return absolutePath != null;
		}
		return false;
	}
	
	@Override
	public void onDestroy()
	{
		AudioPlayer audioPlayer = getAudioPlayer();
		
		if (audioPlayer != null)
		{
			audioPlayer.release();
		}

		super.onDestroy();
	}
	
	public void setVisibility(int visibility)
	{
		AudioPlayer audioPlayer = getAudioPlayer();
		if (audioPlayer != null)
		{
			audioPlayer.setVisibility(visibility);
		}
	}
	
	public void resetAudioPlayer()
	{
		AudioPlayer audioPlayer = getAudioPlayer();
		if (audioPlayer != null)
		{
			audioPlayer.resetMediaPlayer();
		}
	}

	public boolean setAutoPlayable(boolean value)
	{
		AudioPlayer audioPlayer = getAudioPlayer();
		if (audioPlayer != null)
		{
			audioPlayer.setAutoPlayable(value);
			return true;
		}
		return false;
	}

	/**
	 * Looks the player up on each call instead of caching it; returns null before onCreateView has
	 * inflated the view or when the layout holds no AudioPlayer.
	 */
	private AudioPlayer getAudioPlayer()
	{
		if (rootView != null)
		{
			if (rootView instanceof AudioPlayer)
			{
				return (AudioPlayer) rootView;
			}
			else
			{
				View view = rootView.findViewById(R.id.multimedia_audioplayer);
				if (view instanceof AudioPlayer)
				{
					return (AudioPlayer) view;
				}
			}
		}
		else Timber.w("AudioPlayer view not initialized");

		return null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
