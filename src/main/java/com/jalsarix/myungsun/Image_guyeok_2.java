/*
 * Displays a single zoomable image. It decodes image/guyeok/1.jpg from the folder named by
 * GetNewJoobo2.mostRecentDate in the app's external data directory and puts it in a PhotoView
 * whenever the view is created.
 */
package com.jalsarix.myungsun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class Image_guyeok_2 extends Fragment {

	private View view;
	File imgFile;
	PhotoView img;
	Bitmap myBitmap;
	String Save_Path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_image, container, false);

		img = (PhotoView) view.findViewById(R.id.image);
		// The folder is taken from GetNewJoobo2.mostRecentDate at view creation, so later changes
		// need a rebuilt view to show.
		imgFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "Android" + File.separator
				+ "data" + File.separator + "com.jalsarix.myungsun" + File.separator
				+ GetNewJoobo2.mostRecentDate + File.separator
				+ "image" + File.separator + "guyeok" + File.separator
				+ "1.jpg");
		// With no readable file, decodeFile returns null and nothing is drawn.
		myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		img.setImageBitmap(myBitmap);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
