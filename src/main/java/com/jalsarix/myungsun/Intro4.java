/*
 * Builds a tappable list from three '#'-separated text files in the bok folder of the app's
 * external data directory. One file gives the row titles, one a per-row action and one a per-row
 * address. Tapping a row stores its position and starts an animation on it. When that animation
 * ends, onAnimationEnd either opens the row's numbered jpg in ImageViewZoom or hands its address
 * to an ACTION_VIEW intent. All three lists are indexed by the same row position.
 */
package com.jalsarix.myungsun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Intro4 extends Fragment implements Animation.AnimationListener {

	ArrayList<MyData> dataArr;
	/**
	 * These are parallel lists by row position: titles feeds the row text and the zoom screen's
	 * name, actions decides between image and link, and htmls holds the link.
	 */
	ArrayList<String> titles, actions, htmls;
	MyAdapter mAdapter;
	ListView list;
	Bitmap bit;
	/**
	 * positionSelected carries the tapped row from the click listener to onAnimationEnd.
	 * listOfItems is the number of titles read.
	 */
	int listOfItems, positionSelected = 0;
	String Save_Path, Save_Path2, Save_Path3, Save_Path4;
	ArrayList<Bitmap> icons;
	ImageView img;
	/**
	 * There is one animation per row for the first sixteen rows. Instances loaded from the same
	 * resource are still separate objects.
	 */
	Animation animSideDown1,animSideDown2,animSideDown3,animSideDown4,animSideDown5,animSideDown6,animSideDown7,animSideDown8,animSideDown9,animSideDown10,animSideDown11,animSideDown12,animSideDown13,animSideDown14,animSideDown15,animSideDown16;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image4, null);
		
		// The three source files sit side by side in bok. Row p of each is meant to describe the
		// same entry.
		Save_Path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + "bok" + File.separator + "title.txt";
		Save_Path3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + "bok" + File.separator + "action.txt";
		Save_Path4 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + "bok" + File.separator + "html.txt";

		animSideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		animSideDown2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		animSideDown3 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown4 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		animSideDown5 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		animSideDown6 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		animSideDown7 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		animSideDown8 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		animSideDown9 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		animSideDown10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		animSideDown11 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		animSideDown12 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown13 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown14 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown15 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown16 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		// Each animation reports to this fragment. Its end is what opens the picture or link, so
		// an animation without the listener would only animate.
		animSideDown1.setAnimationListener(this);
		animSideDown2.setAnimationListener(this);
		animSideDown3.setAnimationListener(this);
		animSideDown4.setAnimationListener(this);
		animSideDown5.setAnimationListener(this);
		animSideDown6.setAnimationListener(this);
		animSideDown7.setAnimationListener(this);
		animSideDown8.setAnimationListener(this);
		animSideDown9.setAnimationListener(this);
		animSideDown10.setAnimationListener(this);
		animSideDown11.setAnimationListener(this);
		animSideDown12.setAnimationListener(this);
		animSideDown13.setAnimationListener(this);
		animSideDown14.setAnimationListener(this);
		animSideDown15.setAnimationListener(this);
		animSideDown16.setAnimationListener(this);

		list = (ListView) view.findViewById(R.id.listView);
		bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);
		htmls = new ArrayList<String>();
		actions = new ArrayList<String>();
		titles = new ArrayList<String>();
		dataArr = new ArrayList<MyData>();

		// One try covers all three files. An IOException from any of them skips the rest, and the
		// catch then drops every row and says so.
		try {
			FileInputStream fis2 = new FileInputStream(Save_Path2);
			BufferedReader reader2 = new BufferedReader(new InputStreamReader(fis2));
			String readData2 = "";
			String line2;

			while ((line2 = reader2.readLine()) != null) {
				// Lines are joined with no separator, so only '#' divides entries. A byte-order
				// mark is stripped from any line that carries one.
				readData2 = readData2 + line2.replace("\uFEFF", "");
			}
			reader2.close();
			// For example, "#Intro#History" splits to ["", "Intro", "History"]. The loop starts at
			// 1, so the text before the first '#' is skipped and two rows result. split also drops
			// trailing empty entries, so a closing '#' adds no row.
			String[] tempArr2 = ("" + readData2).split("#");
			listOfItems = tempArr2.length - 1;
			for (int i = 1; i < tempArr2.length; i++) {
				// Each row decodes its own copy of the dot drawable.
				dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.dot), tempArr2[i]));
				titles.add(tempArr2[i]);
			}
			
			FileInputStream fis3 = new FileInputStream(Save_Path3);
			BufferedReader reader3 = new BufferedReader(new InputStreamReader(fis3));
			String readData3 = "";
			String line3;

			while ((line3 = reader3.readLine()) != null) {
				readData3 = readData3 + line3.replace("\uFEFF", "");
			}
			reader3.close();
			// Unlike the titles, every entry is kept, including the first. For example, "jpg#web"
			// makes row 0 an image and row 1 a link.
			String[] tempArr3 = ("" + readData3).split("#");
			for (int i = 0; i < tempArr3.length; i++) {
				actions.add(tempArr3[i]);
			}
			
			FileInputStream fis4 = new FileInputStream(Save_Path4);
			BufferedReader reader4 = new BufferedReader(new InputStreamReader(fis4));
			String readData4 = "";
			String line4;

			while ((line4 = reader4.readLine()) != null) {
				readData4 = readData4 + line4.replace("\uFEFF", "");
			}
			reader4.close();
			// Kept from index 0 like the actions, so htmls.get(p) belongs to row p.
			String[] tempArr4 = ("" + readData4).split("#");
			for (int i = 0; i < tempArr4.length; i++) {
				htmls.add(tempArr4[i]);
			}

		} catch (IOException e1) {
			// Without all three files the rows don't line up with their actions
			dataArr.clear();
			Toast.makeText(getActivity(), "교회소개 파일을 읽을 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
		// The adapter holds dataArr itself, so the rows are whatever survived the try block.
		mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item_no_phone2, dataArr);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(mAdapter);

		return view;
	}

	/**
	 * Maps each MyData to one row view with its icon and name. It also installs the list's click
	 * handling.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		int layoutId;
		LayoutInflater Inflater;
		ArrayList<MyData> myDataArr;

		MyAdapter(Context context, int layoutId, ArrayList<MyData> myDataArr) {
			this.context = context;
			this.layoutId = layoutId;
			this.myDataArr = myDataArr;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return myDataArr.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the row's name rather than the MyData object.
			return myDataArr.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// A recycled row view is reused, and its icon and text are overwritten below.
			if (view == null) {
				view = Inflater.inflate(layoutId, parent, false);
			}

			ImageView iv = (ImageView) view.findViewById(R.id.left_image);
			iv.setImageBitmap(myDataArr.get(position).myImg);

			TextView tv = (TextView) view.findViewById(R.id.name_tv);
			tv.setText(myDataArr.get(position).name);

			// The listener belongs to the whole list, so each getView call replaces it with an
			// equivalent one. The position it receives comes from the tap, not from this getView
			// call.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					positionSelected = position;
					// Rows 0 to 14 get their own animation. Row 15 and every later row share
					// animSideDown16, so any row still reaches onAnimationEnd.
					if (position == 0) {
						view.startAnimation(animSideDown1);
					} else if (position == 1) {
						view.startAnimation(animSideDown2);
					} else if (position == 2) {
						view.startAnimation(animSideDown3);
					} else if (position == 3) {
						view.startAnimation(animSideDown4);
					} else if (position == 4) {
						view.startAnimation(animSideDown5);
					} else if (position == 5) {
						view.startAnimation(animSideDown6);
					} else if (position == 6) {
						view.startAnimation(animSideDown7);
					} else if (position == 7) {
						view.startAnimation(animSideDown8);
					} else if (position == 8) {
						view.startAnimation(animSideDown9);
					} else if (position == 9) {
						view.startAnimation(animSideDown10);
					} else if (position == 10) {
						view.startAnimation(animSideDown11);
					} else if (position == 11) {
						view.startAnimation(animSideDown12);
					} else if (position == 12) {
						view.startAnimation(animSideDown13);
					} else if (position == 13) {
						view.startAnimation(animSideDown14);
					} else if (position == 14) {
						view.startAnimation(animSideDown15);
					} else {
						view.startAnimation(animSideDown16);
					}
				}
			});

			return view;
		}
	}

	/**
	 * Holds one row's icon bitmap and display name.
	 */
	class MyData {
		Bitmap myImg;
		String name;

		MyData(Bitmap img, String name) {
			myImg = img;
			this.name = name;

		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// positionSelected is read when the animation ends, so a second tap before the first
		// animation finishes decides which row opens. trim lets an action such as " jpg" still
		// count as an image.
		if (actions.get(positionSelected).trim().equals("jpg")) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// Image files are numbered from 1 while rows count from 0: row 2 opens bok/3.jpg under
			// the title titles.get(2).
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + "bok" + File.separator
					+ (positionSelected + 1) + ".jpg");
			intent.putExtra("name", titles.get(positionSelected));
			startActivity(intent);
		} else {
			// Any action other than jpg opens the row's html entry.
			String htmlStr = htmls.get(positionSelected);
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			// The html field is not trimmed, so any surrounding spaces stay in the URI.
			// When nothing handles it, a message is shown.
			myIntent.setData(Uri.parse(htmlStr));
			try {
				startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "열 수 없는 주소입니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
