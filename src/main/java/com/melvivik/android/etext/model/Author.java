/*
 * Maps an author element of the server's XML, where both names are required attributes.
 */
package com.melvivik.android.etext.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "author")
public class Author extends XmlDerivedObject
{
	@Attribute(name = "firstname")
	private String firstName;

	@Attribute(name = "lastname")
	private String lastName;

	public String getFirstName() { return firstName; }

	public String getLastName() { return lastName; }
}
