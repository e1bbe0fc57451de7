/*
 * Maps one "userbook" XML element onto an object with the Simple XML framework: annotated fields
 * are filled from attributes and child elements, and the accessors expose them. Yes/no text
 * attributes are stored as raw strings and turned into booleans by the static yes/no helpers on
 * each read and write. Author display strings are built lazily from the author list and cached in
 * fields. Asset and thumbnail URLs are derived from the book server URL and the nested
 * DataStoreBook. The nested UserBookList reads a whole list of these elements.
 */
package com.melvivik.android.etext.model;

import com.melvivik.android.etext.datastore.DataStoreBook;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Provides all relevant user book data, including any associated DataStoreBook data.
 *
 */
@Root(name = "userbook")
public class UserBook extends XmlDerivedObject
{
	public static final String SUBSCRIPTION_STATUS = "SubscriptionStatus";
	public static final String SUBSCRIPTION_URL = "SubscriptionUrl";

	// User book subscription status constants
	public static final int SUBSCRIPTION_STATUS_OKAY = 0;
	/**
	 * These codes are what getSubscriptionStatus returns.
	 */
	public static final int SUBSCRIPTION_STATUS_EXPIRING = 1;
	public static final int SUBSCRIPTION_STATUS_EXPIRED = 2;
	
	// XML data: Direct member attributes
	@Attribute(name = "userbookid")
	private int userBookId;
	
	@Attribute(name = "roletypeid")
	private int roleTypeId;
	
	@Attribute(name = "istrial")
	private boolean trial;

	/**
	 * Kept as the raw yes/no text from the XML; isDownloadable and setDownloadable convert it to
	 * and from a boolean.
	 */
	@Attribute(name = "isdownloadable")
	private String downloadable;

	@Attribute(name="isexpiringwithinwarningperiod")
	private boolean expiringWithinWarningPeriod;

	@Attribute(name="isexpired")
	private boolean expired;
	
	@Attribute(name="subscriptionurl", required=false)
	private String subscriptionUrl;

    @Attribute(name="registrationurl")
    private String registrationUrl;

	/**
	 * Optional, so a missing attribute leaves the field at 0, which getLastAccessedCourseId
	 * reports as -1.
	 */
	@Attribute(name="lastaccessedcourseid", required=false)
	private int lastAccessedCourseId;

	@Attribute(name="noofdownloadblechapters")
	private int noOfDownloadbleChapters;

	/**
	 * Raw yes/no text read through hasNoLimit and written through setNoLimit.
	 */
	@Attribute(name="isnolimit")
	private String noLimit;
	
	@Attribute(name="lastmodifieddate")
	private String lastModifiedDate;

	@Attribute(name="userbooklastmodifieddate")
	private String userBookLastModifiedDate;
	
	@Attribute(name="userbookscenariolastmodifieddate")
	private String userBookScenarioLastModifiedDate;
	
	@Attribute(name="expirationdate")
	private String expirationdate;
	
	@Attribute(name="bookserverurl", required=false)
	private String bookServerUrl;
	
	@Attribute(name="isAssetsDownloadable")
	private String isAssetsDownloadable;
	
	@Attribute(name="localsessionid", required=false)
	private String localSessionId;
	
	/**
	 * Has no Simple annotation, so the serializer neither reads nor writes it; it is set only
	 * through its setter.
	 */
	private int bookServerUserBookId;

	public int getUserBookId() {
		return userBookId;
	}

	public void setUserBookId(int userBookId) {
		this.userBookId = userBookId;
	}

	/**
	 * Get the last accessed course ID. An unset value (0) is replaced by -1.
	 */
	public int getLastAccessedCourseId() 
	{ 
		// Reading changes the field: once 0 is seen it is stored as -1, so this getter never
		// returns 0, even after setLastAccessedCourseId(0).
		if (this.lastAccessedCourseId == 0)
		{
			setLastAccessedCourseId(-1);
		}
		
		return this.lastAccessedCourseId;
	}

	/**
	 * Set the last accessed course ID.
	 * 
	 * @param lastAccessedCourseId
	 */
	public void setLastAccessedCourseId(int lastAccessedCourseId) {
		this.lastAccessedCourseId = lastAccessedCourseId;
	}

	/**
	 * Get the user's role type ID for this user book.
	 */
	public int getRoleTypeId() { return roleTypeId; }

	/**
	 * Set the user's role type ID for this user book.
	 * 
	 * @param roleTypeId
	 */
	public void setRoleTypeId(int roleTypeId) { this.roleTypeId = roleTypeId; }
	
	public boolean isTrial() { return trial; }

	public void setTrial(boolean trial) { this.trial = trial; }
	
	public boolean isExpiringWithinWarningPeriod() { return expiringWithinWarningPeriod; }
	
	public void setExpiringWithinWarningPeriod(boolean expiringWithinWarningPeriod) { this.expiringWithinWarningPeriod = expiringWithinWarningPeriod; }
	
	public boolean isExpired() { return expired; }
	
	public void setExpired(boolean expired) { this.expired = expired; }
	
	public String getSubscriptionUrl() { return subscriptionUrl; }

	public void setSubscriptionUrl(String subscriptionUrl) { this.subscriptionUrl = subscriptionUrl; }

    public String getRegistrationUrl() { return registrationUrl; }

    public void setRegistrationURL(String registrationUrl) { this.registrationUrl = registrationUrl; }
	
	public boolean isDownloadable() { return UserBook.yesNoBooleanStringToBoolean(this.downloadable); }

	public void setDownloadable(boolean downloadable) {
		this.downloadable = UserBook.booleanToYesNoBooleanString(downloadable);
	}

	public boolean hasNoLimit() {
		return yesNoBooleanStringToBoolean(noLimit);
	}

	public void setNoLimit(boolean noLimit) {
		this.noLimit = booleanToYesNoBooleanString(noLimit);
	}

	public int getNoOfDownloadbleChapters() {
		return noOfDownloadbleChapters;
	}

	public void setNoOfDownloadbleChapters(int noOfDownloadbleChapters) {
		this.noOfDownloadbleChapters = noOfDownloadbleChapters;
	}

    /**
     * Optional child element, so book can be null; the URL builders below check for that before
     * use.
     */
    @Element(required=false)
	DataStoreBook book;
	
	public DataStoreBook getBook() {
		return book;
	}

	public void setBook(DataStoreBook book) {
		this.book = book;
	}
	
	 @ElementList(required=false)
	 private List<Isbn> isbns;

    @ElementList(required=false)
	private List<Author> authors;

	public void setAuthors(List<Author> authors) {
		this.authors = authors;
	}

	public List<Author> getAuthors() {
		return this.authors;
	}
	
	/**
	 * Cache for getAuthorsString; setAuthors does not reset it, while setAuthorsString replaces it
	 * directly.
	 */
	private String authorsString;
	
	public String getAuthorsString() {
		if (this.authorsString != null) {
			return this.authorsString;
		}
		// The empty string is stored before the list is checked, so a null or empty author list is
		// cached as "" and is not rebuilt on later calls.
		this.authorsString = "";
		if(authors != null && authors.size()>0){
			Author firstAuthor = authors.get(0);
			// Only the first author is named. With authors Smith/John and Doe/Jane the result is
			// "Smith, John; ...".
			if(firstAuthor != null && !firstAuthor.getLastName().equals("")){
				this.authorsString += firstAuthor.getLastName();
			}
			if(!firstAuthor.getFirstName().equals("")){
				this.authorsString += ", " +firstAuthor.getFirstName();
			}
			// Any further authors are shown only as the "; ..." marker.
			if(authors.size() > 1){
				this.authorsString += "; ...";
			}
		}
		return this.authorsString;
	}
	
	/**
	 * Maps the two server flags to one of the three status codes.
	 */
	public int getSubscriptionStatus() {
        int status = SUBSCRIPTION_STATUS_OKAY;
        
        // Expired is checked first, so when both flags are true the result is
        // SUBSCRIPTION_STATUS_EXPIRED (2), not EXPIRING (1).
        if (isExpired())
            status = SUBSCRIPTION_STATUS_EXPIRED;
        else if (isExpiringWithinWarningPeriod())
            status = SUBSCRIPTION_STATUS_EXPIRING;
            
        return status;
    }
	
	/**
	 * Cache for getFullAuthorsString, filled on first call.
	 */
	private String fullAuthorsString;

	public String getFullAuthorsString() {
		if (this.fullAuthorsString != null) {
			return this.fullAuthorsString;
		}
		// As with the short form, "" is cached when there are no authors.
		this.fullAuthorsString = "";
		if(authors != null && authors.size()>0){
			StringBuilder b = new StringBuilder();
			boolean first = true;
			for (Author a : authors) {
				if (!first) {
					b.append(", ");
				}
				// Each author is written as first name then last name, both trimmed, joined by ",
				// ". For example, John Smith and Jane Doe give "John Smith, Jane Doe".
				b.append(a.getFirstName().trim() + " " + a.getLastName().trim());
				first = false;
			}
			this.fullAuthorsString = b.toString();
		}
		return this.fullAuthorsString;
	}

	public void setAuthorsString(String authorsString) {
		this.authorsString = authorsString;
	}

	public void setFullAuthorsString(String fullAuthorsString) {
		this.fullAuthorsString = fullAuthorsString;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	
	public String getUserBookLastModifiedDate() {
		return userBookLastModifiedDate;
	}

	public void setUserBookLastModifiedDate(String userBookLastModifiedDate) {
		this.userBookLastModifiedDate = userBookLastModifiedDate;
	}
	
	public String getUserBookScenarioLastModifiedDate() {
		return userBookScenarioLastModifiedDate;
	}

	public void setUserBookScenarioLastModifiedDate(
			String userBookScenarioLastModifiedDate) {
		this.userBookScenarioLastModifiedDate = userBookScenarioLastModifiedDate;
	}

	public String getExpirationdate() {
		return expirationdate;
	}

	public void setExpirationdate(String expirationdate) {
		this.expirationdate = expirationdate;
	}
	
	public String getBookServerUrl() {
		return bookServerUrl;
	}

	public void setBookServerUrl(String bookServerUrl) {
		this.bookServerUrl = bookServerUrl;
	}

    /**
     * Returns null unless the server URL, the book and its global ID are all present. With server
     * URL "S" and global ID 42 it gives "S/ebookassets/ebook42".
     */
    public String getEbookAssetsUrl() {
        String url = null;
		if(bookServerUrl != null && book != null && book.getGlobalBookId() != null){
            url = bookServerUrl+"/ebookassets/ebook" + book.getGlobalBookId();
		} 
        return url;
    }
	
	public String getEbookThumbnailUrl() {
        String url = null;
		String assetsUrl = getEbookAssetsUrl();
		// A non-null assets URL means book was non-null inside getEbookAssetsUrl, so book can be
		// dereferenced here without its own null check.
		if (assetsUrl != null && book.getThumbnailArtRelativeURL() != null) {
            // The relative path is appended directly, with no separator added.
            url = assetsUrl + book.getThumbnailArtRelativeURL();
		}
        return url;
    }
	
	public String getLocalSessionId() {
		return localSessionId;
	}

	public void setLocalSessionId(String localSessionId) {
		this.localSessionId = localSessionId;
	}

	public int getBookServerUserBookId() {
		return bookServerUserBookId;
	}

	public void setBookServerUserBookId(int bookServerUserBookId) {
		this.bookServerUserBookId = bookServerUserBookId;
	}
	
	/**
	 * Returns the raw yes/no text; isAssetsDownloadable gives the boolean form.
	 */
	public String getIsAssetsDownloadable() {
		return isAssetsDownloadable;
	}

	public void setIsAssetsDownloadable(Boolean isAssetsDownloadable) {
		this.isAssetsDownloadable = booleanToYesNoBooleanString(isAssetsDownloadable);
	}
	
	/**
	 * Returns whether assets for this book are downloadable.
	 */
	public boolean isAssetsDownloadable() {
		return UserBook.yesNoBooleanStringToBoolean(this.isAssetsDownloadable);
	}

	/**
	 * Holds the attributes of one "isbn" child element. It has no accessors here, so the values
	 * are only available to the serializer. The unnamed "type" attribute takes its XML name from
	 * the field name.
	 */
	@Root(name="isbn")
	public static class Isbn extends XmlDerivedObject
	{
		@Attribute(name="displayisbn")
		private String displayIsbn;
		
		@Attribute(name="isbntypeid")
		private String isbnTypeId;
		
		@Attribute
		private String type;
		
		
	}
	
	/**
	 * Root wrapper for parsing a list of user books in one document.
	 */
	@Root(name="userbooklist")
	public static class UserBookList extends XmlDerivedObject
	{
		/**
		 * Inline means each "userbook" element sits directly under "userbooklist", with no extra
		 * wrapping element. Each one is read as a full UserBook.
		 */
		@ElementList(inline=true)
		private List<UserBook> userBooks;

		public List<UserBook> getUserBooks() {
			return userBooks;
		}

		public void setUserBooks(List<UserBook> userBooks) {
			this.userBooks = userBooks;
		}
	}
}
