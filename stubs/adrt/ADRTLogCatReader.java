/*
 * Here, onContext ignores both arguments.
 */
package adrt;

import android.content.Context;

/**
 * Stand-in for the debug hook of the phone IDE the app was written in, which no registry serves.
 * The IDE used it to stream the app's log to its own log viewer; here it does nothing.
 */
public class ADRTLogCatReader
{
	public static void onContext(Context context, String ide)
	{
	}
}
