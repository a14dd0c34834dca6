/*
 * Sets up modules only in the process named after the package: reads class names from the
 * "TJApplication" asset list, creates each by reflection as an IApplication, gives it this
 * Application, then calls onCreate on each in list order.
 */
package tj.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import tj.tools.AssetsDataHelper;

public class Main extends Application {

	/**
	 * Stays null in any other process, because onCreate returns before filling it.
	 */
	ArrayList<IApplication> apps;
	
	 private String getCurrentProcessName() {  
         int pid = android.os.Process.myPid();  
         ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
         for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {  
             if (appProcess.pid == pid) {  
                 return appProcess.processName;  
             }  
         }  
         // No match for this pid gives null, which counts as not the main process.
         return null;  
     }
	 private boolean IsMainProcess(){
		 return TextUtils.equals(getCurrentProcessName(), getPackageName());
	 }

	@Override
	public void onCreate() {

		super.onCreate();
		if (!IsMainProcess()){
			return;
		}

		Log.v("unity", "tj.application onCreate");

		apps = new ArrayList<IApplication>();

		ArrayList<String> classNames = AssetsDataHelper.GetList(this,
				"TJApplication");
		for (int i = 0; i < classNames.size(); i++) {

			try {
				Class<?> c = Class.forName(classNames.get(i));

				// Needs an accessible no-argument constructor; a name that fails to load or cast
				// is printed and skipped.
				IApplication app = (IApplication) c.newInstance();
				app.self = this;

				apps.add(app);
				Log.w("unity", "app = " + classNames.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 开始运行
		for (int i = 0; i < apps.size(); i++) {
			// A module that throws is printed and skipped, so later modules still run.
			try {
				apps.get(i).onCreate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
