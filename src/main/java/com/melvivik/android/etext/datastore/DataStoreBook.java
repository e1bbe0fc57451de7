/*
 * Maps a book element of the server's XML with Simple XML: ids, title, edition, thumbnail path,
 * two audio flags and a nested settings element. Of these, only the text audio flag has a setter.
 */
package com.melvivik.android.etext.datastore;

import com.melvivik.android.etext.model.BookSettings;
import com.melvivik.android.etext.model.XmlDerivedObject;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The book of a user book, with its audio flags and highlight settings.
 */
@Root(name = "book")
public class DataStoreBook extends XmlDerivedObject
{
	@Attribute(name = "bookid")
	private int bookId;

	/**
	 * Optional, like the thumbnail path below: when the attribute is absent the field stays null.
	 */
	@Attribute(name = "globalbookid", required = false)
	private String globalBookId;

	@Attribute(name = "title")
	private String title;

	@Attribute(name = "bookeditionnumber")
	private String bookEditionNumber;

	@Attribute(name = "thumbnailartrelativeurl", required = false)
	private String thumbnailArtRelativeURL;

	/**
	 * Required, as are bookid, title, edition and the text audio flag, so a book element that
	 * lacks one of them fails to read.
	 */
	@Attribute(name = "hasaudiosyncbutton")
	private boolean audioSyncButton;

	@Attribute(name = "isaudiotextenabled")
	private boolean audioTextEnabled;

	/**
	 * Starts as an empty BookSettings, so a book without a settings element still has one, with
	 * every color null.
	 */
	@Element(required = false)
	private BookSettings settings = new BookSettings();

	public int getBookId() { return bookId; }

	public String getGlobalBookId() { return globalBookId; }

	public String getTitle() { return title; }

	public String getBookEditionNumber() { return bookEditionNumber; }

	public String getThumbnailArtRelativeURL() { return thumbnailArtRelativeURL; }

	public boolean hasAudioSyncButton() { return audioSyncButton; }

	public boolean isAudioTextEnabled() { return audioTextEnabled; }

	public void setAudioTextEnabled(boolean audioTextEnabled) { this.audioTextEnabled = audioTextEnabled; }

	public BookSettings getSettings() { return settings; }
}
