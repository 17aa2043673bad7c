/*
 * Stand-in for the outside text-art library's editor: a text box (tag "text") and a Done button
 * (tag "done"). Done renders the text onto a transparent PNG in the app's cache folder and returns
 * the file's absolute path as extra "textimgurl"; blank text is refused with a message.
 */
package com.km.textartlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextArtLibActivity extends Activity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setSingleLine(true);
        text.setHint("Type your text");
        text.setTag("text");
        layout.addView(text);
        Button done = new Button(this);
        done.setText("Done");
        done.setTag("done");
        done.setOnClickListener(v -> done());
        layout.addView(done);
        setContentView(layout);
    }

    private void done() {
        String typed = text.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(getCacheDir(), "textart_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            render(typed).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the text", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
        finish();
    }

    private static Bitmap render(String typed) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.rgb(229, 57, 53));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = (int) Math.ceil(paint.measureText(typed)) + 8;
        int height = metrics.bottom - metrics.top + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(typed, 4, 4 - metrics.top, paint);
        return bitmap;
    }
}
