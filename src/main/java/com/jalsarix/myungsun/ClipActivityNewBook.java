/*
 * Copies one numbered page of a book's content from its folder on external storage into a
 * "newbook" subfolder, then gives the numbered files there a leading zero. onCreate reads the book
 * folder, a subfolder name (mp_50) and the page number from the intent extras. It builds the
 * source and target paths, creates the target folder, and copies the page's image, text, audio and
 * video plus the folder's .nomedia file, each in turn. It then renames any files numbered 0 to 30,
 * shows a toast and finishes. The copies must come before the renames, since the renames act on
 * the names the copies produce. The nested DownloadThread streams one HTTP resource into a local
 * file on a thread of its own.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * The activity sets no layout and does all its work inside onCreate, on the main thread. It then
 * finishes at once, so the user sees only the toast.
 */
public class ClipActivityNewBook extends Activity {
   static String nu3;
   DownloadThread Down;
   
   private Uri urlToDownload;
   String mp_49;
   String mp_50;
   /**
    * Name of the book's folder under the app's external data directory. It is the first variable
    * part of both paths built in onCreate.
    */
   String book;
   /**
    * Page number as text. It is the base name of every file copied, e.g. "3" selects 3.jpg, 3.txt,
    * 3.mp3 and 3.mp4.
    */
   String nu;
   String name_d;
   /**
    * Save_Path ends with a separator but Save_Path2 does not. That is why every target path below
    * inserts "/" after Save_Path2, while source paths append the file name directly.
    */
   String Save_Path,Save_Path2;  // 경로 folder

   private DownloadManager downloadManager;
   private DownloadManager.Request request;
   private long latestId = -1;
   
   String downloadUrl;
   
   String Save_folder = "/" + mp_50;
     

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Bundle.getString returns null for a missing key, and string concatenation turns that
		// null into the text "null" in the paths built below.
		Bundle b = getIntent().getExtras();
		   book = b.getString("book");      //카테고리명 받음 
		   nu = b.getString("num");      //받은 number
		   name_d = b.getString("name_d"); //받은 파일명 

		   mp_49 = b.getString("mp_49");
		   // mp_50 names the subfolder inside the book folder that holds the page files. Both
		   // paths below depend on it.
		   mp_50 = b.getString("mp_50");

		  
	

	 // Both paths are set only when external storage is mounted. The folder creation and all
	 // copies below rely on them.
	 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //sd 카드 경로 정의 (외부 저장소)
		
		  // Save_Path ends with a separator so file names are appended directly. For book "A",
		  // mp_50 "B" and nu "3" the source image is <external
		  // root>/Android/data/com.jalsarix.myungsun/A/B/3.jpg.
		  Save_Path =Environment.getExternalStorageDirectory().getAbsolutePath() // 경로를 가져옴
	               + File.separator + "Android/data/com.jalsarix.myungsun" + File.separator + this.book +File.separator+mp_50+ File.separator;
	  }


	 // For book "A" and mp_50 "B" this gives <external
	 // root>/Android/data/com.jalsarix.myungsun/A/B/newbook, with no trailing separator.
	 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //sd 카드 경로 정의 (외부 저장소)
		  Save_Path2 =Environment.getExternalStorageDirectory().getAbsolutePath() // 경로를 가져옴
	             + File.separator + "Android/data/com.jalsarix.myungsun" + File.separator + this.book +File.separator+mp_50+ File.separator+ "newbook";
	} 

	
	 	// The newbook folder must exist before any copy, because FileOutputStream does not create
	 	// missing directories.
	 	File file = new File(Save_Path2);	//새로 복사된 파일들 모아놓을 newbook 폴더생성      	

     	if( ! file.exists() ) {	//폴더가 없으면
        	         
             // mkdir creates only the last level, so it succeeds only if the A/B source folder
             // already exists, and its result is ignored. If the folder cannot be made, each copy
             // below fails with FileNotFoundException and is skipped.
             file.mkdir();		// 폴더를 생성한다.	
     	}	

     	 downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);	//다운 관리자 이용할 객체 우선 정의

   	
   	//1. 클랭인 이미지 복사
   	boolean copied = false;	// 이미지가 복사되었는지
        try{   	
      	  // For nu "3", this reads Save_Path + "3.jpg" and writes Save_Path2 + "/3.jpg". The "/"
      	  // is needed because Save_Path2 lacks a trailing separator.
      	  String InputFolder = Save_Path+nu+".jpg";			//원래 복사할 파일 경로
      	  String OutputFolder = Save_Path2+"/"+nu+".jpg";	//새로 붙여넣을 폴더 경로

      	  // Each copy has its own try, so a missing source file (FileNotFoundException) skips only
      	  // that type while the remaining steps still run. Only the image's copy is reported.
      	  FileInputStream inputStream = new FileInputStream(InputFolder);	// 복사할 파일 열음
      	  // The input is opened first, so a missing source throws before the target is opened.
      	  // Opening the output creates the file, or empties an existing one, before the transfer.
      	  FileOutputStream outputStream = new FileOutputStream(OutputFolder);	//붙여넣기할 파일 열음 
      	  FileChannel fileIn = inputStream.getChannel();
      	  FileChannel fileOut = outputStream.getChannel();
      	  // One transferTo call moves bytes from position 0 for the source's current size straight
      	  // between the two channels, without a Java-side buffer.
      	  fileIn.transferTo(0, fileIn.size(), fileOut);

      	  // The channels are closed before the streams that produced them. All four closes sit
      	  // inside the try, so an exception earlier on skips them.
      	  fileOut.close();
      	  fileIn.close();
      	  outputStream.close();
      	  inputStream.close();
      	  // The flag is set only after the transfer and every close finish without an exception.
      	  // Any IOException above leaves it false, and the toast reports failure.
      	  copied = true;
      	}catch(IOException e)
      	{}
          
      	
    
    	//2. 클랭인 텍스트 복사
    	    
          try{   	
        	  
        	  // The text file is read as nu + ".txt" but stored as nu + ".jpg.txt", so its name
        	  // follows the image's. For nu "3", "3.txt" becomes "3.jpg.txt", which the rename
        	  // step turns into "03.jpg.txt".
        	  String InputFolder2 = Save_Path+nu+".txt";	//원래 복사할 파일경로
        	  String OutputFolder2 = Save_Path2+"/"+nu+".jpg.txt";	//새로 붙여넣을 폴더경로

        	  FileInputStream inputStream = new FileInputStream(InputFolder2);	// 복사할 파일 열음
        	  FileOutputStream outputStream = new FileOutputStream(OutputFolder2);	//붙여넣기할 파일 열음  
        	  FileChannel fileIn = inputStream.getChannel();
        	  FileChannel fileOut = outputStream.getChannel();
        	  fileIn.transferTo(0, fileIn.size(), fileOut);	// 파일복사 명령 
        		
        	  fileOut.close();
        	  fileIn.close();
        	  outputStream.close();
        	  inputStream.close();
        	}
        	catch(IOException e)
        	{}
          
    //3. 클랭인 오디오 복사
      	try{
      		// Audio follows the same naming as the text. For nu "3", "3.mp3" is stored as
      		// "3.jpg.mp3" and later becomes "03.jpg.mp3".
      		String InputFolder2_1 = Save_Path+nu+".mp3";	//원래 복사할 파일 오디오 경로
      		String OutputFolder2_1 = Save_Path2+"/"+nu+".jpg.mp3";	//붙여넣을 폴더 오디오 경로

      		FileInputStream inputStream = new FileInputStream(InputFolder2_1);
      		FileOutputStream outputStream = new FileOutputStream(OutputFolder2_1);


      		FileChannel fileIn = inputStream.getChannel();
      		FileChannel fileOut = outputStream.getChannel();
      		fileIn.transferTo(0,fileIn.size(),fileOut);


      		fileOut.close();
      		fileIn.close();
      		outputStream.close();
      		inputStream.close();
      	}catch(IOException e)
      	{}
      	
  //4.클랭인 비디오 복사
     	try {
    		// Video is stored as nu + ".jpg.mp4". A failure here does not change copied, which
    		// tracks only the image.
    		String InputFolder3 = Save_Path+nu+".mp4";	//원래 절대 경로
    		String OutputFolder3 = Save_Path2+"/"+nu+".jpg.mp4";

  			// As in the other steps, the source is opened before the target, so a page without a
  			// video creates no empty .mp4 file.
  			FileInputStream inputStream3 = new FileInputStream(InputFolder3);
  			FileOutputStream outputStream3 = new FileOutputStream(OutputFolder3);


  			FileChannel fileIn3 = inputStream3.getChannel();
  			FileChannel fileOut3 = outputStream3.getChannel();
  			fileIn3.transferTo(0,fileIn3.size(), fileOut3);

  			fileOut3.close();
  			fileIn3.close();

  			outputStream3.close();
  			inputStream3.close();
  		}catch(IOException e)
  		{
  		}   	
    //5.클랭인 .nomedia 파일 복사
    	try
    	{	
    	// The .nomedia file is taken from the subfolder itself, not from the page, so it is the
    	// same for every page copied. Android's media scanner skips folders that contain a file
    	// with this name, which keeps the copied media out of gallery and music listings.
    	String InputFolder4 = Save_Path + ".nomedia"; // 원래 미디어 추출 방지 절대경로
    	String OutputFolder4 = Save_Path2+"/.nomedia"; 

    		FileInputStream inputStream = new FileInputStream(InputFolder4);	// 복사할 파일 열음
    		FileOutputStream outputStream = new FileOutputStream(OutputFolder4); // 붙여넣기할 파일 열음
    		FileChannel fileIn = inputStream.getChannel();
    		FileChannel fileOut = outputStream.getChannel();
   			
    		fileIn.transferTo(0, fileIn.size(), fileOut);	// 복사 명령
   			
    		fileOut.close();
    		fileIn.close();
    		outputStream.close();
    		inputStream.close();
		
    	} catch (IOException e ){}
    
   //6. 복사된 파일들의 이름들을 우리가 정한 순서대로 바꿔주는 작업     
      	//이미지뷰 파일
    	File fileA0	= new File(this.Save_Path2 + "/" , "0.jpg");
    	// Each pair links an unprefixed name to the same name with a leading "0", for numbers 0 to
    	// 30. For example "3.jpg" pairs with "03.jpg" and "10.jpg" with "010.jpg". Numbers above
    	// 30 have no pair and keep their names. Creating a File object touches nothing on disk.
    	File fileA00 = new File(this.Save_Path2 + "/" , "00.jpg");
    	
    	File fileA1	= new File(this.Save_Path2 + "/" , "1.jpg"); 
    	File fileA01 = new File(this.Save_Path2 + "/" , "01.jpg"); 

    	File fileA2	= new File(this.Save_Path2 + "/" , "2.jpg");  
        File fileA02 = new File(this.Save_Path2 + "/" , "02.jpg");
    	
        File fileA3	= new File(this.Save_Path2 + "/" , "3.jpg"); 
        File fileA03 = new File(this.Save_Path2 + "/" , "03.jpg"); 
    	
        File fileA4	= new File(this.Save_Path2 + "/" , "4.jpg");     	
    	File fileA04 = new File(this.Save_Path2 + "/" , "04.jpg"); 
    	
    	File fileA5	= new File(this.Save_Path2 + "/" , "5.jpg"); 
    	File fileA05 = new File(this.Save_Path2 + "/" , "05.jpg"); 
    	
        File fileA6	= new File(this.Save_Path2 + "/" , "6.jpg");      	
        File fileA06 = new File(this.Save_Path2 + "/" , "06.jpg"); 
        
        File fileA7	= new File(this.Save_Path2 + "/" , "7.jpg");      	
        File fileA07 = new File(this.Save_Path2 + "/" , "07.jpg"); 
        
        File fileA8	= new File(this.Save_Path2 + "/" , "8.jpg");      	
        File fileA08 = new File(this.Save_Path2 + "/" , "08.jpg"); 
        
        File fileA9	= new File(this.Save_Path2 + "/" , "9.jpg");      	
        File fileA09 = new File(this.Save_Path2 + "/" , "09.jpg"); 


    	File fileA10	= new File(this.Save_Path2 + "/" , "10.jpg"); 
    	File fileA010 = new File(this.Save_Path2 + "/" , "010.jpg");	
    	
    	File fileA11	= new File(this.Save_Path2 + "/" , "11.jpg");
    	File fileA011 = new File(this.Save_Path2 + "/" , "011.jpg"); 
    	
    	File fileA12	= new File(this.Save_Path2 + "/" , "12.jpg"); 
    	File fileA012 = new File(this.Save_Path2 + "/" , "012.jpg"); 
    	
    	File fileA13	= new File(this.Save_Path2 + "/" , "13.jpg");
    	File fileA013 = new File(this.Save_Path2 + "/" , "013.jpg"); 
    	
    	File fileA14	= new File(this.Save_Path2 + "/" , "14.jpg"); 
    	File fileA014 = new File(this.Save_Path2 + "/" , "014.jpg"); 
    	
    	File fileA15	= new File(this.Save_Path2 + "/" , "15.jpg");
    	File fileA015 = new File(this.Save_Path2 + "/" , "015.jpg"); 
    	
    	File fileA16	= new File(this.Save_Path2 + "/" , "16.jpg"); 
    	File fileA016 = new File(this.Save_Path2 + "/" , "016.jpg"); 
    	
    	File fileA17	= new File(this.Save_Path2 + "/" , "17.jpg");
    	File fileA017 = new File(this.Save_Path2 + "/" , "017.jpg"); 
    	
    	File fileA18	= new File(this.Save_Path2 + "/" , "18.jpg"); 
    	File fileA018 = new File(this.Save_Path2 + "/" , "018.jpg"); 
    	
    	File fileA19	= new File(this.Save_Path2 + "/" , "19.jpg");
    	File fileA019 = new File(this.Save_Path2 + "/" , "019.jpg"); 
    	
    	File fileA20	= new File(this.Save_Path2 + "/" , "20.jpg"); 
    	File fileA020 = new File(this.Save_Path2 + "/" , "020.jpg");
    	
    	File fileA21	= new File(this.Save_Path2 + "/" , "21.jpg"); 
    	File fileA021 = new File(this.Save_Path2 + "/" , "021.jpg"); 
    	
    	File fileA22	= new File(this.Save_Path2 + "/" , "22.jpg"); 
    	File fileA022 = new File(this.Save_Path2 + "/" , "022.jpg"); 
    	
    	File fileA23	= new File(this.Save_Path2 + "/" , "23.jpg");
    	File fileA023 = new File(this.Save_Path2 + "/" , "023.jpg"); 
    	
    	File fileA24	= new File(this.Save_Path2 + "/" , "24.jpg"); 
    	File fileA024 = new File(this.Save_Path2 + "/" , "024.jpg"); 
    	
    	File fileA25	= new File(this.Save_Path2 + "/" , "25.jpg");
    	File fileA025 = new File(this.Save_Path2 + "/" , "025.jpg"); 
    	
    	File fileA26	= new File(this.Save_Path2 + "/" , "26.jpg"); 
    	File fileA026 = new File(this.Save_Path2 + "/" , "026.jpg"); 
    	
    	File fileA27	= new File(this.Save_Path2 + "/" , "27.jpg"); 
    	File fileA027 = new File(this.Save_Path2 + "/" , "027.jpg"); 
    	
    	File fileA28	= new File(this.Save_Path2 + "/" , "28.jpg"); 
    	File fileA028 = new File(this.Save_Path2 + "/" , "028.jpg"); 
    	
    	File fileA29	= new File(this.Save_Path2 + "/" , "29.jpg"); 
    	File fileA029 = new File(this.Save_Path2 + "/" , "029.jpg"); 
    	
    	File fileA30	= new File(this.Save_Path2 + "/" , "30.jpg"); 
    	File fileA030 = new File(this.Save_Path2 + "/" , "030.jpg"); 


    	// 텍스트뷰 파일

    	File fileB0	= new File(this.Save_Path2 + "/" , "0.jpg.txt"); 
    	// The text pairs use the ".jpg.txt" names written by the copy step, e.g. "12.jpg.txt"
    	// pairs with "012.jpg.txt".
    	File fileB00 = new File(this.Save_Path2 + "/" , "00.jpg.txt");
    	
    	File fileB1	= new File(this.Save_Path2 + "/" , "1.jpg.txt"); 
    	File fileB01 = new File(this.Save_Path2 + "/" , "01.jpg.txt"); 

    	File fileB2	= new File(this.Save_Path2 + "/" , "2.jpg.txt");  
        File fileB02 = new File(this.Save_Path2 + "/" , "02.jpg.txt"); 
    	
        File fileB3	= new File(this.Save_Path2 + "/" , "3.jpg.txt"); 
        File fileB03 = new File(this.Save_Path2 + "/" , "03.jpg.txt"); 
    	
        File fileB4	= new File(this.Save_Path2 + "/" , "4.jpg.txt");     	
    	File fileB04 = new File(this.Save_Path2 + "/" , "04.jpg.txt"); 
    	
    	File fileB5	= new File(this.Save_Path2 + "/" , "5.jpg.txt"); 
    	File fileB05 = new File(this.Save_Path2 + "/" , "05.jpg.txt"); 
    	
        File fileB6	= new File(this.Save_Path2 + "/" , "6.jpg.txt");      	
        File fileB06 = new File(this.Save_Path2 + "/" , "06.jpg.txt"); 
        
        File fileB7	= new File(this.Save_Path2 + "/" , "7.jpg.txt");      	
        File fileB07 = new File(this.Save_Path2 + "/" , "07.jpg.txt"); 
        
        File fileB8	= new File(this.Save_Path2 + "/" , "8.jpg.txt");      	
        File fileB08 = new File(this.Save_Path2 + "/" , "08.jpg.txt"); 
        
        File fileB9	= new File(this.Save_Path2 + "/" , "9.jpg.txt");      	
        File fileB09 = new File(this.Save_Path2 + "/" , "09.jpg.txt"); 


    	File fileB10	= new File(this.Save_Path2 + "/" , "10.jpg.txt"); 
    	File fileB010 = new File(this.Save_Path2 + "/" , "010.jpg.txt");	
    	
    	File fileB11	= new File(this.Save_Path2 + "/" , "11.jpg.txt");
    	File fileB011 = new File(this.Save_Path2 + "/" , "011.jpg.txt"); 
    	
    	File fileB12	= new File(this.Save_Path2 + "/" , "12.jpg.txt"); 
    	File fileB012 = new File(this.Save_Path2 + "/" , "012.jpg.txt"); 
    	
    	File fileB13	= new File(this.Save_Path2 + "/" , "13.jpg.txt");
    	File fileB013 = new File(this.Save_Path2 + "/" , "013.jpg.txt"); 
    	
    	File fileB14	= new File(this.Save_Path2 + "/" , "14.jpg.txt"); 
    	File fileB014 = new File(this.Save_Path2 + "/" , "014.jpg.txt"); 
    	
    	File fileB15	= new File(this.Save_Path2 + "/" , "15.jpg.txt");
    	File fileB015 = new File(this.Save_Path2 + "/" , "015.jpg.txt"); 
    	
    	File fileB16	= new File(this.Save_Path2 + "/" , "16.jpg.txt"); 
    	File fileB016 = new File(this.Save_Path2 + "/" , "016.jpg.txt"); 
    	
    	File fileB17	= new File(this.Save_Path2 + "/" , "17.jpg.txt");
    	File fileB017 = new File(this.Save_Path2 + "/" , "017.jpg.txt"); 
    	
    	File fileB18	= new File(this.Save_Path2 + "/" , "18.jpg.txt"); 
    	File fileB018 = new File(this.Save_Path2 + "/" , "018.jpg.txt"); 
    	
    	File fileB19	= new File(this.Save_Path2 + "/" , "19.jpg.txt");
    	File fileB019 = new File(this.Save_Path2 + "/" , "019.jpg.txt"); 
    	
    	File fileB20	= new File(this.Save_Path2 + "/" , "20.jpg.txt"); 
    	File fileB020 = new File(this.Save_Path2 + "/" , "020.jpg.txt");
    	
    	File fileB21	= new File(this.Save_Path2 + "/" , "21.jpg.txt"); 
    	File fileB021 = new File(this.Save_Path2 + "/" , "021.jpg.txt"); 
    	
    	File fileB22	= new File(this.Save_Path2 + "/" , "22.jpg.txt"); 
    	File fileB022 = new File(this.Save_Path2 + "/" , "022.jpg.txt"); 
    	
    	File fileB23	= new File(this.Save_Path2 + "/" , "23.jpg.txt");
    	File fileB023 = new File(this.Save_Path2 + "/" , "023.jpg.txt"); 
    	
    	File fileB24	= new File(this.Save_Path2 + "/" , "24.jpg.txt"); 
    	File fileB024 = new File(this.Save_Path2 + "/" , "024.jpg.txt"); 
    	
    	File fileB25	= new File(this.Save_Path2 + "/" , "25.jpg.txt");
    	File fileB025 = new File(this.Save_Path2 + "/" , "025.jpg.txt"); 
    	
    	File fileB26	= new File(this.Save_Path2 + "/" , "26.jpg.txt"); 
    	File fileB026 = new File(this.Save_Path2 + "/" , "026.jpg.txt"); 
    	
    	File fileB27	= new File(this.Save_Path2 + "/" , "27.jpg.txt"); 
    	File fileB027 = new File(this.Save_Path2 + "/" , "027.jpg.txt"); 
    	
    	File fileB28	= new File(this.Save_Path2 + "/" , "28.jpg.txt"); 
    	File fileB028 = new File(this.Save_Path2 + "/" , "028.jpg.txt"); 
    	
    	File fileB29	= new File(this.Save_Path2 + "/" , "29.jpg.txt"); 
    	File fileB029 = new File(this.Save_Path2 + "/" , "029.jpg.txt"); 
    	
    	File fileB30	= new File(this.Save_Path2 + "/" , "30.jpg.txt"); 
    	File fileB030 = new File(this.Save_Path2 + "/" , "030.jpg.txt"); 
    	
    	// 오디오뷰 파일
    	
    	File fileC0	= new File(this.Save_Path2 + "/" , "0.jpg.mp3"); 
    	// The audio pairs match the ".jpg.mp3" names written by the audio copy step.
    	File fileC00 = new File(this.Save_Path2 + "/" , "00.jpg.mp3");
    	
    	File fileC1	= new File(this.Save_Path2 + "/" , "1.jpg.mp3"); 
    	File fileC01 = new File(this.Save_Path2 + "/" , "01.jpg.mp3"); 

    	File fileC2	= new File(this.Save_Path2 + "/" , "2.jpg.mp3");  
        File fileC02 = new File(this.Save_Path2 + "/" , "02.jpg.mp3"); 
    	
        File fileC3	= new File(this.Save_Path2 + "/" , "3.jpg.mp3"); 
        File fileC03 = new File(this.Save_Path2 + "/" , "03.jpg.mp3"); 
    	
        File fileC4	= new File(this.Save_Path2 + "/" , "4.jpg.mp3");     	
    	File fileC04 = new File(this.Save_Path2 + "/" , "04.jpg.mp3"); 
    	
    	File fileC5	= new File(this.Save_Path2 + "/" , "5.jpg.mp3"); 
    	File fileC05 = new File(this.Save_Path2 + "/" , "05.jpg.mp3"); 
    	
        File fileC6	= new File(this.Save_Path2 + "/" , "6.jpg.mp3");      	
        File fileC06 = new File(this.Save_Path2 + "/" , "06.jpg.mp3"); 
        
        File fileC7	= new File(this.Save_Path2 + "/" , "7.jpg.mp3");      	
        File fileC07 = new File(this.Save_Path2 + "/" , "07.jpg.mp3"); 
        
        File fileC8	= new File(this.Save_Path2 + "/" , "8.jpg.mp3");      	
        File fileC08 = new File(this.Save_Path2 + "/" , "08.jpg.mp3"); 
        
        File fileC9	= new File(this.Save_Path2 + "/" , "9.jpg.mp3");      	
        File fileC09 = new File(this.Save_Path2 + "/" , "09.jpg.mp3"); 


    	File fileC10	= new File(this.Save_Path2 + "/" , "10.jpg.mp3"); 
    	File fileC010 = new File(this.Save_Path2 + "/" , "010.jpg.mp3");	
    	
    	File fileC11	= new File(this.Save_Path2 + "/" , "11.jpg.mp3");
    	File fileC011 = new File(this.Save_Path2 + "/" , "011.jpg.mp3"); 
    	
    	File fileC12	= new File(this.Save_Path2 + "/" , "12.jpg.mp3"); 
    	File fileC012 = new File(this.Save_Path2 + "/" , "012.jpg.mp3"); 
    	
    	File fileC13	= new File(this.Save_Path2 + "/" , "13.jpg.mp3");
    	File fileC013 = new File(this.Save_Path2 + "/" , "013.jpg.mp3"); 
    	
    	File fileC14	= new File(this.Save_Path2 + "/" , "14.jpg.mp3"); 
    	File fileC014 = new File(this.Save_Path2 + "/" , "014.jpg.mp3"); 
    	
    	File fileC15	= new File(this.Save_Path2 + "/" , "15.jpg.mp3");
    	File fileC015 = new File(this.Save_Path2 + "/" , "015.jpg.mp3"); 
    	
    	File fileC16	= new File(this.Save_Path2 + "/" , "16.jpg.mp3"); 
    	File fileC016 = new File(this.Save_Path2 + "/" , "016.jpg.mp3"); 
    	
    	File fileC17	= new File(this.Save_Path2 + "/" , "17.jpg.mp3");
    	File fileC017 = new File(this.Save_Path2 + "/" , "017.jpg.mp3"); 
    	
    	File fileC18	= new File(this.Save_Path2 + "/" , "18.jpg.mp3"); 
    	File fileC018 = new File(this.Save_Path2 + "/" , "018.jpg.mp3"); 
    	
    	File fileC19	= new File(this.Save_Path2 + "/" , "19.jpg.mp3");
    	File fileC019 = new File(this.Save_Path2 + "/" , "019.jpg.mp3"); 
    	
    	File fileC20	= new File(this.Save_Path2 + "/" , "20.jpg.mp3"); 
    	File fileC020 = new File(this.Save_Path2 + "/" , "020.jpg.mp3");
    	
    	File fileC21	= new File(this.Save_Path2 + "/" , "21.jpg.mp3"); 
    	File fileC021 = new File(this.Save_Path2 + "/" , "021.jpg.mp3"); 
    	
    	File fileC22	= new File(this.Save_Path2 + "/" , "22.jpg.mp3"); 
    	File fileC022 = new File(this.Save_Path2 + "/" , "022.jpg.mp3"); 
    	
    	File fileC23	= new File(this.Save_Path2 + "/" , "23.jpg.mp3");
    	File fileC023 = new File(this.Save_Path2 + "/" , "023.jpg.mp3"); 
    	
    	File fileC24	= new File(this.Save_Path2 + "/" , "24.jpg.mp3"); 
    	File fileC024 = new File(this.Save_Path2 + "/" , "024.jpg.mp3"); 
    	
    	File fileC25	= new File(this.Save_Path2 + "/" , "25.jpg.mp3");
    	File fileC025 = new File(this.Save_Path2 + "/" , "025.jpg.mp3"); 
    	
    	File fileC26	= new File(this.Save_Path2 + "/" , "26.jpg.mp3"); 
    	File fileC026 = new File(this.Save_Path2 + "/" , "026.jpg.mp3"); 
    	
    	File fileC27	= new File(this.Save_Path2 + "/" , "27.jpg.mp3"); 
    	File fileC027 = new File(this.Save_Path2 + "/" , "027.jpg.mp3"); 
    	
    	File fileC28	= new File(this.Save_Path2 + "/" , "28.jpg.mp3"); 
    	File fileC028 = new File(this.Save_Path2 + "/" , "028.jpg.mp3"); 
    	
    	File fileC29	= new File(this.Save_Path2 + "/" , "29.jpg.mp3"); 
    	File fileC029 = new File(this.Save_Path2 + "/" , "029.jpg.mp3"); 
    	
    	File fileC30	= new File(this.Save_Path2 + "/" , "30.jpg.mp3"); 
    	File fileC030 = new File(this.Save_Path2 + "/" , "030.jpg.mp3"); 
    	
    	    	// 비디오뷰 파일
    	
    	File fileD0	= new File(this.Save_Path2 + "/" , "0.jpg.mp4"); 
    	// The video pairs match the ".jpg.mp4" names written by the video copy step.
    	File fileD00 = new File(this.Save_Path2 + "/" , "00.jpg.mp4");
    	
    	File fileD1	= new File(this.Save_Path2 + "/" , "1.jpg.mp4"); 
    	File fileD01 = new File(this.Save_Path2 + "/" , "01.jpg.mp4"); 

    	File fileD2	= new File(this.Save_Path2 + "/" , "2.jpg.mp4");  
        File fileD02 = new File(this.Save_Path2 + "/" , "02.jpg.mp4"); 
    	
        File fileD3	= new File(this.Save_Path2 + "/" , "3.jpg.mp4"); 
        File fileD03 = new File(this.Save_Path2 + "/" , "03.jpg.mp4"); 
    	
        File fileD4	= new File(this.Save_Path2 + "/" , "4.jpg.mp4");     	
    	File fileD04 = new File(this.Save_Path2 + "/" , "04.jpg.mp4"); 
    	
    	File fileD5	= new File(this.Save_Path2 + "/" , "5.jpg.mp4"); 
    	File fileD05 = new File(this.Save_Path2 + "/" , "05.jpg.mp4"); 
    	
        File fileD6	= new File(this.Save_Path2 + "/" , "6.jpg.mp4");      	
        File fileD06 = new File(this.Save_Path2 + "/" , "06.jpg.mp4"); 
        
        File fileD7	= new File(this.Save_Path2 + "/" , "7.jpg.mp4");      	
        File fileD07 = new File(this.Save_Path2 + "/" , "07.jpg.mp4"); 
        
        File fileD8	= new File(this.Save_Path2 + "/" , "8.jpg.mp4");      	
        File fileD08 = new File(this.Save_Path2 + "/" , "08.jpg.mp4"); 
        
        File fileD9	= new File(this.Save_Path2 + "/" , "9.jpg.mp4");      	
        File fileD09 = new File(this.Save_Path2 + "/" , "09.jpg.mp4"); 


    	File fileD10	= new File(this.Save_Path2 + "/" , "10.jpg.mp4"); 
    	File fileD010 = new File(this.Save_Path2 + "/" , "010.jpg.mp4");	
    	
    	File fileD11	= new File(this.Save_Path2 + "/" , "11.jpg.mp4");
    	File fileD011 = new File(this.Save_Path2 + "/" , "011.jpg.mp4"); 
    	
    	File fileD12	= new File(this.Save_Path2 + "/" , "12.jpg.mp4"); 
    	File fileD012 = new File(this.Save_Path2 + "/" , "012.jpg.mp4"); 
    	
    	File fileD13	= new File(this.Save_Path2 + "/" , "13.jpg.mp4");
    	File fileD013 = new File(this.Save_Path2 + "/" , "013.jpg.mp4"); 
    	
    	File fileD14	= new File(this.Save_Path2 + "/" , "14.jpg.mp4"); 
    	File fileD014 = new File(this.Save_Path2 + "/" , "014.jpg.mp4"); 
    	
    	File fileD15	= new File(this.Save_Path2 + "/" , "15.jpg.mp4");
    	File fileD015 = new File(this.Save_Path2 + "/" , "015.jpg.mp4"); 
    	
    	File fileD16	= new File(this.Save_Path2 + "/" , "16.jpg.mp4"); 
    	File fileD016 = new File(this.Save_Path2 + "/" , "016.jpg.mp4"); 
    	
    	File fileD17	= new File(this.Save_Path2 + "/" , "17.jpg.mp4");
    	File fileD017 = new File(this.Save_Path2 + "/" , "017.jpg.mp4"); 
    	
    	File fileD18	= new File(this.Save_Path2 + "/" , "18.jpg.mp4"); 
    	File fileD018 = new File(this.Save_Path2 + "/" , "018.jpg.mp4"); 
    	
    	File fileD19	= new File(this.Save_Path2 + "/" , "19.jpg.mp4");
    	File fileD019 = new File(this.Save_Path2 + "/" , "019.jpg.mp4"); 
    	
    	File fileD20	= new File(this.Save_Path2 + "/" , "20.jpg.mp4"); 
    	File fileD020 = new File(this.Save_Path2 + "/" , "020.jpg.mp4");
    	
    	File fileD21	= new File(this.Save_Path2 + "/" , "21.jpg.mp4"); 
    	File fileD021 = new File(this.Save_Path2 + "/" , "021.jpg.mp4"); 
    	
    	File fileD22	= new File(this.Save_Path2 + "/" , "22.jpg.mp4"); 
    	File fileD022 = new File(this.Save_Path2 + "/" , "022.jpg.mp4"); 
    	
    	File fileD23	= new File(this.Save_Path2 + "/" , "23.jpg.mp4");
    	File fileD023 = new File(this.Save_Path2 + "/" , "023.jpg.mp4"); 
    	
    	File fileD24	= new File(this.Save_Path2 + "/" , "24.jpg.mp4"); 
    	File fileD024 = new File(this.Save_Path2 + "/" , "024.jpg.mp4"); 
    	
    	File fileD25	= new File(this.Save_Path2 + "/" , "25.jpg.mp4");
    	File fileD025 = new File(this.Save_Path2 + "/" , "025.jpg.mp4"); 
    	
    	File fileD26	= new File(this.Save_Path2 + "/" , "26.jpg.mp4"); 
    	File fileD026 = new File(this.Save_Path2 + "/" , "026.jpg.mp4"); 
    	
    	File fileD27	= new File(this.Save_Path2 + "/" , "27.jpg.mp4"); 
    	File fileD027 = new File(this.Save_Path2 + "/" , "027.jpg.mp4"); 
    	
    	File fileD28	= new File(this.Save_Path2 + "/" , "28.jpg.mp4"); 
    	File fileD028 = new File(this.Save_Path2 + "/" , "028.jpg.mp4"); 
    	
    	File fileD29	= new File(this.Save_Path2 + "/" , "29.jpg.mp4"); 
    	File fileD029 = new File(this.Save_Path2 + "/" , "029.jpg.mp4"); 
    	
    	File fileD30	= new File(this.Save_Path2 + "/" , "30.jpg.mp4"); 
    	File fileD030 = new File(this.Save_Path2 + "/" , "030.jpg.mp4"); 
     	
    	// renameTo returns false when its source does not exist, and every result is ignored. Only
    	// files actually present in newbook move: those from this copy, and any still unprefixed
    	// from earlier runs. No source name starts with "0", so no rename's target is another
    	// rename's source, and the order of calls has no effect. A file that already starts with
    	// "0", such as "03.jpg", matches none of the sources and is left alone.
    	fileA0.renameTo(fileA00);  
    	fileA1.renameTo(fileA01);  
    	fileA2.renameTo(fileA02);   
    	fileA3.renameTo(fileA03);   
    	fileA4.renameTo(fileA04);   
    	fileA5.renameTo(fileA05);   
    	fileA6.renameTo(fileA06);  
    	fileA7.renameTo(fileA07);    
    	fileA8.renameTo(fileA08);    
    	fileA9.renameTo(fileA09);   
    	
    	fileA10.renameTo(fileA010);  
    	fileA11.renameTo(fileA011);  
    	fileA12.renameTo(fileA012);   
    	fileA13.renameTo(fileA013);   
    	fileA14.renameTo(fileA014);   
    	fileA15.renameTo(fileA015);   
    	fileA16.renameTo(fileA016);  
    	fileA17.renameTo(fileA017);    
    	fileA18.renameTo(fileA018);    
    	fileA19.renameTo(fileA019);   
    	
    	fileA20.renameTo(fileA020);  
    	fileA21.renameTo(fileA021);  
    	fileA22.renameTo(fileA022);   
    	fileA23.renameTo(fileA023);   
    	fileA24.renameTo(fileA024);   
    	fileA25.renameTo(fileA025);   
    	fileA26.renameTo(fileA026);  
    	fileA27.renameTo(fileA027);    
    	fileA28.renameTo(fileA028);    
    	fileA29.renameTo(fileA029);  
    	
    	fileA30.renameTo(fileA030);
    	
    	
    	// Same renaming for the text files. For nu "12", "12.jpg.txt" becomes "012.jpg.txt",
    	// keeping it in step with "012.jpg".
    	fileB0.renameTo(fileB00);  
    	fileB1.renameTo(fileB01);  
    	fileB2.renameTo(fileB02);   
    	fileB3.renameTo(fileB03);   
    	fileB4.renameTo(fileB04);   
    	fileB5.renameTo(fileB05);   
    	fileB6.renameTo(fileB06);  
    	fileB7.renameTo(fileB07);    
    	fileB8.renameTo(fileB08);    
    	fileB9.renameTo(fileB09);   
    	
    	fileB10.renameTo(fileB010);  
    	fileB11.renameTo(fileB011);  
    	fileB12.renameTo(fileB012);   
    	fileB13.renameTo(fileB013);   
    	fileB14.renameTo(fileB014);   
    	fileB15.renameTo(fileB015);   
    	fileB16.renameTo(fileB016);  
    	fileB17.renameTo(fileB017);    
    	fileB18.renameTo(fileB018);    
    	fileB19.renameTo(fileB019);   
    	
    	fileB20.renameTo(fileB020);  
    	fileB21.renameTo(fileB021);  
    	fileB22.renameTo(fileB022);   
    	fileB23.renameTo(fileB023);   
    	fileB24.renameTo(fileB024);   
    	fileB25.renameTo(fileB025);   
    	fileB26.renameTo(fileB026);  
    	fileB27.renameTo(fileB027);    
    	fileB28.renameTo(fileB028);    
    	fileB29.renameTo(fileB029);  
    	
    	fileB30.renameTo(fileB030); 
    	
    	
    	
    	// Audio files get the same prefix, so each stays named after its image.
    	fileC0.renameTo(fileC00);  
    	fileC1.renameTo(fileC01);  
    	fileC2.renameTo(fileC02);   
    	fileC3.renameTo(fileC03);   
    	fileC4.renameTo(fileC04);   
    	fileC5.renameTo(fileC05);   
    	fileC6.renameTo(fileC06);  
    	fileC7.renameTo(fileC07);    
    	fileC8.renameTo(fileC08);    
    	fileC9.renameTo(fileC09);   
    	
    	fileC10.renameTo(fileC010);  
    	fileC11.renameTo(fileC011);  
    	fileC12.renameTo(fileC012);   
    	fileC13.renameTo(fileC013);   
    	fileC14.renameTo(fileC014);   
    	fileC15.renameTo(fileC015);   
    	fileC16.renameTo(fileC016);  
    	fileC17.renameTo(fileC017);    
    	fileC18.renameTo(fileC018);    
    	fileC19.renameTo(fileC019);   
    	
    	fileC20.renameTo(fileC020);  
    	fileC21.renameTo(fileC021);  
    	fileC22.renameTo(fileC022);   
    	fileC23.renameTo(fileC023);   
    	fileC24.renameTo(fileC024);   
    	fileC25.renameTo(fileC025);   
    	fileC26.renameTo(fileC026);  
    	fileC27.renameTo(fileC027);    
    	fileC28.renameTo(fileC028);    
    	fileC29.renameTo(fileC029);  
    	
    	fileC30.renameTo(fileC030); 
    	
    	
    	// Video files get the same prefix. Files numbered above 30 keep their unprefixed names.
    	fileD0.renameTo(fileD00);  
    	fileD1.renameTo(fileD01);  
    	fileD2.renameTo(fileD02);   
    	fileD3.renameTo(fileD03);   
    	fileD4.renameTo(fileD04);   
    	fileD5.renameTo(fileD05);   
    	fileD6.renameTo(fileD06);  
    	fileD7.renameTo(fileD07);    
    	fileD8.renameTo(fileD08);    
    	fileD9.renameTo(fileD09);   
    	
    	fileD10.renameTo(fileD010);  
    	fileD11.renameTo(fileD011);  
    	fileD12.renameTo(fileD012);   
    	fileD13.renameTo(fileD013);   
    	fileD14.renameTo(fileD014);   
    	fileD15.renameTo(fileD015);   
    	fileD16.renameTo(fileD016);  
    	fileD17.renameTo(fileD017);    
    	fileD17.renameTo(fileD017);    
    	fileD18.renameTo(fileD018);    
    	fileD19.renameTo(fileD019);   
    	
    	fileD20.renameTo(fileD020);  
    	fileD21.renameTo(fileD021);  
    	fileD22.renameTo(fileD022);   
    	fileD23.renameTo(fileD023);   
    	fileD24.renameTo(fileD024);   
    	fileD25.renameTo(fileD025);   
    	fileD26.renameTo(fileD026);  
    	fileD27.renameTo(fileD027);    
    	fileD28.renameTo(fileD028);    
    	fileD29.renameTo(fileD029);  
    	
    	fileD30.renameTo(fileD030); 
		
           
            // The message tells whether the page's image was copied. The application context lets
            // the toast outlive this activity.
            Toast.makeText(getApplicationContext(), copied ? "마이북으로 복사 완료!" : "마이북으로 복사하지 못했습니다.", Toast.LENGTH_SHORT).show(); // 작업 완료 메시지
        // The activity closes right after the work and the toast, returning to the screen that
        // launched it.
        finish();       

	}
    
    
 // 파일 다운로드 스레드
    public class DownloadThread extends Thread{
     /**
      * Full URL text of the resource to fetch. It is parsed only when run executes.
      */
     String ServerUrl;
     /**
      * Absolute file path the body is written to. Its parent directory must already exist, because
      * FileOutputStream does not create it.
      */
     String LocalPath;

        /**
         * The constructor only stores the two strings. No I/O happens until the thread runs.
         */
        DownloadThread(String serverPath, String localPath){
         ServerUrl = serverPath;
         LocalPath = localPath;
      }

      /**
       * Callers should use start() rather than call run() directly. start() keeps the network I/O
       * off the main thread, where Android throws NetworkOnMainThreadException.
       */
      @Override
      public void run() {
       URL url;
       try {
        // The URL constructor throws MalformedURLException for text without a known protocol,
        // which the first catch logs.
        url = new URL(ServerUrl);

              // openConnection does not contact the server yet. The request, a GET by default, is
              // sent when getInputStream is called.
              HttpURLConnection conn = (HttpURLConnection) url.openConnection();
              // A fixed buffer, so a server that sends no Content-Length header (-1) works too.
              byte[] tmpByte = new byte[4096];
              // On an HTTP error status, HttpURLConnection throws here, e.g. FileNotFoundException
              // for 404. The local file is then never opened, because it is created only after
              // this line.
              InputStream is = conn.getInputStream();
              File file = new File(LocalPath);
              // Opening the stream creates LocalPath, or empties an existing file, before any data
              // arrives. A failure midway therefore leaves a partial file.
              FileOutputStream fos = new FileOutputStream(file);

            int read;

            // Each pass writes only the count read actually returned, so a short read never writes
            // stale bytes from the buffer's end.
            for(;;){
             read = is.read(tmpByte);
                    // read returns -1 at end of stream.
                    if(read <= 0){
                     break;
                    }
                    fos.write(tmpByte,0,read);
            }

            // The input, the file and the connection are closed only on this success path.
            is.close();
            fos.close();
            conn.disconnect();

       } catch (MalformedURLException e) {
        // The two catches log under separate tags, which shows whether parsing the URL or the
        // transfer itself failed.
        Log.e("ERROR1",e.getMessage());
       } catch (IOException e) {
        // The IOException branch also prints the stack trace, which locates the failing call,
        // whether connect, read or write.
        Log.e("ERROR2",e.getMessage());
        e.printStackTrace();
       }
      }
    }




}
