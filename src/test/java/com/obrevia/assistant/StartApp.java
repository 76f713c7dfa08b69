/*
 * Opens the home activity under Robolectric the way the launcher would, waits for content, then
 * reports it twice: the visible texts on standard output and a rendered PNG. It relies on
 * AppTestBase for the local server and on waitUntil to pump the main looper while replies arrive.
 */
package com.obrevia.assistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.ui.ktActivities.NewHomeKtActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app under Robolectric, its host here, opened through its
 * launcher intent against the server stand-in; prints what the home screen shows and writes a
 * PNG of it to target/home-screen.png. Not part of the test suite (run it with -Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The intent comes from the package manager, so the activity receives what the manifest's
        // launcher entry resolves to.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(NewHomeKtActivity.class, launcher).setup().get();
        RecyclerView widgets = home.findViewById(R.id.homePageWidgetRecyclerView);
        View minimalSteps = home.findViewById(R.id.layoutMinimalSteps);
        // Either signal ends the wait: widgets in the list, or the layoutMinimalSteps view shown
        // instead. If neither appears within 10 s, the run fails.
        waitUntil(() -> widgets.getAdapter().getItemCount() > 0 || minimalSteps.getVisibility() == View.VISIBLE);
        View root = home.getWindow().getDecorView();
        // Exact measure and layout give the view tree a definite 1080 x 2340 pixel size, matching
        // the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        System.out.println("=== " + home.getClass().getSimpleName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        // The stream is closed even if compress fails. The target directory must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree. Texts print in depth-first
        // child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
