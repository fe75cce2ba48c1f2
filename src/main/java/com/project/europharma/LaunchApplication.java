/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package com.project.europharma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchApplication extends BroadcastReceiver 
{
    public LaunchApplication() 
    {
    	
    }

	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}

}
