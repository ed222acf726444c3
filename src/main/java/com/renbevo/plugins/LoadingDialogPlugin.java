/*
 * Shows a loading overlay with a tap-for-credits button over the Unity player and removes it when
 * hide() is called. Each accepted tap adds credits to userTaps, the session total, and to
 * creditsFromTaps, a counter kept in shared preferences. When that counter is over limitOfCredits,
 * a tap resets it, stores the lock time and hides the button behind an eight-hour countdown;
 * isLocked reads that time at startup. getTaps hands the session total to the caller and marks it
 * claimed, after which taps add nothing. onCreate must run first, because it sets up the
 * preferences and text views the other methods use.
 */
package com.renbevo.plugins;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prime31.InAppBilling.R;
import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.Calendar;

public class LoadingDialogPlugin extends UnityPlugin {
	
	private static LoadingDialogPlugin instance;
	public static LoadingDialogPlugin instance() {
		if ( instance == null )
			instance = new LoadingDialogPlugin();
		return instance;
	}

	private LoadingDialogPlugin() {
		TAG = "LoadingDialog";
	}

	private String gameObjectName = "NativeCallbacks";

	/**
	 * Session total shown in the text and returned by getTaps; it is not persisted.
	 */
	private int userTaps = 0;
	/**
	 * Running total kept in preferences across launches, compared against limitOfCredits.
	 */
	private int creditsFromTaps = 0;

	/**
	 * Lock start time in epoch milliseconds, set only by isLocked when a lock is still active.
	 */
	private long millis = 0;

	/**
	 * hidden stops repeat removals and further taps; claimed blocks taps after getTaps; tapLocked
	 * blocks onClick.
	 */
	private boolean hidden = false;
	private boolean claimed = false;
	private boolean tapLocked = false;

	// //////////////////////
	// Configuration Values //
	// //////////////////////

	private int credits = 100;
	/**
	 * Checked before adding, so with 100 per tap the counter reaches 1000100 after 10001 taps and
	 * the 10002nd tap locks.
	 */
	private int limitOfCredits = 1000000;

	/**
	 * Set to true to hide the tap4credits text and button in this game
	 */
	private boolean hideForThisGame = false;
	private boolean hideLoadingAnimation = false;

	private String tapCreditsColorText = "#FFFFFF";

	/**
	 * Paddings are in dp and converted to pixels with the display density in onCreate.
	 */
	private int tapPaddingLeft = 30;
	private int tapPaddingBottom = 20;

	public final String TAPS_PREFERENCES = "tap4CreditsPrefs";
	public final String NUM_OF_TAPS_KEY = "creditsFromTaps";
	public final String TIME_TAPS_LOCKED = "timeTapsLocked";

	/**
	 * Shadow offset in dp applied against the main reward text.
	 */
	private final int TextShadowEffect = 2;

	private SharedPreferences sharedpreferences;

	private TextView rewardTextView;
	private TextView rewardTextShadow;


	/**
	 * Replaces the launch screen with the loading dialog
	 * and displays the tap4credits button
	 */
	@Override
	public void onCreate( Activity activity, UnityPlayer uPlayer) {
		super.onCreate(activity, uPlayer);

		sharedpreferences = getRootContext().getSharedPreferences(TAPS_PREFERENCES, Activity.MODE_PRIVATE);
		creditsFromTaps = sharedpreferences.getInt(NUM_OF_TAPS_KEY, 0);
		tapLocked = isLocked();

		/*********************************************************/
		/* This section displays the loading dialog
		/*********************************************************/
		LayoutInflater unityLayoutInflater = activity.getLayoutInflater();
		// Inflated with no parent; it is attached to the Unity player on the UI thread below.
		final View loadingDialogPlugin = unityLayoutInflater.inflate(R.layout.activity_main, null);

		final UnityPlayer uPlayerLD = uPlayer;
		// Used to retrieve the plugin from to correctly hide it;
		loadingDialogPlugin.setTag("loadingDialogView");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				uPlayerLD.addView(loadingDialogPlugin);
			}
		});

		ImageView image = (ImageView) activity.findViewById(com.prinerel.slots.android.R.id.imageView);
		if(!hideLoadingAnimation){
			// The layout's drawable must be an AnimationDrawable for this cast; start is posted to
			// the view's queue rather than called here.
			animacion = (AnimationDrawable)image.getDrawable();
			image.post(new Runnable() {
				@Override
				public void run() {
					animacion.start();
				}
			});
		}
		else {
			image.setVisibility(ImageView.INVISIBLE);
		}

		TextView helpTextView = (TextView) activity.findViewById(com.prinerel.slots.android.R.id.helpTextView);
		helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
		rewardTextView = (TextView) activity.findViewById(com.prinerel.slots.android.R.id.rewardText);
		rewardTextShadow = (TextView) activity.findViewById(com.prinerel.slots.android.R.id.rewardTextShadow);
		String tap = activity.getResources().getString(com.prinerel.slots.android.R.string.loading_credits);

		rewardTextView.setTextColor(Color.parseColor(tapCreditsColorText));
		float scale = activity.getResources().getDisplayMetrics().density;
		// Rounds dp to pixels; at density 2.0 this gives 60 left and 40 bottom, and the shadow
		// offset is 4.
		int dpAsPixelsRewardTextView = (int) (tapPaddingLeft * scale + 0.5f);
		int dpAsPixelsRewardCreditsBottom = (int) (tapPaddingBottom * scale + 0.5f);
		int dpAsPixelsRewardTextShadow = (int) (TextShadowEffect * scale + 0.5f);

		rewardTextView.setPadding(dpAsPixelsRewardTextView, 0, 0, dpAsPixelsRewardCreditsBottom);
		// At density 2.0 the shadow gets left 64 and bottom 36, offsetting it from the main text
		// by 2dp each way.
		rewardTextShadow.setPadding((dpAsPixelsRewardTextView + dpAsPixelsRewardTextShadow), 0, 0, (dpAsPixelsRewardCreditsBottom - dpAsPixelsRewardTextShadow));

		Button tapButton = (Button) activity.findViewById(com.prinerel.slots.android.R.id.tap);
		if(tapLocked) {
			tapButton.setVisibility(Button.INVISIBLE);

			DecimalFormat f = new DecimalFormat("00");
			long eightHrs = (8 * 60 * 60 * 1000);
			// Counts down from the stored lock start; a lock set 2h30m15s ago shows 5:29:45.
			long futureTime = millis + eightHrs;
			long msDiff = futureTime - Calendar.getInstance().getTimeInMillis();
			long timeLeftSec = (msDiff / 1000) % 60;
			long timeLeftMin = (msDiff / (60 * 1000)) % 60;
			long timeLeftHrs = msDiff/(60*60*1000);
			setRewardText("All Tapped Out: \nGet More in " + timeLeftHrs + ":" + f.format(timeLeftMin) + ":" + f.format(timeLeftSec) + " hrs");
		}
		else {
			// The resource is a format string that receives the session total.
			setRewardText(String.format(tap, userTaps));
		}

		if (shouldHide()) {
			// Any exception while hiding these views is swallowed.
			try {
				rewardTextView.setVisibility(TextView.INVISIBLE);
				rewardTextShadow.setVisibility(TextView.INVISIBLE);
				tapButton.setVisibility(Button.INVISIBLE);
			} catch (Exception e) {

			}
		}
	}

	AnimationDrawable animacion;
	private boolean shouldHide() {
		// A manufacturer of exactly "Amazon" hides the tap UI whatever hideForThisGame says.
		if (android.os.Build.MANUFACTURER.equals("Amazon")){
			return true;
		} else {
			return hideForThisGame;
		}
	}

	public void hide() {

		if (!hidden) {
			// Finds the overlay by the tag set in onCreate; it is removed only once.
			final View loadingDialogPlugin = unityPlayer.getView().findViewWithTag("loadingDialogView");
			unityActivity.runOnUiThread(new Runnable() {
				public void run() {
					unityPlayer.removeView(loadingDialogPlugin);
				}
			});
			hidden = true;
		}
	}

	/**
	 * Returns the session total as a decimal string; claimed makes later addCredits calls do
	 * nothing.
	 */
	public String getTaps() {
		claimed = true;
		unityActivity.runOnUiThread(new Runnable() {
			public void run() {
				Button tapButton = (Button)unityActivity.findViewById(com.prinerel.slots.android.R.id.tap);
				if(tapButton != null)
					tapButton.setVisibility(Button.INVISIBLE);
			}
		});
		return userTaps + "";
	}

	public void addCredits() {
		if (!hidden) {
			if (!claimed) {
				String tap = unityActivity.getResources().getString(com.prinerel.slots.android.R.string.loading_credits);
				SharedPreferences.Editor editor = sharedpreferences.edit();

				// The counter is compared before this tap is counted, so the tap that crosses the
				// limit still pays out.
				if (creditsFromTaps > limitOfCredits) {
					Button tapButton = (Button) unityActivity.findViewById(com.prinerel.slots.android.R.id.tap);
					tapButton.setVisibility(Button.INVISIBLE);
					// Resetting to 0 means credits start from zero once the eight-hour lock has
					// passed.
					editor.putInt(NUM_OF_TAPS_KEY, 0);
					// Stored as a string of epoch milliseconds, which isLocked parses back.
					editor.putString(TIME_TAPS_LOCKED, Calendar.getInstance().getTimeInMillis() + "");
					editor.commit();
					tapLocked = true;
					DecimalFormat f = new DecimalFormat("00");

					long eightHrs = (8 * 60 * 60 * 1000);
					// Both ends use the current time, so the countdown shown here is about
					// 8:00:00.
					long futureTime = Calendar.getInstance().getTimeInMillis() + eightHrs;
					long msDiff = futureTime - Calendar.getInstance().getTimeInMillis();
					long timeLeftSec = (msDiff / 1000) % 60;
					long timeLeftMin = (msDiff / (60 * 1000)) % 60;
					long timeLeftHrs = msDiff/(60*60*1000);
					setRewardText("All Tapped Out: \nGet More in " + timeLeftHrs + ":" + f.format(timeLeftMin) + ":" + f.format(timeLeftSec) + " hrs");
				}
				else {
					// userTaps and creditsFromTaps grow by the same amount, but only
					// creditsFromTaps is saved.
					userTaps = userTaps + credits;
					saveTapCredits(editor);
					setRewardText(String.format(tap, userTaps));
				}
			}
		}
	}
	
	/**
	 * commit writes synchronously before the reward text is updated.
	 */
	private void saveTapCredits(SharedPreferences.Editor editor) {
		creditsFromTaps = creditsFromTaps + credits;
		editor.putInt(NUM_OF_TAPS_KEY, creditsFromTaps);
		editor.commit();
	}

	/**
	 * With no stored lock time this returns false; otherwise it is locked while less than 28800
	 * seconds (eight hours) have passed, and it also sets millis for the countdown.
	 */
	public boolean isLocked() {
		boolean locked = false;
		String timeLocked = sharedpreferences.getString(TIME_TAPS_LOCKED, null);
		if (timeLocked != null) {

			Calendar cal = Calendar.getInstance();
			long currentTime = cal.getTimeInMillis();

			long difference = currentTime - Long.parseLong(timeLocked);

			if((difference / 1000) < (4 * 60 * 60 * 2)) {
				locked = true;
				millis = Long.parseLong(timeLocked);
			}
		}
		return locked;
	}

	private void setRewardText(String rewardText) {
		rewardTextView.setText(rewardText);
		rewardTextShadow.setText(rewardText);
	}

	@Override
	public void onClick(View v) {
		// Only the tap button is handled; other views are ignored.
		switch(v.getId()) {
			case com.prinerel.slots.android.R.id.tap:
				if (!tapLocked) {
					addCredits();
				}
				break;
		}
	}
}
