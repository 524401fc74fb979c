/*
 * Creates and fills the question table once, when SQLiteOpenHelper first opens a database that
 * does not exist yet, and reads it back as Question objects. onCreate parses the raw resource line
 * by line into rows. A version bump drops the table and rebuilds it from the same file.
 * getAllQuestions queries every row ordered by id and then closes the helper.
 */
package mk.hindie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The question bank: an SQLite table filled on first use from res/raw/questions, which holds one
 * question a line as question|A|B|C|D|E|answer.
 */
public class QuizHalper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "hindieQuiz";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_QUEST = "quest";
    /**
     * The order matters three times: it names the columns filled from fields 0 to 6 of a line, the
     * columns queried, and so the cursor indexes 0 to 6 passed to the Question constructor.
     */
    private static final String[] COLUMNS = {"question", "opta", "optb", "optc", "optd", "opte", "answer"};
    private final Context context;

    public QuizHalper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_QUEST + " (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, "
                + "opta TEXT, optb TEXT, optc TEXT, optd TEXT, opte TEXT, answer TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.questions), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The pipe is escaped because split takes a regex. Fields past the seventh are
                // ignored. A line with fewer than seven fields throws
                // ArrayIndexOutOfBoundsException at fields[i] and ends onCreate; this includes a
                // line whose last fields are empty, because split drops trailing empty strings.
                String[] fields = line.split("\\|");
                ContentValues values = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    values.put(COLUMNS[i], fields[i]);
                }
                // AUTOINCREMENT ids rise in file order, which the id ordering in getAllQuestions
                // relies on.
                db.insert(TABLE_QUEST, null, values);
            }
        } catch (IOException e) {
            // An unreadable resource becomes an unchecked exception, since onCreate cannot throw
            // IOException.
            throw new IllegalStateException("Cannot read the question bank", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses nothing the app wrote, because every row comes from the raw
        // file, which onCreate reads again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUEST);
        onCreate(db);
    }

    /** Every question of the bank, in the order of the data file. */
    public List<Question> getAllQuestions() {
        List<Question> quesList = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_QUEST, COLUMNS, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                quesList.add(new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        // Closes the helper's database after every read; the next call opens it again.
        close();
        return quesList;
    }
}
