package com.melvivik.android.etext.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The signed-in user's names, as the server sends them: they may hold HTML entities.
 */
@Root(name = "usersessioninfo")
public class UserSessionInfo extends XmlDerivedObject
{
	@Attribute(name = "firstname")
	private String firstName;

	@Attribute(name = "lastname")
	private String lastName;

	public String getFirstName() { return firstName; }

	public String getLastName() { return lastName; }
}
