/*
 * Builds a menu from three '#'-separated text files on external storage. When a row is tapped, it
 * plays an animation and then opens either a local image or a URI in another app. onCreate reads
 * title.txt into the row names, action.txt into actions and html.txt into htmls, and these lists
 * are matched by index. A tap stores the row in positionSelected and starts one of sixteen
 * animations whose listener is this activity. onAnimationEnd then reads positionSelected to choose
 * between the jpg viewer and ACTION_VIEW, so the tap handler and the listener communicate only
 * through that field.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

public class Community extends Activity implements Animation.AnimationListener
{	
	ListView list;
	ArrayList<MyData> dataArr;
	MyAdapter mAdapter;
	/**
	 * Number of rows, counted as the pieces of title.txt that follow its first '#'.
	 */
	int listOfItems;
	String Save_Path2;
	String Save_Path3;
	String Save_Path4;
	ArrayList<String> actions;
	ArrayList<String> htmls;
	ArrayList<String> titles;
	ArrayList<Bitmap> icons;
	Animation animSideDown1;
	Animation animSideDown2;
	Animation animSideDown3;
	Animation animSideDown4;
	Animation animSideDown5;
	Animation animSideDown6;
	Animation animSideDown7;
	Animation animSideDown8;
	Animation animSideDown9;
	Animation animSideDown10;
	Animation animSideDown11;
	Animation animSideDown12;
	Animation animSideDown13;
	Animation animSideDown14;
	Animation animSideDown15;
	Animation animSideDown16;

	/**
	 * Written by the row click handler and read in onAnimationEnd. It indexes actions, htmls and
	 * titles alike.
	 */
	int positionSelected = 0;
	String Save_Path;
	ImageView img;
	Bitmap bit;
	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.image4);
        // title.txt, action.txt and html.txt all sit in Android/data/com.jalsarix.myungsun/bok on
        // external storage.
        Save_Path2= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator +"Android"+File.separator +"data"+File.separator + "com.jalsarix.myungsun" +File.separator +"bok"+File.separator +"title.txt";
        Save_Path3= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator +"Android"+File.separator +"data"+File.separator + "com.jalsarix.myungsun" +File.separator +"bok"+File.separator +"action.txt";
        Save_Path4= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator +"Android"+File.separator +"data"+File.separator + "com.jalsarix.myungsun" +File.separator +"bok"+File.separator +"html.txt";
        // Each of the sixteen Animation fields is its own instance, even where two load the same
        // resource, so each row position has its own object.
        animSideDown1 = AnimationUtils.loadAnimation(this, R.anim.alpha_translate);  
        animSideDown2 = AnimationUtils.loadAnimation(this, R.anim.alpha_translate2);
        animSideDown3 = AnimationUtils.loadAnimation(this, R.anim.scale);
        animSideDown4 = AnimationUtils.loadAnimation(this, R.anim.alpha_translate);
        animSideDown5 = AnimationUtils.loadAnimation(this, R.anim.incorrect_shake);
        animSideDown6 = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animSideDown7 = AnimationUtils.loadAnimation(this, R.anim.incorrect_shake);
        animSideDown8 = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animSideDown9 = AnimationUtils.loadAnimation(this, R.anim.alpha_translate);   
        animSideDown10 = AnimationUtils.loadAnimation(this, R.anim.alpha_translate2);
        animSideDown11 = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animSideDown12 = AnimationUtils.loadAnimation(this, R.anim.scale);
        animSideDown13 = AnimationUtils.loadAnimation(this, R.anim.scale);
        animSideDown14 = AnimationUtils.loadAnimation(this, R.anim.scale);
        animSideDown15 = AnimationUtils.loadAnimation(this, R.anim.scale);
        animSideDown16 = AnimationUtils.loadAnimation(this, R.anim.scale);
        
        // onAnimationEnd does not check which animation finished. Any of the sixteen ending
        // triggers the action for positionSelected.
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
   
        list = (ListView)findViewById(R.id.listView);
		bit=BitmapFactory.decodeResource(getResources(), R.drawable.p001);

        htmls = new ArrayList<String>();
        actions = new ArrayList<String>();
        titles = new ArrayList<String>();
		
        dataArr = new ArrayList<MyData>();
        try
        {			
            String buf="";
            String buffer="";
            String sum="";
					// The three files are read one after another inside one try. An IOException on
					// any of them skips the rest, and the catch then drops every row and says so.
					FileInputStream fis = new FileInputStream(Save_Path2);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
					while(true)
					{
						buffer=reader.readLine();
						if(buffer==null)break;
						// Lines are joined with no separator, because readLine drops line breaks.
						// For example, lines "#Intro" and "#Map" become "#Intro#Map".
						buffer=buffer.replace("\uFEFF", "");//bom문자제거	
						sum+=buffer;
					}
					reader.close();
					// buf is empty, so this prefix leaves sum unchanged.
					sum=""+buf+sum;
					// "#Intro#Map" splits into "", "Intro" and "Map". Index 0 holds the text
					// before the first '#' and is skipped, giving 2 rows. split drops trailing
					// empty pieces, so a trailing '#' adds no row.
					String[] title = sum.split("#");
					listOfItems=title.length-1;
	                for(int i=1;i<title.length;i++)
	                {
	                    // Every row gets the same dot drawable as its icon, decoded again for each
	                    // row.
	                    dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.dot), title[i]));
	                    titles.add(title[i]);
	                }
	                
	                
		            String buf2="";
		            String buffer2="";
		            String sum2="";
						FileInputStream fis2 = new FileInputStream(Save_Path3);
						BufferedReader reader2 = new BufferedReader(new InputStreamReader(fis2));
						while(true)
						{
							buffer2=reader2.readLine();
							if(buffer2==null)break;
							buffer2=buffer2.replace("\uFEFF", "");//bom문자제거	
							sum2+=buffer2;
						}
						reader2.close();
						sum2=""+buf2+sum2;
						// Unlike the titles, the actions keep index 0. The first piece of
						// action.txt therefore belongs to row 0, whose title is the second piece
						// of title.txt.
						String[] action = sum2.split("#");
						for(int i=0;i<action.length;i++)
		                {
		                    actions.add(action[i]);
		                }
	
			            String buf3="";
			            String buffer3="";
			            String sum3="";
							FileInputStream fis3 = new FileInputStream(Save_Path4);
							BufferedReader reader3 = new BufferedReader(new InputStreamReader(fis3));
							while(true)
							{
								buffer3=reader3.readLine();
								if(buffer3==null)break;
								buffer3=buffer3.replace("\uFEFF", "");//bom문자제거	
								sum3+=buffer3;
							}
							reader3.close();
							sum3=""+buf3+sum3;
							// Like the actions, the html entries start at index 0, so htmls.get(p)
							// lines up with actions.get(p) and row p.
							String[] html = sum3.split("#");
							for(int i=0;i<html.length;i++)
	  		                {
	  		                    htmls.add(html[i]);
	  		                }		                
			}
	        catch (IOException e) 
	        {    
	        	// Without all three files the rows don't line up with their actions
	        	dataArr.clear();
	        	Toast.makeText(this, "교회소개 파일을 읽을 수 없습니다.", Toast.LENGTH_SHORT).show();
	        }		 
		// The adapter is built even after a read failure, in which case it shows an empty list.
		mAdapter = new MyAdapter(this, R.layout.dash_list_item_no_phone2, dataArr);       		
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(mAdapter);
	}

	class MyData 
	{
		Bitmap myImg;
		String name;
		MyData(Bitmap m, String s) 
		{
			myImg=m;
			name=s;     
		}
	}
	
	class MyAdapter extends BaseAdapter
	{
		Context context;
		int layoutId;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;

		MyAdapter(Context context, int layout, ArrayList<MyData> arr) 
		{
			
			this.context = context;
			layoutId = layout;
			myDataArr = arr;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} 
		
		@Override
	    public int getCount() 
		{ 
			return myDataArr.size(); 
		}
		
		@Override
		public String getItem(int position) 
		{
			// getItem returns the row's title, and getItemId is simply the position.
			return myDataArr.get(position).name; 
		}
		
        @Override
        public long getItemId(int position) 
        {			
            return position;
        }
        @Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{			
            View retval = convertView;
            
            if(retval == null)
                retval = Inflater.inflate(layoutId, parent, false);  
            
            ImageView left_iv = (ImageView) retval.findViewById(R.id.left_image);
            left_iv.setImageBitmap(myDataArr.get(position).myImg);

            TextView Name_tv = (TextView) retval.findViewById(R.id.name_tv);
            Name_tv.setText(myDataArr.get(position).name);
            // Each getView call installs a new item click listener on the list, replacing the
            // previous one with identical behavior.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
            	@Override
            	 public void onItemClick(AdapterView<?> parent, View v, final int pos, long id)
            	 {
                	// This must be set before the animation starts, because the shared listener
                	// reads it only when the animation ends.
                	positionSelected = pos;
                    // Positions 0 to 14 use animSideDown1 to animSideDown15, and every position
                    // from 15 up shares animSideDown16.
                    if(pos==0){v.startAnimation(animSideDown1);}
                    else if(pos==1){v.startAnimation(animSideDown2);}
                    else if(pos==2){v.startAnimation(animSideDown3);}
                    else if(pos==3){v.startAnimation(animSideDown4);}
                    else if(pos==4){v.startAnimation(animSideDown5);}
                    else if(pos==5){v.startAnimation(animSideDown6);}
                    else if(pos==6){v.startAnimation(animSideDown7);}
                    else if(pos==7){v.startAnimation(animSideDown8);}
                    else if(pos==8){v.startAnimation(animSideDown9);}
                    else if(pos==9){v.startAnimation(animSideDown10);}
                    else if(pos==10){v.startAnimation(animSideDown11);}
                    else if(pos==11){v.startAnimation(animSideDown12);}
                    else if(pos==12){v.startAnimation(animSideDown13);}
                    else if(pos==13){v.startAnimation(animSideDown14);}
                    else if(pos==14){v.startAnimation(animSideDown15);}
                    else {v.startAnimation(animSideDown16);}
            	}
            }); 
                
            return retval;
        }
    } 



	@Override
	public void onAnimationEnd(Animation animation) 
	{
   	    // The action is trimmed before comparison, so surrounding spaces in action.txt do not
   	    // matter. The comparison with "jpg" is case-sensitive.
   	    if(actions.get(positionSelected).trim().equals("jpg"))
        {
            Intent intent = new Intent(this, ImageViewZoom.class);
            // Images are named by 1-based position in the same bok folder: row 0 opens 1.jpg, and
            // row 4 opens 5.jpg.
            intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator +"Android"+File.separator +"data"+File.separator + "com.jalsarix.myungsun" +File.separator +"bok"+File.separator + (positionSelected+1)+".jpg");
            // The viewer's title comes from titles at the same index as the action, which is the
            // piece after the matching '#' in title.txt.
            intent.putExtra("name", titles.get(positionSelected));
            startActivity(intent);            
        }
        else 
        {
            // Any other action treats the html entry as a URI for ACTION_VIEW. When no app handles
            // it, a message is shown.
            String html=htmls.get(positionSelected);  
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(html));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "열 수 없는 주소입니다.", Toast.LENGTH_SHORT).show();
            }
        }     
	}

	/**
	 * The repeat and start callbacks are required by AnimationListener and do nothing here.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) 
	{		
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{		
	}
}
