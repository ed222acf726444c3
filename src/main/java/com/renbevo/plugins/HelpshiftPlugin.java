/*
 * A lazily created singleton Unity plugin that, once the activity is created, keeps the root
 * context and reads a push sender id from string resources. A non-empty sender id sets the static
 * initialized flag.
 */
package com.renbevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinerel.slots.android.R;
import com.unity3d.player.UnityPlayer;

public class HelpshiftPlugin extends UnityPlugin {
	protected static String TAG = "GB: HelpshiftPlugin";
	private Context theContext;
	private static boolean initialized = false;
	
	private static HelpshiftPlugin instance;
	public static HelpshiftPlugin instance() {
		if ( instance == null )
			instance = new HelpshiftPlugin();
		return instance;
	}
	
    String regid;
    String senderId;
    
    public String getRegid(){
    	return regid;
    }
    
    private HelpshiftPlugin(){
    	super();
    }
    
    @Override
	public void onCreate(Activity activity, UnityPlayer uPlayer) {
		Log.i(TAG, "onCreate!");
    	super.onCreate(activity, uPlayer);
		// The private constructor means only instance() creates this object, so the static
		// instance here is the object running onCreate.
		instance.setTheContext(getRootContext());
		
    	senderId = activity.getResources().getString(R.string.com_helpshift_push_gcm_sender_id);
    	
    	Log.i(TAG, "onCreate - senderId > " + senderId);
    	
    	// initialized is static and only ever set to true, so an empty sender id on a later
    	// onCreate does not clear it.
    	if(!senderId.equals("")){
    		initialized = true;
    	}
	}
	

	private void setTheContext(Context context) {
		theContext = context;
	}
}
