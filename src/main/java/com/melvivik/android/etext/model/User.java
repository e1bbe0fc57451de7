package com.melvivik.android.etext.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A user: the signed-in one in a Session, or a student in a Course's roster.
 */
@Root(name = "user")
public class User extends XmlDerivedObject
{
	@Attribute(name = "email")
	private String email;

	@Attribute(name = "firstname", required = false)
	private String firstName;

	@Attribute(name = "lastname", required = false)
	private String lastName;

	public String getEmail() { return email; }

	public String getFirstName() { return firstName; }

	public String getLastName() { return lastName; }
}
