/*
 * Stores two SQLite tables: lock entries keyed by package name with a status and display name, and
 * question/answer rows with an auto-increment id. Every method fetches the writable database from
 * the helper, and the query methods return open cursors that the caller reads and closes.
 * Arguments pass through String.valueOf, so a null argument is stored or matched as the text
 * "null".
 */
package eldelia.com.secretapplock.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which drops both tables and loses every stored
        // row.
        super(context, "Application.db", null, 1);
        // Opening the database here makes onCreate build the tables as soon as the helper is
        // constructed.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // lockapplist has no key or unique constraint, so inserting one package twice gives two
        // rows, both returned by getSingleRequestData and both removed by deleteApp.
        sqLiteDatabase.execSQL("Create table lockapplist(packagename text,appstatus text,appname text);");
        sqLiteDatabase.execSQL("create table random_question(id integer primary key autoincrement,question text,answer text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists lockapplist");
        sqLiteDatabase.execSQL("drop table if exists random_question");
        // Recreates the empty schema after the drops.
        this.onCreate(sqLiteDatabase);
    }

    public void insertLockApp(String packagename, String appstatus, String appname) {
        SQLiteDatabase db = this.getWritableDatabase();
        String q = "insert into lockapplist (packagename,appstatus,appname) values(?,?,?)";
        db.execSQL(q, new Object[]{String.valueOf(packagename), String.valueOf(appstatus), String.valueOf(appname)});
    }

    public void insertQuestionAnswer(String question, String answer) {
        SQLiteDatabase db = this.getWritableDatabase();
        String q = "insert into random_question (question,answer) values(?,?)";
        db.execSQL(q, new Object[]{String.valueOf(question), String.valueOf(answer)});
    }

    public Cursor getSingleRequestData(String pname) {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "select * from  lockapplist where  packagename = ?";
        Cursor res = db.rawQuery(qry, new String[]{String.valueOf(pname)});

        return res;
    }

    public Cursor getQuestion(String question) {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "select * from random_question where question = ?";
        Cursor res = db.rawQuery(qry, new String[]{String.valueOf(question)});
        return res;
    }

    public Cursor getRequestData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "select * from lockapplist";
        Cursor res = db.rawQuery(qry, null);

        return res;
    }

    public Cursor getRandomData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "select * from  random_question";
        Cursor res = db.rawQuery(qry, null);

        return res;

    }

    public boolean deleteApp(String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete returns the number of rows removed, so this is true even when nothing matched.
        return db.delete("lockapplist", "packagename= ?", new String[]{String.valueOf(packagename)}) != -1;
    }

    public boolean deleteRandomQuestionAnswer(String question) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("random_question", "question= ?", new String[]{String.valueOf(question)}) != -1;
    }

    public boolean updateStatus(String packagename,String status) {

        SQLiteDatabase db = this.getWritableDatabase();
        String q = "update  lockapplist set  appstatus = ? where packagename = ?";
        db.execSQL(q, new Object[]{String.valueOf(status), String.valueOf(packagename)});
        // execSQL throws on an SQL error rather than returning, so reaching here always yields
        // true.
        return true;
    }

    public boolean updateAnswer(int id,String question,String answer) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The int id is concatenated into the SQL, so only digits and a minus sign can enter the
        // text; an id with no row updates nothing.
        String q = "update random_question set question = ?, answer = ? where id = "+id;
        db.execSQL(q, new Object[]{String.valueOf(question), String.valueOf(answer)});
        return true;
    }

    public Cursor getRandomRow() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Picks one row at random; an empty table yields a cursor with zero rows.
        String q = "SELECT * FROM random_question ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = db.rawQuery(q, null);
        // Forces the query to run before the cursor is handed out
        cursor.getCount();
        return cursor;
    }
}
