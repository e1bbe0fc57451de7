/*
 * Maps the optional settings element of a book; every attribute is optional and stays null when it
 * is absent.
 */
package com.melvivik.android.etext.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A book's highlight colors, by name, from the book's data. The default is null when the book has
 * none.
 */
@Root(name = "settings")
public class BookSettings extends XmlDerivedObject
{
	/**
	 * One of the three slots that the personal settings screen shows; a null slot, or a color it
	 * has no image for, shows as "no image" there.
	 */
	@Attribute(name = "highlightcolor1", required = false)
	private String highlightColor1;

	@Attribute(name = "highlightcolor2", required = false)
	private String highlightColor2;

	@Attribute(name = "highlightcolor3", required = false)
	private String highlightColor3;

	/**
	 * DataStore.loadUserBookSettings puts the user's kept color over this value.
	 */
	@Attribute(name = "defaulthighlightcolor", required = false)
	private String defaultHighlightColor;

	public String getHighlightColor1() { return highlightColor1; }

	public String getHighlightColor2() { return highlightColor2; }

	public String getHighlightColor3() { return highlightColor3; }

	public String getDefaultHighlightColor() { return defaultHighlightColor; }

	public void setDefaultHighlightColor(String defaultHighlightColor) { this.defaultHighlightColor = defaultHighlightColor; }
}
