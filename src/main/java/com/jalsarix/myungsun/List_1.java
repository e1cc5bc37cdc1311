/*
 * Shows a fixed three-row list (last week's sermon book, sermon quiz and video sermon) and opens a
 * different screen for each tapped row. Each FeedItem takes its title from itemTitle and uses the
 * matching actionList string as both thumbnail and action; the click handler chooses what to do
 * from that action. The sermon, quiz and video branches all work under the folder named by
 * GetNewJoobo.mostRecentDate, which is read when the row is tapped.
 */
package com.jalsarix.myungsun;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class List_1 extends Fragment {

    private RecyclerView mRecyclerView;
    private View view;
    private List<FeedItem> feedsList;
    private ProgressBar progressBar;
    String[] list;
    private MyRecyclerViewAdapter55 adapter;

    /**
     * Matched to itemTitle by index, so both arrays need the same length and order.
     */
    String[] actionList = {
            "sermon",
            "quiz",
            "video"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab2, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        String[] itemTitle = {"지난주 설교앱북", "지난주 설교퀴즈", "지난주 동영상설교"};

        feedsList = new ArrayList<>();

        // count walks itemTitle in step with actionList; for example, the second pass pairs the
        // second title with "quiz".
        int count = 0;
        for (String aList : actionList) {
            FeedItem item = new FeedItem();
            item.setTitle(itemTitle[count]);
            item.setThumbnail(aList);
            item.setAction(aList);
            feedsList.add(item);
            count++;
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The click listener is attached before the adapter, but it reads feedsList directly, so
        // positions map to the list built above.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (feedsList.get(position).getAction().equals("sermon")) {
                            Intent intent = new Intent(getActivity(), CurlActivity_Orgbook1.class);
                            // the sermon book is the bulletin's image/sermon folder
                            intent.putExtra("book", GetNewJoobo.mostRecentDate + File.separator + "image");
                            intent.putExtra("mp_50", "sermon");
                            startActivity(intent);

                        } else if (feedsList.get(position).getAction().equals("quiz")) { // quiz click
                            String Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                        File.separator + "Android" + File.separator +"data"
                                        + File.separator +"com.jalsarix.myungsun" + File.separator + GetNewJoobo.mostRecentDate +
                                        File.separator +	"image" + File.separator +"quiz";
                            File d;
                            // Deletes 0.aaa through 20.aaa (21 possible files) in the quiz folder,
                            // so the quiz starts with none of them present.
                            for (int i = 0; i <= 20; i++) {

                                d = new File(Save_Path + "/" + i + ".aaa");

                                if (d.exists()) {
                                    d.delete();
                                }
                            }

                            // The quiz opens at number "1" with mp49 "0".
                            Intent intent = new Intent(getActivity(), ShowTest.class);
                            intent.putExtra("number", "1");
                            intent.putExtra("mp49", "0");
                            intent.putExtra("name", "설교퀴즈");
                            startActivity(intent);

                        } else if (feedsList.get(position).getAction().equals("video")) { // video click
                            try {
                                String Save_Path = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + File.separator + "Android"
                                            + File.separator + "data" + File.separator +"com.jalsarix.myungsun"
                                            + File.separator + GetNewJoobo.mostRecentDate + File.separator +"image"
                                            + File.separator + "video"
                                            + File.separator + "1" + ".txt";

                                // The video id is the text of image/video/1.txt, with all its
                                // lines joined without separators.
                                FileInputStream fis = new FileInputStream(Save_Path);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(
                                        fis));
                                StringBuilder sb = new StringBuilder();
                                String line = null;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line);
                                }
                                reader.close();

                                String totalLine = sb + "";

                                Intent intent = new Intent(getActivity(), NewYoutubeActivity.class);
                                // Strips every U+FEFF byte-order-mark character and surrounding
                                // whitespace, so only the bare text reaches NewYoutubeActivity.
                                intent.putExtra("videofilename", totalLine.replace("\uFEFF","").trim());

                                Log.e("Log","ASDFASD: " + totalLine.replace("\uFEFF",""));
                                // setPackage limits the intent to activities inside this app.
                                intent.setPackage(getActivity().getPackageName());
                                startActivity(intent);

                            } catch (IOException e) {

                                // A missing 1.txt raises FileNotFoundException, an IOException, so
                                // it is only logged and no screen opens.
                                Log.e("Log", e.getLocalizedMessage());
                            }
                        }else { // any other action: launch the external app or open its store page

                            // The fallback checks whether a fixed external package is installed
                            // before choosing between launching it and opening its store listing.
                            PackageManager pm = getContext().getPackageManager();
                            boolean app_installed = isPackageInstalled("com.jalsarix.shintan", pm);
                            if (app_installed) {

                                Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.jalsarix.shintan");
                                startActivity(LaunchIntent);

                            } else {
                                try {
                                    // The market scheme needs a store app to handle it; if none
                                    // can, ActivityNotFoundException falls through to the web
                                    // listing.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.jalsarix.shintan")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jalsarix.shintan")));
                                }
                            }

                        }

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        adapter = new MyRecyclerViewAdapter55(getContext(), feedsList);
        mRecyclerView.setAdapter(adapter);


        // The list is built synchronously above, so the progress bar is hidden as soon as the view
        // is ready.
        progressBar.setVisibility(View.GONE);

        return view;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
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
