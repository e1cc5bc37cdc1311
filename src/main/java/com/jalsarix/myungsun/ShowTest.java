package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The sermon quiz of the saved bulletin. Question N is image/quiz/N.jpg and its answer ("O" or
 * "X") the text of N.txt; a right answer leaves N.aaa in that folder, which the score screen
 * counts. After the last question the score screen opens. A try from question 1 starts without
 * the answers of an earlier one.
 */
public class ShowTest extends Activity {
    int number;
    String mp49, name, Save_Path;
    ImageView image;
    TextView question;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtest);

        // TabHostActivity1 sends no extras: question 1
        Intent intent = getIntent();
        number = Integer.parseInt(intent.hasExtra("number") ? intent.getStringExtra("number") : "1");
        mp49 = intent.hasExtra("mp49") ? intent.getStringExtra("mp49") : "0";
        name = intent.hasExtra("name") ? intent.getStringExtra("name") : "설교퀴즈";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator
                    + date() + File.separator + "image" + File.separator + "quiz";
        }

        if (number == 1) {
            for (int i = 0; i <= 20; i++) {
                new File(Save_Path + "/" + i + ".aaa").delete();
            }
        }

        image = (ImageView) findViewById(R.id.quiz_image);
        question = (TextView) findViewById(R.id.question);
        findViewById(R.id.btn_o).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("O");
            }
        });
        findViewById(R.id.btn_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("X");
            }
        });
        if (!new File(Save_Path + "/" + number + ".jpg").exists()) {
            // No bulletin on the device yet, e.g. TabHostActivity1 before any bulletin was opened
            question.setText("설교퀴즈가 없습니다.");
            findViewById(R.id.btn_o).setVisibility(View.GONE);
            findViewById(R.id.btn_x).setVisibility(View.GONE);
            return;
        }
        showQuestion();
    }

    /**
     * The folder name of the bulletin this quiz belongs to.
     */
    String date() {
        return GetNewJoobo.mostRecentDate;
    }

    Class<?> scoreScreen() {
        return CurlActivity_Jumsoo_NewT.class;
    }

    void showQuestion() {
        question.setText(name + " " + number + "번");
        image.setImageBitmap(BitmapFactory.decodeFile(Save_Path + "/" + number + ".jpg"));
    }

    void answer(String answer) {
        if (answer.equals(readAnswer())) {
            try {
                new FileOutputStream(Save_Path + "/" + number + ".aaa").close();
            } catch (IOException e) {
            }
        }
        if (new File(Save_Path + "/" + (number + 1) + ".jpg").exists()) {
            number++;
            showQuestion();
            return;
        }
        Intent intent = new Intent(this, scoreScreen());
        intent.putExtra("mp49", mp49);
        intent.putExtra("name", name);
        intent.putExtra("counter", String.valueOf(number));
        startActivity(intent);
        finish();
    }

    String readAnswer() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(Save_Path + "/" + number + ".txt")));
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.replace("\uFEFF", "").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
