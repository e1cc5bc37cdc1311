/*
 * Scores a finished quiz and offers retry, send or back. onCreate resolves the quiz folder from
 * GetNewJoobo.mostRecentDate, wires the three buttons, then counts the .aaa files and turns the
 * count into a percentage of counter. A pass writes "0" to read.txt in the same folder and leaves
 * the send button visible; a fail hides it. retry clears the answer files before restarting
 * ShowTest, so a new attempt starts from zero, and the send button hands the count and folder name
 * to AskToSend.
 */
package com.jalsarix.myungsun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Shows the quiz result. The score is the number of .aaa files that ShowTest leaves in image/quiz
 * under GetNewJoobo.mostRecentDate, as a percentage of "counter". Only a score above 70 passes.
 */
public class CurlActivity_Jumsoo_NewT extends AppCompatActivity {
    TextView score;
    TextView exp;
    Button retry;
    Button sendScore;
    Button back;

    /**
     * Right-answer count as a string; it is set near the end of onCreate, after the send listener
     * is created, and is read only when that button is clicked.
     */
    String ss46;
    String mp49;
    /**
     * Total question count, received as a string; it is the divisor of the score.
     */
    String counter;
    String name;
    int filenum;
    File[] listFiles;

    String Save_Path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showscore2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("설교퀴즈 결과");

        score = (TextView) findViewById(R.id.score);
        exp = (TextView) findViewById(R.id.exp);

        Bundle extras = getIntent().getExtras();
        mp49 = extras.getString("mp49");
        counter = extras.getString("counter");
        name = extras.getString("name");

        // Folder where ShowTest leaves the .aaa answer files counted below
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Save_Path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data" + File.separator
                    + "com.jalsarix.myungsun" + File.separator
                    + GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + "quiz";
        } else {
            finish();
            return;
        }

        retry = (Button) findViewById(R.id.retry);
        sendScore = (Button) findViewById(R.id.sendScore);
        back = (Button) findViewById(R.id.back);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sendScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the extras as received, plus the count and the date folder name under
                // "namee", then finishes this screen.
                Intent newT = new Intent(CurlActivity_Jumsoo_NewT.this, AskToSend.class);
                newT.putExtra("mp49", mp49);
                newT.putExtra("ss46", ss46);
                newT.putExtra("counter", counter);
                newT.putExtra("name", name);
                newT.putExtra("namee", GetNewJoobo.mostRecentDate);
                startActivity(newT);
                finish();
            }
        });

        File dir = new File(Save_Path);
        int count = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    Boolean result = false;
                    if (name.toLowerCase().endsWith(".aaa")) {
                        result = true;
                    }
                    return result;
                }
            });

            // The filter keeps only names ending in .aaa, matched case-insensitively.
            count = files.length;
        }
        // A missing quiz folder counts as no right answers.
        ss46 = String.valueOf(count);

        int correct = Integer.parseInt(ss46);
        int total = Integer.parseInt(counter);
        // Integer division truncates: 2 right of 3 gives 200/3 = 66, and 7 of 10 gives exactly 70,
        // which fails because passing needs a value above 70.
        int percent = ((correct * 100) / total);
        score.setText(percent + "%");
        // On a fail the score is drawn in the fail color and the send button is removed from the
        // layout.
        if (percent <= 70) {
            score.setTextColor(Color.parseColor("#df0404"));
            sendScore.setVisibility(View.GONE);
            exp.setText("아쉽지만 시험을\n통과하지 못하셨습니다");
            exp.setTextColor(Color.parseColor("#df0404"));
        } else {
            score.setTextColor(Color.parseColor("#089f08"));
            exp.setText("축하드립니다.\n시험을 통과하셨습니다");
            exp.setTextColor(Color.parseColor("#089f08"));
            // Written only on a pass; FileOutputStream replaces any earlier content, and an
            // IOException is ignored, so the pass screen still shows.
            File file2 = new File(Save_Path + "/read.txt");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file2);
                fos.write("0".getBytes());
                fos.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Builds the same folder path as onCreate, from GetNewJoobo.mostRecentDate, rather than
     * reading Save_Path.
     */
    public void retry() {
        String quizPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator
                + "com.jalsarix.myungsun" + File.separator
                + GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + "quiz";

        // The loop covers 0.aaa through 20.aaa, 21 names in all; the exists check skips any that
        // are absent.
        for (int j = 0; j <= 20; j++) {
            File file = new File(quizPath + "/" + j + ".aaa");
            if (file.exists()) {
                file.delete();
            }
        }

        // Restarts the quiz at question "1" with mp49 "0" and a fixed name, whatever extras this
        // screen received.
        Intent jumsooStart = new Intent(this, ShowTest.class);
        jumsooStart.putExtra("number", "1");
        jumsooStart.putExtra("mp49", "0");
        jumsooStart.putExtra("name", "설교퀴즈");
        startActivity(jumsooStart);
        finish();
    }
}
