/*
 * Sets up five tabs, each running ShowTest, with its own title and icon, a 60 dp height, a dark
 * background and 12-point title text, and recolours the titles on each tab change: the selected
 * one amber, the rest white. The opening tab comes from the launching intent's "tabNum" extra.
 * Three dialog helpers ask before closing, show a notice, or show a local HTML page in a WebView
 * and then store "initial" = "no" in the "PREF" preferences.
 */
package com.jalsarix.myungsun;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 탭 설정과 탭 선택에 이벤트 처리
 * 
 * @file TabHostActivity1.java
 * 
 */
public class TabHostActivity1 extends TabActivity {
	
	/**
	 * Index of the tab to open, from the "tabNum" extra; 10 is mapped to 0.
	 */
	int tabNum;
	
	/**
	 * 탭 위젯
	 */
	public TabHost tabHost = null;
	public TextView tabTitle = null;
	
	public TextView tv = null;
	public TextView text;
	
	WebView browser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_main);
		
		Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a "tabNum" extra holding a decimal integer; without the
        // extras bundle or with non-numeric text, onCreate throws.
        String tabnum = bundle.getString("tabNum");
		
		SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);
		String std = pref.getString("initial", "nil");
		
		tabNum = Integer.parseInt(tabnum);
		// "10" opens the first tab; any other value is used directly as the tab index, so it
		// should lie between 0 and 4.
		if(tabNum == 10) {
			tabNum = 0;
		}
		
		// 전체 화면을 감싸주는 TabHost 객체
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
		
			// 탭을 선택할 때
        	@Override
			public void onTabChanged(String tabId) {
        		// Resets every title to white first, then paints only the current tab amber; each
        		// indicator must contain a view with android.R.id.title or the cast result is
        		// null.
        		for(int i = 0; i < tabHost.getTabWidget().getChildCount(); i++){
					TextView tv = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
						
						
					//선택되지 않은 탭의 탭 텍스트의 색을 White
					tv.setTextColor(Color.parseColor("#ffffff"));
				}
    			//선택된 탭의 탭 텍스트 색 변경
    			TextView tv = (TextView)tabHost.getCurrentTabView().findViewById(android.R.id.title);

				tv.setTextColor(Color.parseColor("#ffc107"));

    		}
    	});
        
        
        // 새로운 탭 생성
        TabHost.TabSpec tabSpec01 = tabHost.newTabSpec("tab1");
        
        // 탭 이름 설정
        tabSpec01.setIndicator("설교앱북", ContextCompat.getDrawable(TabHostActivity1.this, R.drawable.ico01sss));
        
        // 어떤 리소스를 보여줄 것인지 지정 - 액티비티 이동
		tabSpec01.setContent(new Intent(this, ShowTest.class));

        // tabSpec01를 설정한 상태로 탭 추가
        tabHost.addTab(tabSpec01);
		
		
		 // 텍스트 사이즈를 변경하고자 하는 탭 위젯 가져오기
        tabTitle = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        // 새로 설정하고 싶은 탭 텍스트의 크기 설정
        tabTitle.setTextSize(12);
        
        
        TabHost.TabSpec tabSpec02 = tabHost.newTabSpec("tab2");
        tabSpec02.setIndicator("설교동영상", ContextCompat.getDrawable(TabHostActivity1.this, R.drawable.ico02sss));
        tabSpec02.setContent(new Intent(this, ShowTest.class));
        tabHost.addTab(tabSpec02);
	
        tabTitle = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        tabTitle.setTextSize(12);

		TabHost.TabSpec tabSpec06 = tabHost.newTabSpec("tab3");
		tabSpec06.setIndicator("설교퀴즈", ContextCompat.getDrawable(TabHostActivity1.this, R.drawable.ico03sss));
		tabSpec06.setContent(new Intent(this, ShowTest.class));
		tabHost.addTab(tabSpec06);

		tabTitle = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
		tabTitle.setTextSize(12);
        
        TabHost.TabSpec tabSpec04 = tabHost.newTabSpec("tab4");
        tabSpec04.setIndicator("요약설교", ContextCompat.getDrawable(TabHostActivity1.this, R.drawable.ico04sss));
		tabSpec04.setContent(new Intent(this, ShowTest.class));
        tabHost.addTab(tabSpec04);
		
		 tabTitle = (TextView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.title);
		 tabTitle.setTextSize(12);

		TabHost.TabSpec tabSpec05 = tabHost.newTabSpec("tab5");
		tabSpec05.setIndicator("교회소개", ContextCompat.getDrawable(TabHostActivity1.this, R.drawable.ico05sss));
		tabSpec05.setContent(new Intent(this, ShowTest.class));
		tabHost.addTab(tabSpec05);

		tabTitle = (TextView) tabHost.getTabWidget().getChildAt(4).findViewById(android.R.id.title);
		tabTitle.setTextSize(12);


		// Converts 60 dp to pixels, e.g. density 2.0 gives 120 px.
		int height = (int) (60 * getResources().getDisplayMetrics().density);
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(3).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(4).getLayoutParams().height = height;



		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#22252c"));
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#22252c"));
		tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#22252c"));
		tabHost.getTabWidget().getChildAt(3).setBackgroundColor(Color.parseColor("#22252c"));
		tabHost.getTabWidget().getChildAt(4).setBackgroundColor(Color.parseColor("#22252c"));


		tabHost.getTabWidget().setStripEnabled(false);


        // 먼저 다른 탭을 선택해 두어 tabNum 탭 선택 시 리스너가 호출되게 함
        tabHost.setCurrentTab(1);
		// With tabNum 1 this call changes nothing, since the line above already selected that tab
		// and fired the listener.
		tabHost.setCurrentTab(tabNum);


	}
	
	
	// ############################# POP MENU #############################
	
	@Override
	public void onBackPressed() {
		// Closes the activity at once, without the confirmExit dialog.
		finish();
	}
	
	
	
	// ############################# CONFIRM EXIT #############################
	
	public void confirmExit() {
        // Closes the activity only when "예" is chosen; the negative button has no listener, so it
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(TabHostActivity1.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("박하늘목사 설교앱")
                .setMessage("종료하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        finish();
                    }
                });

        builder.setNegativeButton("아니오", null);
        builder.show();
	}
    
    
    
    // ############################# EXIT FINISH #############################
	public void finishExit() {
		// Informational dialog whose close button does nothing beyond dismissing it.
		AlertDialog.Builder builder = new AlertDialog.Builder(TabHostActivity1.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("우선 임시로 박하늘목사님 설교 몇편을 이곳에 올려놓았습니다. 서비스를 신청하시면 박하늘목사님의 매 주일설교를 저희가 앱북으로 제작해서 이곳에 매주 올려드리며 수백편까지 올라갈 수 있습니다.")
                .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                    }
                })
                .setNegativeButton("", null)
                .show();
	}
	
    
    

    // ############################# SHOW INTO #############################
    public void showInto() {
    	final AlertDialog.Builder builder = new AlertDialog.Builder(TabHostActivity1.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("설교퀴즈");
        
        final WebView browser = new WebView(TabHostActivity1.this);
        // Loads a fixed page from external storage.
        browser.loadUrl("file:///mnt/sdcard/Android/data/com.example.sermonbook/w/2.html");
        // Returning true after loading the link in this WebView keeps navigation inside the
        // dialog.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        
    	builder.setView(browser);
    	builder.setNegativeButton("확인",
    		new DialogInterface.OnClickListener() {
    		    public void onClick(DialogInterface dialog, int whichButton) {
    		    	dialog.dismiss();
    		    }
    		});
    	builder.show();
    	
    	// show() does not block, so "initial" is set to "no" as soon as the dialog appears, not
    	// when it is closed.
    	SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    		editor.putString("initial", "no");
			editor.commit();
    }
	
}//class TabHostActivity1
