package com.melvivik.android.etext.controller;

import android.app.Application;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.datastore.DataStore;
import com.melvivik.android.etext.model.ActiveBook;
import com.melvivik.android.etext.model.UserBook;
import com.melvivik.android.etext.webservice.WebService;

/**
 * Holds the web service, the data store and the open book.
 */
public class PearsonApplication extends Application {

    /**
     * The role type id of a user book that the user teaches with.
     */
    public static final int INSTRUCTOR_ROLE_TYPE_ID = 3;

    private WebService webService;
    private DataStore dataStore;
    private ActiveBook currentBook;

    @Override
    public void onCreate() {
        super.onCreate();
        webService = new WebService(getString(R.string.server_url));
        dataStore = new DataStore(this);
    }

    public WebService getWebService() {
        return webService;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public ActiveBook getCurrentBook() {
        return currentBook;
    }

    public boolean isInstructor() {
        return currentBook.getUserBook().getRoleTypeId() == INSTRUCTOR_ROLE_TYPE_ID;
    }

    /**
     * Opens the user book of the current session as the current book, with the user's kept
     * choices.
     */
    public void openBook(UserBook userBook) {
        currentBook = new ActiveBook(userBook, webService.getCurrentSession().getCourses());
        dataStore.loadUserBookSettings(currentBook);
    }
}
