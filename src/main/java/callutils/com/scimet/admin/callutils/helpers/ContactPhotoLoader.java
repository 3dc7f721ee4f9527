/*
 * Returns the photo of the contact whose number matches, or null when no contact matches or the
 * contact has no photo.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

public class ContactPhotoLoader {

    /**
     * Load contact photo if contact is saved in contacts, otherwise return null
     * @param application application context
     * @param incomingNumber incoming caller number
     * @return contact photo
     */
    public static Bitmap lookupContactPhoto(Context application, String incomingNumber) {
        // The number is URL-encoded into the PhoneLookup filter URI, so the contacts provider does
        // the matching instead of this code scanning rows.
        Uri numberLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(incomingNumber));

        Cursor phoneLookupCursor = application.getContentResolver().query(
                numberLookupUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},
                null, null, null);

        String contactId = null;
        if (phoneLookupCursor != null) {
            // The loop keeps overwriting contactId, so with several matching contacts the last
            // row's _ID is used.
            while (phoneLookupCursor.moveToNext()) {
                contactId = phoneLookupCursor.getString(
                        phoneLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            phoneLookupCursor.close();
        }
        Bitmap photo = null;
        if (null != contactId) {
            long contactIdLong = Long.valueOf(contactId);
            // The stream is null when the contact has no photo; the bitmap is decoded fully before
            // the stream is closed, and a failure to close is only printed.
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    application.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIdLong));

            if (inputStream != null) {
                photo = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return photo;
    }
}
