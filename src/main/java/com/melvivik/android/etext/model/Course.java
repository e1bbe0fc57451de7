package com.melvivik.android.etext.model;

import android.content.Context;

import com.melvivik.android.etext.R;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A course of the signed-in user for one of the user's books. A course made with new Course() is
 * the empty course, which stands in when the book has no active course.
 */
@Root(name = "course")
public class Course extends XmlDerivedObject
{
	@Attribute(name = "courseid")
	private int courseId;

	@Attribute(name = "userbookid")
	private int userBookId;

	@Attribute(name = "coursename")
	private String courseName;

	@Attribute(name = "displaycourseid")
	private String displayCourseId;

	@ElementList(required = false)
	private List<User> students = new ArrayList<User>();

	public int getCourseId() { return courseId; }

	public int getUserBookId() { return userBookId; }

	public List<User> getStudents() { return students; }

	public String getDisplayCourseIdForDisplay(Context context) {
		return displayCourseId != null ? displayCourseId : context.getString(R.string.no_course);
	}

	public String getCourseNameForDisplay(Context context) {
		return courseName != null ? courseName : context.getString(R.string.no_course);
	}
}
