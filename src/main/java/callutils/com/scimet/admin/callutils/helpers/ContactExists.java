package callutils.com.scimet.admin.callutils.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactExists {

    /**
     * Check if the incoming number is saved in contacts
     *
     * @param context incoming context
     * @param incomingNumber incoming caller number
     * @param contentResolver contentResolver get contacts
     * @return contact exists or not
     */

    public static boolean isContact(Context context,
                               String incomingNumber, ContentResolver contentResolver) {
        // Scans every phone row in the contacts rather than running a filtered query, so the cost
        // grows with the address book. It stops at the first number PhoneNumberUtils.compare
        // accepts, and the cursor is closed on both exits.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (PhoneNumberUtils.compare(incomingNumber, number)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();

        return false;
    }
}
