package tj.application;

import android.app.Application;

/**
 * A plug-in listed in the asset TJApplication; Main creates it by name, sets self and runs onCreate.
 */
public abstract class IApplication {

	public Application self;

	public abstract void onCreate();
}
