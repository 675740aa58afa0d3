/*
 * Returns the part of a path after its last '/', e.g. "dl/app.apk" gives "app.apk"; null or blank
 * input comes back unchanged.
 */
package com.selmetra.filmrecommend;

public final class PathUtils {

	public static String getFileName(String path) {
		if ((path != null) && (path.trim().length() > 0)) {
			int index = path.lastIndexOf('/');
			if (index >= 0) {
				path = path.substring(index + 1);
			}
		}
		return path;
	}

}
