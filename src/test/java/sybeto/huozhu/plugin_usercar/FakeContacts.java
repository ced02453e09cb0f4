/*
 * Serves a read-only address book to the form's contact pick. install registers this provider
 * under the contacts authority and returns the URI of contact 7, which the form receives as the
 * picked contact. query answers two kinds of request: a contact URI gets one row with the name,
 * and a phone lookup whose first selection argument is 7 gets the number. Every write is ignored.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Test helper: an address book holding one contact with one number, as the system's contacts
 * provider answers the pick's queries.
 */
public class FakeContacts extends ContentProvider {

    public static final String NAME = "周九", NUMBER = "13400006666";

    public static Uri install() {
        // Registered under ContactsContract.AUTHORITY so that the form's contact and phone queries
        // reach query below; the id 7 appended here is the one the phone lookup matches.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Phone URIs, including any path below Phone.CONTENT_URI, are matched by string prefix;
        // any other URI is answered as a contact lookup.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The number is returned only for contact id 7; any other id gets an empty cursor, as
            // for a contact with no phone.
            if ("7".equals(selectionArgs[0])) {
                phones.addRow(new Object[]{NUMBER});
            }
            return phones;
        }
        MatrixCursor contact = new MatrixCursor(new String[]{"_id", "display_name"});
        // The _id echoes the URI's last segment, so the URI from install yields _id 7, the key the
        // phone query then uses.
        contact.addRow(new Object[]{uri.getLastPathSegment(), NAME});
        return contact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
