/*
 * Finds a contact's display name for a phone number by scanning every phone row in contacts.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactNameLookup {

    /**
     * Lookup person's name in the contacts
     *
     * @param context incoming context
     * @param incomingNumber incoming caller number
     * @param contentResolver contentResolver get contacts
     * @return contact name
     */

    public static String lookupContactName(Context context,
                                      String incomingNumber, ContentResolver contentResolver) {
        String name = null;

        // Rows come sorted by display name, so when several contacts share the number the
        // alphabetically first name wins; with no match null is returned.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // compare matches numbers loosely enough for caller ID, so formatting differences do
            // not block a match.
            if (PhoneNumberUtils.compare(incomingNumber, number)) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                break;
            }
        }
        cursor.close();
        return name;
    }
}
