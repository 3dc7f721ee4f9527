package callutils.com.scimet.admin.callutils.helpers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class PickedContactReader {

    /**
     * Read the number information of the picked contact
     *
     * @param context incoming context
     * @param data intent data of the picked contact
     * @return phone number of the contact
     */

    public String getPickedNumber(Context context, Intent data) {
        // Reads the number column from the first row of the picked data URI. This expects a
        // non-null cursor with at least one row, so the URI must point at a phone-number entry.
        Uri contactUri = data.getData();
        String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };

        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
        cursor.moveToFirst();

        String column = ContactsContract.CommonDataKinds.Phone.NUMBER;
        String pickedNumber = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();

        return pickedNumber;
    }
}
