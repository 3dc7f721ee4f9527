/*
 * Reads the device call log newest first and turns its rows into maps shaped for a two-line
 * SimpleAdapter list. queryCallLog supplies the cursor, mapCallLogs converts it inside an RxJava
 * Observable, and createAdapter binds the resulting list.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CallLogReader {

    /**
     * read and display call log information
     */

    private Context context;

    public CallLogReader(Context context){
        this.context = context;
    }

    /**
     * read the contents of call logs
     * @return cursor with columns
     */
    public Cursor queryCallLog(){
        String callLogColumns[] = new String[]{
                CallLog.Calls._ID,
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE
        };

        // Sorting by DATE descending puts the most recent call at the top of the list.
        return  context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                callLogColumns,
                null,
                null,
                CallLog.Calls.DATE + " DESC");
    }

    public SimpleAdapter createAdapter(Context context, List<Map<String, String>> callLogs){
        // visible_name fills the first text line and date the second; the number and name keys
        // stay in each map but are not shown.
        return new SimpleAdapter(context, callLogs,
                android.R.layout.simple_list_item_2,
                new String[]{"visible_name", "date"},
                new int[]{android.R.id.text1, android.R.id.text2});
    }

    /**
     * convert cursor into List of maps for adapter
     * @return list of call logs
     */
    public io.reactivex.Observable<List<Map<String, String>>> mapCallLogs(Cursor cursor) {
        // The list is created once per mapCallLogs call and filled only when the Observable is
        // subscribed, by advancing the cursor from its current position; a second subscription
        // finds the cursor already past its last row and returns the same list.
        final List<Map<String, String>> callLogs = new ArrayList<>();

        return io.reactivex.Observable.just(cursor).map(new io.reactivex.functions.Function<Cursor, List<Map<String, String>>>() {
            @Override
            public List<Map<String, String>> apply(Cursor cursor) {
                while (cursor.moveToNext()) {
                    long dateInLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    Date date = new Date(dateInLong);

                    // Dates use the default locale and time zone with no year, e.g. "05/03 14:30".
                    String callDate = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(date);
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    Map<String, String> callLogDetails = new HashMap<>(4);
                    callLogDetails.put("number", number);
                    callLogDetails.put("name", name);
                    // show the cached name when known, otherwise the number
                    String visibleName = number;
                    if (name != null) {
                        visibleName = name;
                    }
                    callLogDetails.put("visible_name", visibleName);
                    callLogDetails.put("date", callDate);
                    callLogs.add(callLogDetails);
                }
                return callLogs;
            }
        });
    }
}
