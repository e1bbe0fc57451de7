/*
 * Drives the master pane of the settings screen: it shows the current book's thumbnail, title,
 * edition, author and course details, and a list of sections whose selected row decides which
 * fragment fills the container R.id.settings_activity_detail_fragment. The selected row index in
 * currentPosition is the shared state: onCreateView uses it to show the matching detail fragment,
 * the list adapter uses it to highlight a row, and the click listener updates it. Instructor
 * status is read in onCreateView before the adapter is built in onActivityCreated, so both the set
 * of rows and the index mapping depend on it. The thumbnail arrives later through the
 * ImageReceiver callbacks.
 */
package com.melvivik.android.etext.controller.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.datastore.DataStore;
import com.melvivik.android.etext.datastore.SimpleImageDownloader;
import com.melvivik.android.etext.model.ActiveBook;
import com.melvivik.android.etext.model.Course;
import com.melvivik.android.etext.util.Log;

import java.util.ArrayList;

public class MasterFragment extends Fragment implements SimpleImageDownloader.ImageReceiver {

    private static final String TAG = "MasterFragment";
    /**
     * Index of the selected row in the chooser list, not a fixed section id; its meaning depends
     * on instructor (see showCurrentPosition). Starts at row 0, the course list.
     */
    int currentPosition = 0;
    /**
     * Set from the application in onCreateView; it must be set before showCurrentPosition runs and
     * before ChooserAdapter is built, since both branch on it.
     */
    private boolean instructor;
    TextView title, edition, author, courseId, courseName, bookId;
    ImageView thumbnail;
    private ListView chooser;

    public static MasterFragment newInstance() {
        MasterFragment fragment = new MasterFragment();
        // The fragment is not destroyed when the orientation changes and stays as it was before the
        // configuration change.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_master_fragment, null);
        PearsonApplication app = ((PearsonApplication) MasterFragment.this.getActivity().getApplication());
        instructor = app.isInstructor();
        thumbnail = (ImageView) root.findViewById(R.id.book_thumbnail);
        title = (TextView) root.findViewById(R.id.book_title);
        edition = (TextView) root.findViewById(R.id.book_edition);
        author = (TextView) root.findViewById(R.id.book_author);
        courseId = (TextView) root.findViewById(R.id.course_id);
        courseName = (TextView) root.findViewById(R.id.course_name);
        bookId = (TextView) root.findViewById(R.id.book_id);
        chooser = (ListView) root.findViewById(R.id.chooser);
        // Attaches the detail fragment for the current row as soon as the views exist; because the
        // instance is retained, a recreated view keeps the earlier selection instead of going back
        // to the course list.
        showCurrentPosition();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be SettingsActivity; any other activity makes this cast throw.
        SettingsActivity settingsActivity = (SettingsActivity) MasterFragment.this.getActivity();
        DataStore ds = ((PearsonApplication) settingsActivity.getApplication()).getDataStore();
        ActiveBook ab = ((PearsonApplication) settingsActivity.getApplication()).getCurrentBook();
        ds.downloadBookThumbnail(ab.getUserBook(), thumbnail, this);
        // The stored title may carry HTML markup or entities, so it is converted to plain text
        // before display.
        title.setText(Html.fromHtml(ab.getUserBook().getBook().getTitle()).toString());
        edition.setText(ab.getUserBook().getBook().getBookEditionNumber());
        author.setText(ab.getUserBook().getFullAuthorsString());
        updateCourseInfo();
        final ChooserAdapter chooserAdapter = new ChooserAdapter();
        chooser.setAdapter(chooserAdapter);
        chooser.setVerticalScrollBarEnabled(true);
        chooser.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
        chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pops the top back-stack entry before switching sections, then records the row,
                // redraws the list so the highlight moves, and shows the matching detail fragment.
                MasterFragment.this.getFragmentManager().popBackStack();
                MasterFragment.this.currentPosition = position;
                chooserAdapter.notifyDataSetChanged();
                MasterFragment.this.showCurrentPosition();
            }
        });
    }

    /**
     * Maps the row index to a section. For a student the rows are courses (0) and personal
     * settings (1); for an instructor they are courses (0), roster (1) and personal settings (2).
     * So position 1 means personal settings only when instructor is false, and an instructor's
     * position 1 falls through to the roster.
     */
    void showCurrentPosition() {
        if (currentPosition == 0) {
            showCourseList();
        } else if ((currentPosition == 1 && !instructor) || currentPosition == 2) {
            showPersonalSettings();
        } else {
            showStudentRoster();
        }
    }

    /**
     * Fills the three course lines from the application's current book and its active course; it
     * reads getActivity, so the fragment must be attached when this is called.
     */
    public void updateCourseInfo() {
        ActiveBook book = ((PearsonApplication) MasterFragment.this.getActivity().getApplication()).getCurrentBook();
        Course course = book.getActiveCourse();

        courseId.setText(getString(R.string.etext_course_id) + ": "
                + course.getDisplayCourseIdForDisplay(getActivity()));

        courseName.setText(getString(R.string.active_course) +": "
                + course.getCourseNameForDisplay(getActivity()));

        bookId.setText(getString(R.string.book_id) + ": " + book.getUserBook().getBook().getBookId());
    }

    private void showPersonalSettings() {
        String tag = PersonalSettingsFragment.class.getName();
        // The tag is the class name, so a detail fragment of this kind that is already present is
        // left in place rather than replaced by a fresh instance; only a different section causes
        // a replace.
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            Fragment fragment = PersonalSettingsFragment.newInstance();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.settings_activity_detail_fragment, fragment, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    private void showStudentRoster() {
        String tag = StudentRosterFragment.class.getName();
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            Fragment fragment = StudentRosterFragment.newInstance(null);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.settings_activity_detail_fragment, fragment, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    private void showCourseList() {
        String tag = CourseListFragment.class.getName();
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            Fragment fragment = CourseListFragment.newInstance(instructor);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.settings_activity_detail_fragment, fragment, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    @Override
    public void onImageReceived(SimpleImageDownloader.ImageRequest request, Bitmap image) {
        // Only a request whose tag is an ImageView is handled, and the bitmap is set on that view.
        Object tag = request.getTag();
        final Context context = MasterFragment.this.getActivity();
        if (tag instanceof ImageView) {
            final ImageView iv = (ImageView) tag;
            Activity a = MasterFragment.this.getActivity();
            // If the fragment is no longer attached the image is dropped; otherwise the view
            // update is posted to the UI thread, as the callback may arrive on another thread.
            if (a != null) {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageDrawable(new BitmapDrawable(context.getResources(), image));

                    }
                });
            }
        }

    }

    @Override
    public void onImageError(SimpleImageDownloader.ImageRequest request, Exception e) {
        // Failures are only logged; the thumbnail view keeps whatever it showed before.
        Log.e(TAG, "Error downloading book thumbnail from URL " + request.getUrl(), e);
    }

    /**
     * Builds the chooser rows in the order that showCurrentPosition assumes; adding, removing or
     * reordering a row means changing that mapping too.
     */
    private class ChooserAdapter extends BaseAdapter {

        private final ArrayList<Choice> choices = new ArrayList<Choice>();

        public ChooserAdapter() {
            choices.add(new Choice(R.drawable.ico_my_courses, R.string.settings_master_list_item_title_my_courses));
            if (instructor) {
                choices.add(new Choice(R.drawable.ico_student_roster, R.string.settings_master_list_item_title_student_roster));
            }
            choices.add(new Choice(R.drawable.ico_personal, R.string.settings_master_list_item_title_personal_settings));
        }

        public int getCount() {
            return choices.size();
        }

        public Object getItem(int i) {
            return choices.get(i);
        }

        public long getItemId(int i) {
            // Row ids are just positions, as the rows form a fixed list.
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so each row is rebuilt from its Choice and
            // currentPosition; notifyDataSetChanged after a click is enough to move the arrow and
            // grey highlight.
            FrameLayout view = (FrameLayout) LayoutInflater.from(MasterFragment.this.getActivity()).inflate(R.layout.settings_master_list_item, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.settings_master_list_item_icon);
            TextView title = (TextView) view.findViewById(R.id.settings_master_list_item_title);
            FrameLayout arrow = (FrameLayout) view.findViewById(R.id.settings_arrow);
            FrameLayout highlight = (FrameLayout) view.findViewById(R.id.settings_master_list_item_highlight_area);
            Choice c = choices.get(position);
            icon.setImageResource(c.imageId);
            title.setText(c.textId);
            if (position == currentPosition) {
                arrow.setVisibility(View.VISIBLE);
                highlight.setBackgroundColor(Color.LTGRAY);
            } else {
                arrow.setVisibility(View.INVISIBLE);
                highlight.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }

        /**
         * Pairs a drawable resource id with a string resource id for one row.
         */
        private class Choice {

            public int imageId;
            public int textId;

            public Choice(int image, int text) {
                this.imageId = image;
                this.textId = text;
            }
        }
    }
}
