package com.melvivik.android.etext.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.melvivik.android.etext.controller.PearsonApplication;
import com.melvivik.android.etext.model.ActiveBook;
import com.melvivik.android.etext.model.UserBook;

/**
 * Book data of the app: thumbnails, and the user's own choices for each user book, which are kept
 * in the app's SharedPreferences under the user book's id.
 */
public class DataStore {

    private static final String AUDIO_TEXT_ENABLED = ".audioTextEnabled";
    private static final String DEFAULT_HIGHLIGHT_COLOR = ".defaultHighlightColor";

    private final PearsonApplication app;
    private final SharedPreferences preferences;

    public DataStore(PearsonApplication app) {
        this.app = app;
        this.preferences = app.getSharedPreferences("userbooks", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the user book's thumbnail; the request's tag is the view. A book with no thumbnail
     * URL goes straight to onImageError.
     */
    public void downloadBookThumbnail(UserBook userBook, ImageView view, SimpleImageDownloader.ImageReceiver receiver) {
        String url = userBook.getEbookThumbnailUrl();
        SimpleImageDownloader.ImageRequest request = new SimpleImageDownloader.ImageRequest(url, view, receiver);
        if (url == null) {
            receiver.onImageError(request, new IllegalArgumentException("The book has no thumbnail URL"));
        } else {
            SimpleImageDownloader.download(request);
        }
    }

    /**
     * Sets the current book's text audio and keeps it for its user book.
     */
    public void setBookAudioEnabled(boolean enabled) {
        UserBook userBook = app.getCurrentBook().getUserBook();
        userBook.getBook().setAudioTextEnabled(enabled);
        preferences.edit().putBoolean(userBook.getUserBookId() + AUDIO_TEXT_ENABLED, enabled).apply();
    }

    /**
     * Keeps the book's default highlight color for its user book; immediately writes it before
     * returning, else in the background.
     */
    public void saveUserBookSettings(boolean immediately, ActiveBook book, String defaultHighlightColor) {
        SharedPreferences.Editor editor = preferences.edit()
                .putString(book.getUserBook().getUserBookId() + DEFAULT_HIGHLIGHT_COLOR, defaultHighlightColor);
        if (immediately) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Puts the choices kept for the book's user book over those of the book's data.
     */
    public void loadUserBookSettings(ActiveBook book) {
        int userBookId = book.getUserBook().getUserBookId();
        if (preferences.contains(userBookId + AUDIO_TEXT_ENABLED)) {
            book.getUserBook().getBook().setAudioTextEnabled(preferences.getBoolean(userBookId + AUDIO_TEXT_ENABLED, false));
        }
        String color = preferences.getString(userBookId + DEFAULT_HIGHLIGHT_COLOR, null);
        if (color != null) {
            book.getSettings().setDefaultHighlightColor(color);
        }
    }
}
