/*
 * Lets Robolectric tests answer content queries from code: serve stores one lambda and registers
 * this class under each authority, and query hands the Uri to that lambda.
 */
package callutils.com.scimet.admin.callutils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.function.Function;

/** Plays the phone's contacts and call-log providers: each query gets what `answer` builds. */
public class FakeProvider extends ContentProvider {
    /**
     * Static and shared by every registered instance, so the latest serve call decides the answer
     * for all authorities, including those registered earlier.
     */
    static Function<Uri, Cursor> answer;

    /** Serves `answer` for each authority, e.g. "com.android.contacts" and "call_log". */
    public static void serve(Function<Uri, Cursor> answer, String... authorities) {
        FakeProvider.answer = answer;
        for (String authority : authorities) {
            Robolectric.setupContentProvider(FakeProvider.class, authority);
        }
    }

    public static MatrixCursor rows(String[] columns, Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            // MatrixCursor rejects a row whose length differs from the column count with
            // IllegalArgumentException.
            cursor.addRow(row);
        }
        return cursor;
    }

    public boolean onCreate() { return true; }
    /**
     * Projection, selection, arguments and sort order are ignored; only the Uri reaches answer.
     */
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return answer.apply(u); }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
