package tj.tools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetsDataHelper {

	/**
	 * One entry a line of the asset, blank lines skipped; an asset that can't be read gives an empty list.
	 */
	public static ArrayList<String> GetList(Context context, String fileName) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						list.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.w("unity", "can't read asset " + fileName + ": " + e);
		}
		return list;
	}
}
