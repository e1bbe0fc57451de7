/*
 * Shows one row per student of a course, as "first last, e-mail", reading the course when the
 * activity is created.
 */
package com.melvivik.android.etext.controller.settings;

import android.app.ListFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.model.Course;
import com.melvivik.android.etext.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a course, by name and e-mail.
 */
public class StudentRosterFragment extends ListFragment {

    /**
     * Null means the active course, looked up in onActivityCreated rather than in newInstance, so
     * a roster made after a new course is picked lists that course's students.
     */
    private Course course;

    /**
     * @param course the course to list, or null for the current book's active course when shown
     */
    public static StudentRosterFragment newInstance(Course course) {
        StudentRosterFragment fragment = new StudentRosterFragment();
        fragment.course = course;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Course shown = course != null ? course
                : ((PearsonApplication) getActivity().getApplication()).getCurrentBook().getActiveCourse();
        List<String> rows = new ArrayList<String>();
        for (User student : shown.getStudents()) {
            // Rows follow the order of the course's student list.
            rows.add(student.getFirstName() + " " + student.getLastName() + ", " + student.getEmail());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
