/*
 * Builds and queries one SQLite table of dictionary words. On first creation onCreate reads the
 * UTF-8 asset file line by line, splitting each line at its first tab into word and meaning and
 * storing the word's Soundex code beside them. getAllData picks one of four lookups and runs it
 * through query, which copies each row's word, meaning and favorite columns into ContentValues.
 * setFavorite and addHistory write back the marks that the favourite and history lookups read.
 */
package dictionary.urdu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The dictionary: one table of words with their Urdu meanings, Soundex codes, favourite marks and
 * history order, filled from the tab-separated asset file when the database is first created.
 */
class SecondDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dictionary.db";
    private static final String DATA_FILE = "dictionary.txt";

    private final Context context;

    SecondDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Opening the database writable runs onCreate on the first launch, so the table is filled
     * before the first search reads it.
     */
    void createDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE words (word TEXT PRIMARY KEY, meaning TEXT, soundex TEXT,"
                + " favorite INTEGER DEFAULT 0, history INTEGER DEFAULT 0)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 splits only at the first tab, so "a\tb\tc" gives word "a" and
                // meaning "b\tc"; each line needs a tab for columns[1] to exist.
                String[] columns = line.split("\t", 2);
                ContentValues values = new ContentValues();
                values.put("word", columns[0]);
                values.put("meaning", columns[1]);
                values.put("soundex", Soundex.getCode(columns[0]));
                // word is the primary key, and SQLiteDatabase.insert returns -1 on a conflict
                // instead of throwing, so a repeated word keeps the row from its first line.
                db.insert("words", null, values);
            }
        } catch (IOException e) {
            // onCreate runs inside the helper's transaction, so an unreadable asset leaves no
            // committed table and the next open runs onCreate again.
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Favourites, or history latest first, or the words that start with the text (searchOption
     * 1) or contain it; a text that finds no word gives the words that sound like it.
     */
    ArrayList<ContentValues> getAllData(String text, int searchOption, boolean favorite, boolean history) {
        SpeedTest speedTest = new SpeedTest(context);
        speedTest.start();
        ArrayList<ContentValues> words;
        if (favorite) {
            words = query("favorite = 1", "word COLLATE NOCASE");
        } else if (history) {
            // A larger history number means a later tap, so descending order lists the latest word
            // first.
            words = query("history > 0", "history DESC");
        } else {
            // searchOption 1 turns "wo" into the prefix pattern "wo%"; any other value gives
            // "%wo%", a match anywhere. SQLite's LIKE ignores ASCII case, so "AR" also finds
            // "earth".
            words = query("word LIKE ?", "word COLLATE NOCASE",
                    searchOption == 1 ? text + "%" : "%" + text + "%");
            // The sound-alike lookup runs only when the pattern found nothing, so "wotter" falls
            // back to the words sharing its Soundex code. Empty text is skipped because its
            // pattern "%" already matches every word.
            if (words.isEmpty() && !text.isEmpty()) {
                words = query("soundex = ?", "word COLLATE NOCASE", Soundex.getCode(text));
            }
        }
        speedTest.stop();
        Log.i("SecondDataBaseHelper", "getAllData: " + speedTest.timeUsed());
        return words;
    }

    private ArrayList<ContentValues> query(String selection, String orderBy, String... selectionArgs) {
        ArrayList<ContentValues> words = new ArrayList<>();
        // Only three columns are read, so the returned rows carry neither soundex nor history.
        try (Cursor cursor = getReadableDatabase().query("words", new String[]{"word", "meaning", "favorite"},
                selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                ContentValues word = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, word);
                words.add(word);
            }
        }
        return words;
    }

    void setFavorite(String word, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // Matches the exact word; a word not in the table changes no row.
        getWritableDatabase().update("words", values, "word = ?", new String[]{word});
    }

    void addHistory(String word) {
        // Each tap stamps the word one above the table's current maximum, so stamps keep rising:
        // tapping apple, air, then apple again gives air 2 and apple 3, moving apple back to the
        // top. Untouched words keep the default 0, which the history lookup excludes.
        getWritableDatabase().execSQL("UPDATE words SET history = (SELECT MAX(history) FROM words) + 1"
                + " WHERE word = ?", new Object[]{word});
    }
}
