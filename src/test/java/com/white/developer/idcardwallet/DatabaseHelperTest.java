/*
 * Tests DatabaseHelper directly on the app's files folder. It covers inserting rows by kind key,
 * looking them up by kind and by row id, updating, deleting, and what a start of Grid does with an
 * existing aaa.db. Before each test, prepareDatabase() is called so the file exists before any
 * insert or query.
 */
package com.white.developer.idcardwallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private Context context;
    private DatabaseHelper db;
    /**
     * The two sides differ in length, so a swapped front and back fails the array comparisons.
     */
    private final byte[] front = {1, 2};
    private final byte[] back = {3, 4, 5};

    @Before
    public void prepare() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        db.prepareDatabase();
    }

    private String aadharCountOnStart() {
        // Each call starts a fresh Grid and reads the Aadhaar count (kind 1) that Grid shows on
        // start.
        Grid grid = Robolectric.buildActivity(Grid.class).setup().get();
        return ((TextView) grid.findViewById(R.id.txtnum1)).getText().toString();
    }

    @Test
    public void laterStartKeepsTheCardsAndAnOlderStoredVersionIsReplacedByTheBundledCopy() {
        db.insertdata("kept", front, back, 1);
        assertEquals("1", aadharCountOnStart());

        File file = new File(context.getFilesDir(), "aaa.db");
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Once the stored version_id is set to 0, the next Grid start swaps the file for the
        // bundled copy. The row inserted above is then gone, and the count falls to "0".
        stored.execSQL("UPDATE dbVersion SET version_id = ?", new Object[]{0});
        stored.close();
        assertEquals("0", aadharCountOnStart());
    }

    @Test
    public void queriesByKindReturnOnlyThatKindWithEachSideInItsPlace() {
        db.insertdata("a", front, back, 2);
        db.insertdata("b", back, front, 2);
        db.insertdata("other kind", front, back, 3);

        List<Models> pan = db.getdatabyid(2);
        assertEquals(2, pan.size());
        assertEquals("a", pan.get(0).getName());
        assertArrayEquals(front, pan.get(0).getFront());
        assertArrayEquals(back, pan.get(0).getBack());
        // Rows come back in insertion order, so "b", inserted second, is at index 1.
        assertEquals("b", pan.get(1).getName());
        assertEquals(2, db.getdata(2));
        assertEquals(1, db.getdata(3));
        assertEquals(0, db.getdata(4));
        assertTrue(db.getdatabyid(4).isEmpty());

        // This overload takes the kind as a string and no back image; the row must still be found
        // by the numeric kind 4.
        db.insertdata("front only", front, "4");
        List<Models> one = db.getdatabyid(4);
        assertEquals("front only", one.get(0).getName());
        assertArrayEquals(front, one.get(0).getFront());
    }

    @Test
    public void queryByIdFindsOneRowAndUpdateKeepsItsKind() {
        db.insertdata("first", front, back, 5);
        db.insertdata("second", front, back, 5);
        int id = db.getdatabyid(5).get(1).getId();

        List<Models> one = db.getdataoneid(id);
        assertEquals(1, one.size());
        assertEquals("second", one.get(0).getName());
        // An id 100 past the last insert matches no row and gives an empty list.
        assertTrue(db.getdataoneid(id + 100).isEmpty());

        db.UpdateData("changed", back, front, id);
        Models changed = db.getdataoneid(id).get(0);
        assertEquals("changed", changed.getName());
        assertArrayEquals(back, changed.getFront());
        // UpdateData changes the name and both sides but not the kind, so kind 5 still has two
        // rows and "first" is untouched.
        assertEquals(2, db.getdata(5));
        assertEquals("first", db.getdatabyid(5).get(0).getName());
    }

    @Test
    public void deleteByIdAnswersWhetherARowWasRemoved() {
        db.insertdata("gone", front, back, 6);
        int id = db.getdatabyid(6).get(0).getId();
        assertTrue(db.deletebyid(id));
        // The second delete of the same id finds nothing and answers false.
        assertFalse(db.deletebyid(id));
        assertEquals(0, db.getdata(6));
    }
}
