/*
 * Supplies the grid from activity.films and loads each cell's image through ImageLoader as a
 * square sized from the screen height. The constructor also turns on the disk cache in the app
 * cache directory. That cache state is static and shared by every ImageLoader.
 */
package com.selmetra.filmrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class RecommendAdapter extends BaseAdapter {
  	
	final MainActivity activity;

	private LayoutInflater inflater;

	 private ImageLoader imageLoader=null;
	 
	public RecommendAdapter(MainActivity activity,Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		// Constructing the loader also creates the shared pool if it does not exist yet.
		ImageLoader imageLoader=new ImageLoader(context);
        ImageLoader.enableDiskCache();
        String path = context.getCacheDir().getAbsolutePath();
        ImageLoader.setCacheDirectory(path);
        this.imageLoader = imageLoader;
	}
	@Override
	public final int getCount() {
		return activity.films.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.films.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; only the image is requested again for the new
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subcategory_gridview_item,null);
		}

		final FilmEntry film =  (FilmEntry) activity.films.get(position);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_subcategory_img);

		// Both sides are 106/720 of the screen height; for example, a height of 1080 gives a 159
		// px square.
		int w = (int) (activity.screenHeight * 106 / 720f );
		int h = (int) (activity.screenHeight * 106 / 720f );
		
        imageLoader.display(film.imageUrl, w, h, imageView);
		

		return convertView;
	}
}
