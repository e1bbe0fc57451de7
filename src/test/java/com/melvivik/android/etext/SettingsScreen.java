package com.melvivik.android.etext;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.controller.settings.SettingsActivity;
import com.melvivik.android.etext.model.UserBook;
import com.melvivik.android.etext.webservice.WebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ReaderServer;

/**
 * The app's start, under Robolectric as its host: starts the stand-in server, signs in as -Duser
 * (student by default), opens that user's first book, launches SettingsActivity and prints what the
 * screen shows. -Dtap names a chooser row to tap first. -Dchange=true then toggles the text audio
 * box, taps an unmarked highlight color, opens the same user book again and prints the screen anew.
 * Not named *Test, so the default test run skips it: mvn -q test -Dtest=SettingsScreen
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreen {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", "student");
        SettingsActivity activity;
        try {
            activity = launch(signIn(user));
        } catch (IOException e) {
            System.out.println("Sign-in refused: " + e.getMessage());
            return;
        }
        System.out.println("Signed in as " + user);
        String tap = System.getProperty("tap");
        if (tap != null) {
            System.out.println(tapRow(activity, tap) ? "Tapped " + tap : "No row " + tap);
        }
        print(activity);
        if (Boolean.getBoolean("change")) {
            activity.findViewById(R.id.text_audio_checkbox).performClick();
            for (int id : new int[] {R.id.settings_highlight_1, R.id.settings_highlight_2, R.id.settings_highlight_3}) {
                if (!marked(activity.findViewById(id))) {
                    activity.findViewById(id).performClick();
                    break;
                }
            }
            System.out.println("Changed; the result for the opener: text audio "
                    + shadowOf(activity).getResultIntent().getBooleanExtra(SettingsActivity.EXTRA_TEXT_AUDIO_ENABLED, false));
            activity = launch(signIn(user));
            tapRow(activity, tap);
            System.out.println("Opened the book again");
            print(activity);
        }
    }

    /**
     * Starts the stand-in server, signs the user in and gives the user's first user book.
     */
    public static UserBook signIn(String user) throws Exception {
        ReaderServer.start();
        WebService webService = ((PearsonApplication) RuntimeEnvironment.getApplication()).getWebService();
        webService.login(user, "secret");
        return webService.getUserBookList().getUserBooks().get(0);
    }

    /**
     * Opens the user book and launches SettingsActivity, as the app joins them.
     */
    public static SettingsActivity launch(UserBook userBook) {
        ((PearsonApplication) RuntimeEnvironment.getApplication()).openBook(userBook);
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Runs the main looper's posted work until done is true, for five seconds at the most.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /**
     * Taps the chooser row with that title; false when there is none.
     */
    public static boolean tapRow(SettingsActivity activity, String title) {
        ListView chooser = activity.findViewById(R.id.chooser);
        for (int i = 0; i < chooser.getCount(); i++) {
            if (texts(chooser.getAdapter().getView(i, null, chooser)).contains(title)) {
                chooser.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /**
     * The shown texts of the view and its children, a line each; a list's rows come a line each.
     */
    public static List<String> texts(View view) {
        List<String> lines = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return lines;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                boolean checked = list instanceof ListView && ((ListView) list).isItemChecked(i);
                lines.add("- " + String.join(" ", texts(list.getAdapter().getView(i, null, list))) + (checked ? " [checked]" : ""));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof CheckBox) {
            lines.add((((CheckBox) view).isChecked() ? "[x]" : "[ ]") + ((CheckBox) view).getText());
        } else if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            int resource = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            String shown = resource > 0 ? view.getResources().getResourceEntryName(resource)
                    : image instanceof BitmapDrawable ? "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() : "no image";
            lines.add(shown + (marked(view) ? " [marked]" : ""));
        }
        return lines;
    }

    public static boolean marked(View view) {
        return view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == Color.LTGRAY;
    }

    private static void print(SettingsActivity activity) throws InterruptedException {
        final ImageView thumbnail = activity.findViewById(R.id.book_thumbnail);
        await(() -> thumbnail.getDrawable() != null);
        System.out.println("Settings screen:");
        for (String line : texts(activity.findViewById(R.id.settings_master_fragment))) {
            System.out.println("  " + line);
        }
        System.out.println("Detail pane:");
        for (String line : texts(activity.findViewById(R.id.settings_activity_detail_fragment))) {
            System.out.println("  " + line);
        }
    }
}
