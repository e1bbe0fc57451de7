/*
 * Drives the settings screen under Robolectric against the ReaderServer that signIn starts, using
 * the SettingsScreen helpers. Each test signs in, opens the first user book through the
 * application, launches SettingsActivity, taps chooser rows, and compares the text lines that
 * SettingsScreen.texts reads off a view tree. Within one test, every signIn and launch shares the
 * same application and its SharedPreferences, so a second personalSettings call shows what the
 * first one kept.
 */
package com.melvivik.android.etext.controller.settings;

import static com.melvivik.android.etext.SettingsScreen.await;
import static com.melvivik.android.etext.SettingsScreen.launch;
import static com.melvivik.android.etext.SettingsScreen.signIn;
import static com.melvivik.android.etext.SettingsScreen.tapRow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.SettingsScreen;
import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.model.BookSettings;
import com.melvivik.android.etext.model.UserBook;
import com.melvivik.android.etext.webservice.Session;
import com.melvivik.android.etext.webservice.WebService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The student's account name and e-mail; the account line must match the name exactly, accent
     * and apostrophe included.
     */
    private static final String ACCOUNT = "Zoë O'Neil", EMAIL = "zoe.oneil@example.edu";

    private static PearsonApplication app() {
        return (PearsonApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The chooser replaces this fragment on each tap, so the test checks it again after each one.
     */
    private static Fragment detail(SettingsActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.settings_activity_detail_fragment);
    }

    private static List<String> texts(SettingsActivity activity, int id) {
        return SettingsScreen.texts(activity.findViewById(id));
    }

    /**
     * Launches the screen and opens the "Personal settings" section, whose lines then fill the
     * detail pane.
     */
    private static SettingsActivity personalSettings(UserBook userBook) {
        SettingsActivity activity = launch(userBook);
        tapRow(activity, "Personal settings");
        return activity;
    }

    @Test
    public void signInReadsTheSessionAndTheBookList() throws Exception {
        UserBook book = signIn("student");
        WebService webService = app().getWebService();
        Session session = webService.getCurrentSession();
        assertEquals(EMAIL, session.getUser().getEmail());
        // The model keeps the title's markup; the header in the next test shows it as plain text.
        assertEquals("Principles of <i>Biology</i>", book.getBook().getTitle());
        assertEquals(2, book.getAuthors().size());
        app().openBook(book);
        assertSame(book, app().getCurrentBook().getUserBook());
        // 501 is the course whose id equals the user book's last accessed course id.
        assertEquals(501, app().getCurrentBook().getActiveCourse().getCourseId());
        // A refused sign-in throws, and the session object from before stays current.
        assertThrows(IOException.class, () -> webService.login("nobody", "secret"));
        assertSame(session, webService.getCurrentSession());
    }

    @Test
    public void headerShowsTheBookAndMyCoursesOpensFirst() throws Exception {
        SettingsActivity activity = launch(signIn("student"));
        // Indexes 1 to 8 run from the title through the last chooser row; the ▶ marks My courses,
        // the section that opens first.
        assertEquals(asList("Principles of Biology", "Third Edition", "Jane Smith, Ravi Kumar", "Course ID: BIO-101-A",
                "Active course: Biology 101", "Book ID: 3101", "- ico_my_courses My courses ▶", "- ico_personal Personal settings"),
                texts(activity, R.id.settings_master_fragment).subList(1, 9));
        assertTrue(detail(activity) instanceof CourseListFragment);
    }

    @Test
    public void bookWithoutActiveCourseShowsTheEmptyCourse() throws Exception {
        UserBook book = signIn("student");
        // No course of the student has id 999, so ActiveBook keeps the empty course, and both
        // course lines fall back to the no-course text.
        book.setLastAccessedCourseId(999);
        SettingsActivity activity = launch(book);
        assertEquals(asList("Course ID: None", "Active course: None"), texts(activity, R.id.settings_master_fragment).subList(4, 6));
    }

    @Test
    public void thumbnailArrivesInTheHeader() throws Exception {
        ImageView thumbnail = launch(signIn("student")).findViewById(R.id.book_thumbnail);
        assertTrue(await(() -> thumbnail.getDrawable() != null));
        // 60 by 80 is the size of the thumbnail image that the server sends.
        assertEquals(60, thumbnail.getDrawable().getIntrinsicWidth());
        assertEquals(80, thumbnail.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void failedThumbnailIsLoggedAndTheScreenOpens() throws Exception {
        // One round uses a URL the server does not answer with 200 and one uses null; each must
        // log under MasterFragment and still show the title.
        for (String server : new String[] {"http://localhost:8642/missing", null}) {
            // Cleared each round so that the first round's log entry cannot satisfy the second
            // round's wait.
            ShadowLog.clear();
            UserBook book = signIn("student");
            book.setBookServerUrl(server);
            SettingsActivity activity = launch(book);
            assertTrue(await(() -> !ShadowLog.getLogsForTag("MasterFragment").isEmpty()));
            assertEquals("Principles of Biology", texts(activity, R.id.settings_master_fragment).get(1));
        }
    }

    @Test
    public void tappedRowIsMarkedAndOpensItsSection() throws Exception {
        SettingsActivity student = launch(signIn("student"));
        tapRow(student, "Personal settings");
        assertTrue(detail(student) instanceof PersonalSettingsFragment);

        // Only the instructor's chooser has a "Student roster" row, which sits between the two
        // rows the student sees.
        SettingsActivity instructor = launch(signIn("instructor"));
        tapRow(instructor, "Student roster");
        ListView chooser = instructor.findViewById(R.id.chooser);
        assertEquals(asList("- ico_my_courses My courses", "- ico_student_roster Student roster ▶", "- ico_personal Personal settings"),
                texts(instructor, R.id.chooser));
        // Marked means a light gray background on the row's highlight area; row 1 is the roster
        // row.
        assertTrue(SettingsScreen.marked(chooser.getAdapter().getView(1, null, chooser).findViewById(R.id.settings_master_list_item_highlight_area)));
        assertTrue(detail(instructor) instanceof StudentRosterFragment);
        tapRow(instructor, "Personal settings");
        assertTrue(detail(instructor) instanceof PersonalSettingsFragment);
    }

    @Test
    public void pickingACourseMakesItActive() throws Exception {
        SettingsActivity activity = launch(signIn("student"));
        // The checked row is course 501, the active course when the book is opened.
        assertEquals(asList("- Biology 101 (BIO-101-A) [checked]", "- Biology Lab (BIO-101-L)"),
                texts(activity, R.id.settings_activity_detail_fragment));
        ((CourseListFragment) detail(activity)).getListView().performItemClick(null, 1, 1);
        assertEquals(502, app().getCurrentBook().getUserBook().getLastAccessedCourseId());
        assertEquals(asList("Course ID: BIO-101-L", "Active course: Biology Lab"), texts(activity, R.id.settings_master_fragment).subList(4, 6));
    }

    @Test
    public void rosterListsTheActiveCourseStudents() throws Exception {
        SettingsActivity activity = launch(signIn("instructor"));
        tapRow(activity, "Student roster");
        assertEquals(asList("- Zoë O'Neil, zoe.oneil@example.edu", "- Liam Chen, liam.chen@example.edu"),
                texts(activity, R.id.settings_activity_detail_fragment));
        // Picking the second course and reopening the roster builds a new roster fragment, which
        // resolves the new active course.
        tapRow(activity, "My courses");
        ((CourseListFragment) detail(activity)).getListView().performItemClick(null, 1, 1);
        tapRow(activity, "Student roster");
        assertEquals(asList("- Ava Patel, ava.patel@example.edu"), texts(activity, R.id.settings_activity_detail_fragment));
    }

    @Test
    public void personalSettingsShowAccountAudioAndDefaultColor() throws Exception {
        SettingsActivity activity = personalSettings(signIn("student"));
        // The empty-text checkbox gives "[x]" at index 4, and the three highlight slots fill
        // indexes 6 to 8, with the default color marked.
        assertEquals(asList(ACCOUNT, EMAIL, "eText settings", "Text audio", "[x]", "Default highlight color",
                "highlight_yellow", "highlight_green [marked]", "highlight_blue"), texts(activity, R.id.settings_activity_detail_fragment));
    }

    @Test
    public void textAudioChangeIsKeptAndReturned() throws Exception {
        SettingsActivity activity = personalSettings(signIn("student"));
        activity.findViewById(R.id.text_audio_checkbox).performClick();
        // The default of true makes a missing extra fail the check as well.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra(SettingsActivity.EXTRA_TEXT_AUDIO_ENABLED, true));
        // The second signIn reads a new user book with the server's audio flag, and openBook then
        // puts the kept false over it, so the box shows unchecked.
        assertEquals("[ ]", texts(personalSettings(signIn("student")), R.id.settings_activity_detail_fragment).get(4));
    }

    @Test
    public void tappedHighlightColorIsMarkedAndKept() throws Exception {
        SettingsActivity activity = personalSettings(signIn("student"));
        activity.findViewById(R.id.settings_highlight_3).performClick();
        assertEquals("highlight_blue [marked]", texts(activity, R.id.settings_activity_detail_fragment).get(8));
        // Reopening reads fresh book data again, so the blue mark can only come from the kept
        // default color.
        assertEquals(asList("highlight_yellow", "highlight_green", "highlight_blue [marked]"),
                texts(personalSettings(signIn("student")), R.id.settings_activity_detail_fragment).subList(6, 9));
    }

    @Test
    public void emptyOrUnknownHighlightSlotShowsNoImageInItsPlace() throws Exception {
        UserBook book = signIn("student");
        BookSettings settings = book.getBook().getSettings();
        // Set by reflection because BookSettings has no setters for its slots.
        setField(settings, "highlightColor1", null);
        setField(settings, "highlightColor3", "Purple");
        // A null slot and a color name with no image both show "no image", while the default slot
        // stays marked.
        assertEquals(asList("no image", "highlight_green [marked]", "no image"),
                texts(personalSettings(book), R.id.settings_activity_detail_fragment).subList(6, 9));
    }

    /**
     * getDeclaredField looks only at the target's own class, which is enough here because the
     * slots are declared in BookSettings.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void noAudioSyncButtonOrNoDefaultColorHidesTheirRows() throws Exception {
        // The instructor's first book shows only the account lines, with no eText settings
        // heading, audio row or color row.
        assertEquals(asList("María García", "maria.garcia@example.edu"),
                texts(personalSettings(signIn("instructor")), R.id.settings_activity_detail_fragment));
        UserBook book = signIn("student");
        // With no default color, the heading and audio row stay, and the color row and its slots
        // go.
        book.getBook().getSettings().setDefaultHighlightColor(null);
        assertEquals(asList(ACCOUNT, EMAIL, "eText settings", "Text audio", "[x]"),
                texts(personalSettings(book), R.id.settings_activity_detail_fragment));
    }
}
