package com.melvivik.android.etext.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user book that is open, with its courses and its active course.
 */
public class ActiveBook
{
	private final UserBook userBook;
	private final List<Course> courses = new ArrayList<Course>();
	private Course activeCourse = new Course();

	/**
	 * Keeps those of the user's courses that belong to this user book. The active course is the
	 * one whose id is the user book's last accessed course id, else the empty course.
	 */
	public ActiveBook(UserBook userBook, List<Course> userCourses) {
		this.userBook = userBook;
		for (Course course : userCourses) {
			if (course.getUserBookId() == userBook.getUserBookId()) {
				courses.add(course);
				if (course.getCourseId() == userBook.getLastAccessedCourseId()) {
					activeCourse = course;
				}
			}
		}
	}

	public UserBook getUserBook() { return userBook; }

	public List<Course> getCourses() { return courses; }

	public Course getActiveCourse() { return activeCourse; }

	public void setActiveCourse(Course course) {
		activeCourse = course;
		userBook.setLastAccessedCourseId(course.getCourseId());
	}

	public boolean hasAudioSyncButton() { return userBook.getBook().hasAudioSyncButton(); }

	public BookSettings getSettings() { return userBook.getBook().getSettings(); }
}
