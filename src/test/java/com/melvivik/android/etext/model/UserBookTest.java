/*
 * Checks UserBook by parsing the student.xml fixture with Simple XML's Persister and testing the
 * first book it yields. One test removes a required attribute and expects the parse to fail. The
 * other checks the book's derived values and how its setters change them.
 */
package com.melvivik.android.etext.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.core.ValueRequiredException;

public class UserBookTest {

    /**
     * The path is relative, so the tests must run with the project root as the working directory.
     */
    private static String studentXml() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/data/userbooks/student.xml")), StandardCharsets.UTF_8);
    }

    private static UserBook read(String xml) throws Exception {
        return new Persister().read(UserBook.UserBookList.class, xml).getUserBooks().get(0);
    }

    @Test
    public void missingRequiredAttributeFailsTheParse() throws Exception {
        // Dropping the roletypeid attribute, with its leading space, makes Persister throw, which
        // shows the attribute is required.
        assertThrows(ValueRequiredException.class, () -> read(studentXml().replace(" roletypeid=\"2\"", "")));
    }

    @Test
    public void bookRules() throws Exception {
        UserBook book = read(studentXml());
        assertTrue(book.isDownloadable());
        assertFalse(book.hasNoLimit());
        book.setNoLimit(true);
        assertTrue(book.hasNoLimit());
        assertEquals("Smith, Jane; ...", book.getAuthorsString());
        assertEquals("Jane Smith, Ravi Kumar", book.getFullAuthorsString());
        assertEquals(UserBook.SUBSCRIPTION_STATUS_EXPIRING, book.getSubscriptionStatus());
        book.setExpired(true);
        assertEquals(UserBook.SUBSCRIPTION_STATUS_EXPIRED, book.getSubscriptionStatus());
        assertEquals(501, book.getLastAccessedCourseId());
        // A course id of 0 reads back as -1.
        book.setLastAccessedCourseId(0);
        assertEquals(-1, book.getLastAccessedCourseId());
        // Port 8642 is the local stub server's PORT.
        assertEquals("http://localhost:8642/ebookassets/ebook1001/images/thumbnail.png", book.getEbookThumbnailUrl());
        // With no server URL, both asset-derived URLs come back null.
        book.setBookServerUrl(null);
        assertNull(book.getEbookAssetsUrl());
        assertNull(book.getEbookThumbnailUrl());
    }
}
