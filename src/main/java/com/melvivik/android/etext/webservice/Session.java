/*
 * Maps the session element that the server returns on sign-in; all three children are required, so
 * an answer without one of them fails to read.
 */
package com.melvivik.android.etext.webservice;

import com.melvivik.android.etext.model.Course;
import com.melvivik.android.etext.model.User;
import com.melvivik.android.etext.model.UserSessionInfo;
import com.melvivik.android.etext.model.XmlDerivedObject;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * What the server answers to a sign-in: the user's names, the user and the user's courses.
 */
@Root(name = "session")
public class Session extends XmlDerivedObject
{
	@Element(name = "usersessioninfo")
	private UserSessionInfo sessionInfo;

	@Element(name = "user")
	private User user;

	/**
	 * Courses for all of the user's books; ActiveBook keeps only those whose user book id matches
	 * the opened book.
	 */
	@ElementList(name = "courses")
	private List<Course> courses;

	public UserSessionInfo getSessionInfo() { return sessionInfo; }

	public User getUser() { return user; }

	public List<Course> getCourses() { return courses; }
}
