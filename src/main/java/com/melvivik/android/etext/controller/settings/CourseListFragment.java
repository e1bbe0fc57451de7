/*
 * Lists the current book's courses as single-choice rows, each "name (display id)", and checks the
 * active one when the activity is created. A tap makes the tapped course active on the ActiveBook,
 * which also records it as the user book's last accessed course, then tells the MasterFragment in
 * the settings layout to refresh its course lines.
 */
package com.melvivik.android.etext.controller.settings;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.model.ActiveBook;
import com.melvivik.android.etext.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * The current book's courses, the active one checked. Picking one makes it the active course.
 */
public class CourseListFragment extends ListFragment {

    /**
     * The book's own course list, kept so that a tapped position maps back to a Course; the rows
     * are built from it in the same order.
     */
    private List<Course> courses;

    /**
     * Instructors and students see the same list.
     */
    public static CourseListFragment newInstance(boolean instructor) {
        return new CourseListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActiveBook book = ((PearsonApplication) getActivity().getApplication()).getCurrentBook();
        courses = book.getCourses();
        List<String> rows = new ArrayList<String>();
        for (Course course : courses) {
            rows.add(course.getCourseNameForDisplay(getActivity()) + " (" + course.getDisplayCourseIdForDisplay(getActivity()) + ")");
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, rows));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A book whose active course is the empty course has no row for it, so indexOf gives -1
        // here.
        getListView().setItemChecked(courses.indexOf(book.getActiveCourse()), true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((PearsonApplication) getActivity().getApplication()).getCurrentBook().setActiveCourse(courses.get(position));
        ((MasterFragment) getFragmentManager().findFragmentById(R.id.settings_master_fragment)).updateCourseInfo();
    }
}
