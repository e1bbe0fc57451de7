/*
 * Shows the user's account name and email and the per-book personal settings: a text audio
 * checkbox and, for students whose book settings name a default highlight colour, three highlight
 * colour buttons. Views are looked up and the colour lists created in onCreateView;
 * onActivityCreated then fills them from the current session and the current book, so it relies on
 * the views already existing. The colour names, button images and buttons share one index, 0 to 2,
 * which the click listener uses to pick the new default colour, save it through the data store and
 * move the grey selection background.
 */
package com.melvivik.android.etext.controller.settings;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.model.BookSettings;
import com.melvivik.android.etext.model.UserSessionInfo;
import com.melvivik.android.etext.webservice.Session;

import java.util.ArrayList;
import java.util.List;

public class PersonalSettingsFragment extends Fragment {

    private static final String TAG = "Personal Settings Fragment";

    private UserSessionInfo sessionInfo;
    private CheckBox etextAudioCheckbox;
    private TextView accountName, accountEmail, audioLabel, settingsLabel, highlightLabel;
    private ImageButton highlight1, highlight2, highlight3;
    /**
     * Colour names from the book settings, index i belonging to highlight button i+1; filled only
     * when the buttons are in use.
     */
    private List<String> highlightColors;
    /**
     * Drawable ids matched to highlightColors by index.
     */
    private List<Integer> highlightImages;

    public static PersonalSettingsFragment newInstance() {
        PersonalSettingsFragment fragment = new PersonalSettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_personal_fragment, null);
        accountName = (TextView) root.findViewById(R.id.name_value);
        accountEmail = (TextView) root.findViewById(R.id.email_value);
        settingsLabel = (TextView) root.findViewById(R.id.etext_settings_header);
        audioLabel = (TextView) root.findViewById(R.id.text_audio_heading);
        etextAudioCheckbox = (CheckBox) root.findViewById(R.id.text_audio_checkbox);
        highlightLabel = (TextView) root.findViewById(R.id.settings_highlight_label);
        highlight1 = (ImageButton) root.findViewById(R.id.settings_highlight_1);
        // All three buttons start with a transparent background; grey later marks the selected
        // default colour.
        highlight1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        highlight2 = (ImageButton) root.findViewById(R.id.settings_highlight_2);
        highlight2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        highlight3 = (ImageButton) root.findViewById(R.id.settings_highlight_3);
        highlight3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        highlightColors = new ArrayList<String>();
        highlightImages = new ArrayList<Integer>();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PearsonApplication app = (PearsonApplication) getActivity().getApplication();
        Session session = app.getWebService().getCurrentSession();
        sessionInfo = session.getSessionInfo();
        // Each name part is decoded from HTML separately and joined with a space, and the joined
        // text goes through Html.fromHtml once more before display.
        String name = Html.fromHtml(sessionInfo.getFirstName()) + " "
                + Html.fromHtml(sessionInfo.getLastName());
        accountName.setText(Html.fromHtml(name));
        accountEmail.setText(session.getUser().getEmail());

        // Starts from the book's stored flag; the listener is attached only after setChecked, so
        // this initial value triggers neither a save nor the activity callback.
        etextAudioCheckbox.setChecked(app.getCurrentBook().getUserBook().getBook().isAudioTextEnabled());
        etextAudioCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PearsonApplication app = (PearsonApplication) PersonalSettingsFragment.this.getActivity().getApplication();
                // Persists the new flag, then calls textAudioChanged on the host, which must be a
                // SettingsActivity or the cast throws.
                app.getDataStore().setBookAudioEnabled(isChecked);
                ((SettingsActivity)PersonalSettingsFragment.this.getActivity()).textAudioChanged();
            }
        });
        // Without an audio sync button the audio row is hidden; for instructors the settings
        // header is hidden too, as their highlight buttons are always hidden below.
        if (!app.getCurrentBook().hasAudioSyncButton()) {
            audioLabel.setVisibility(View.GONE);
            etextAudioCheckbox.setVisibility(View.GONE);
            if (app.isInstructor()) {
                settingsLabel.setVisibility(View.GONE);
            }
        }
        // Highlight buttons are hidden for instructors and for students whose settings have no
        // default colour, since with no default there is nothing to mark as selected.
        if (app.isInstructor()) {
            showHighlightColors(false);
        } else {
            BookSettings settings = app.getCurrentBook().getSettings();
            if (settings.getDefaultHighlightColor() == null) {
                showHighlightColors(false);
            } else {
                // All three buttons share one listener, which tells them apart by view id.
                highlight1.setOnClickListener(highlightSelected);
                highlight2.setOnClickListener(highlightSelected);
                highlight3.setOnClickListener(highlightSelected);
                highlightColors.add(settings.getHighlightColor1());
                highlightColors.add(settings.getHighlightColor2());
                highlightColors.add(settings.getHighlightColor3());
                for (String color : highlightColors) {
                        // Recognised names, in any case, are Blue, Green, Magenta, Red and Yellow.
                        // A null or other name adds ID_NULL, which shows no image, so that image i
                        // stays with slot i for the three get calls below.
                        if (color != null) {
                            if (color.equalsIgnoreCase("Blue")) {
                                highlightImages.add(R.drawable.highlight_blue);
                            } else if (color.equalsIgnoreCase("Green")) {
                                highlightImages.add(R.drawable.highlight_green);
                            } else if (color.equalsIgnoreCase("Magenta")) {
                                highlightImages.add(R.drawable.highlight_magenta);
                            } else if (color.equalsIgnoreCase("Red")) {
                                highlightImages.add(R.drawable.highlight_red);
                            } else if (color.equalsIgnoreCase("Yellow")) {
                                highlightImages.add(R.drawable.highlight_yellow);
                            } else {
                                highlightImages.add(Resources.ID_NULL);
                            }
                        } else {
                            highlightImages.add(Resources.ID_NULL);
                        }
                }
                // The three gets rely on the loop having added exactly three entries, one per
                // colour slot.
                this.highlight1.setImageResource(highlightImages.get(0));
                this.highlight2.setImageResource(highlightImages.get(1));
                this.highlight3.setImageResource(highlightImages.get(2));
                // The getter returned non-null in the check above. The first slot whose name
                // equals it, ignoring case, gets the grey background; e.g. default "red" with
                // slots Yellow, Red, Blue marks button 2. With no match, no button is marked.
                String defaultColor = settings.getDefaultHighlightColor();
                if (defaultColor.equalsIgnoreCase(highlightColors.get(0))) {
                    highlight1.setBackgroundColor(Color.LTGRAY);
                } else if (defaultColor.equalsIgnoreCase(highlightColors.get(1))) {
                    highlight2.setBackgroundColor(Color.LTGRAY);
                } else if (defaultColor.equalsIgnoreCase(highlightColors.get(2))) {
                    highlight3.setBackgroundColor(Color.LTGRAY);
                }
            }
        }

    }

    /**
     * Sets the label and all three buttons to one visibility, GONE unless show is true.
     */
    private void showHighlightColors(boolean show) {
        int vis = View.GONE;
        if (show) {
            vis = View.VISIBLE;
        }
        highlightLabel.setVisibility(vis);
        highlight1.setVisibility(vis);
        highlight2.setVisibility(vis);
        highlight3.setVisibility(vis);
    }

    /**
     * Clears every button's background first, so only the clicked one ends up grey; the chosen
     * name is then stored as the default and saved through the data store, using the value read
     * back from the settings.
     */
    private View.OnClickListener highlightSelected = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            highlight1.setBackgroundColor(Color.TRANSPARENT);
            highlight2.setBackgroundColor(Color.TRANSPARENT);
            highlight3.setBackgroundColor(Color.TRANSPARENT);
            PearsonApplication app = (PearsonApplication) PersonalSettingsFragment.this.getActivity().getApplication();
            BookSettings settings = app.getCurrentBook().getSettings();

            if (v.getId() == R.id.settings_highlight_1) {
                highlight1.setBackgroundColor(Color.LTGRAY);
                settings.setDefaultHighlightColor(highlightColors.get(0));
            } else if (v.getId() == R.id.settings_highlight_2) {
                highlight2.setBackgroundColor(Color.LTGRAY);
                settings.setDefaultHighlightColor(highlightColors.get(1));
            } else if (v.getId() == R.id.settings_highlight_3) {
                highlight3.setBackgroundColor(Color.LTGRAY);
                settings.setDefaultHighlightColor(highlightColors.get(2));
            }
            app.getDataStore().saveUserBookSettings(true, app.getCurrentBook(), settings.getDefaultHighlightColor());
        }
    };
}
