/*
 * Holds one recommendation read from the feed: its title, download URL, image URL and package
 * name.
 */
package com.selmetra.filmrecommend;

public final class FilmEntry{
	 public String title;
	 public String downloadUrl;
	 public String imageUrl; 
	 public String packageName;

}
