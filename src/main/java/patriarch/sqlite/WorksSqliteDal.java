/*
 * Caches two kinds of workbook data in local SQLite tables and reads them back into model objects.
 * One pair of methods replaces and reads class workbook rows in WorkbookListModel, scoped by a
 * studentId column. Another pair flattens each StudentWorkbookInfoModel, with its nested file and
 * comment, into three tables linked by BookId and FileId, and rebuilds that nesting on read. Every
 * call that opens a database takes it from helper, stores it in the shared db field, and closes
 * helper again before returning, whether or not it failed. Exceptions inside the bodies are caught
 * and printed rather than passed to the caller.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookCommentModel;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookListModel;

public class WorksSqliteDal {

    /**
     * Shared handle that each method reassigns from helper and closes at its end; it stays null
     * until the first method runs.
     */
    public SQLiteDatabase db;
    /**
     * Created once per instance and reused by every call; each method closes it after use and
     * fetches a database from it again next time.
     */
    public DBHelper helper;

    /**
     * Only the helper is built here; each method later gets its own database from it.
     */
    public WorksSqliteDal(Context context) {
        this.helper = new DBHelper(context);
        this.helper.onOpen(db);
    }

    //添加班级作业列表数据
    public void addClassWorksList(ArrayList<WorkbookListModel> classWorkList, String studentId) {
        // Replaces all cached class workbook rows for studentId with classWorkList; the rows are
        // tagged with studentId, so one student's list does not touch another's. An empty list
        // clears that student's rows and inserts none. A null list throws at the loop after the
        // delete has run, and the exception is only printed.
        try {
            db = helper.getWritableDatabase();
            // The delete runs before beginTransaction, so it takes effect on its own, outside the
            // transaction that groups the inserts.
            db.delete("WorkbookListModel", "studentId=?", new String[]{studentId});
            // Putting all inserts in one transaction commits them together, and only once
            // setTransactionSuccessful has been reached.
            db.beginTransaction();
            for (WorkbookListModel item : classWorkList) {
                ContentValues values = new ContentValues();
                values.put("classId", item.getClassId());
                values.put("className", item.getClassName());
                values.put("bookId", item.getBookId());
                values.put("bookName", item.getBookName());
                values.put("coverImg", item.getCoverImg());
                values.put("intro", item.getIntro());
                values.put("attendStudentNum", item.getAttendStudentNum());
                values.put("fileNum", item.getFileNum());
                values.put("addDate", item.getAddDate());
                values.put("isComplete", item.getIsComplete());
                values.put("isPay", item.getIsPay());
                values.put("adderName", item.getAdderName());
                // studentId comes from the argument, not from item, and is the key that
                // delClassWorksList and getWorksList filter on.
                values.put("studentId", studentId);
                db.insert("WorkbookListModel", null, values);
            }
            // Marking success before endTransaction is what makes the inserts commit; without it
            // they are rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Being in finally, these closes run even when an insert throws.
            db.close();
            helper.close();
        }
    }

    /**
     * Removes only the rows tagged with this studentId; other students' cached lists stay in the
     * table.
     */
    public void delClassWorksList(String studentId) {
        try {
            db = helper.getWritableDatabase();
            db.delete("WorkbookListModel", "studentId=?", new String[]{studentId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            helper.close();
        }
    }

    /**
     * Reads back the rows that addClassWorksList stored for studentId and maps each one to a
     * WorkbookListModel. If nothing matches, or the read fails before the first row, the list
     * comes back empty. If it fails part-way, the rows read so far are returned.
     */
    public ArrayList<WorkbookListModel> getWorksList(String studentId) {
        ArrayList<WorkbookListModel> r = new ArrayList<>();
        try {
            db = helper.getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();
            // Bracketed names are SQLite quoted identifiers; studentId is filtered on but not
            // selected, so the items come back without it.
            stringBuilder.append("select c.[classId], c.[className] , c.[bookId], c.[bookName], c.[coverImg], c.[intro], c.[attendStudentNum], c.[fileNum], c.[addDate], ");
            stringBuilder.append("c.[isComplete], c.[isPay],c.[adderName] from WorkbookListModel c where c.[studentId]=?");
            int columnIndex;
            int intValue;
            // studentId is bound as a query argument, so its text never becomes part of the SQL
            // string.
            Cursor cursor = db.rawQuery(stringBuilder.toString(), new String[]{studentId});
            while (cursor.moveToNext()) {
                WorkbookListModel item = new WorkbookListModel();
                // Each column is found by name on every row, so the order of the select list does
                // not affect the mapping.
                columnIndex = cursor.getColumnIndex("isComplete");
                intValue = cursor.getInt(columnIndex);
                item.setIsComplete(intValue);

                columnIndex = cursor.getColumnIndex("isPay");
                intValue = cursor.getInt(columnIndex);
                item.setIsPay(intValue);

                int classNameIndex = cursor.getColumnIndex("className");
                String className = cursor.getString(classNameIndex);
                item.setClassName(className);

                int introIndex = cursor.getColumnIndex("intro");
                String intro = cursor.getString(introIndex);
                item.setIntro(intro);

                int classIdIndex = cursor.getColumnIndex("classId");
                String classId = cursor.getString(classIdIndex);
                item.setClassId(classId);

                int className2Index = cursor.getColumnIndex("className");
                String className2 = cursor.getString(className2Index);
                item.setClassName(className2);

                int addDateIndex = cursor.getColumnIndex("addDate");
                String addDate = cursor.getString(addDateIndex);
                item.setAddDate(addDate);

                int bookIdIndex = cursor.getColumnIndex("bookId");
                String bookId = cursor.getString(bookIdIndex);
                item.setBookId(bookId);

                int bookNameIndex = cursor.getColumnIndex("bookName");
                String bookName = cursor.getString(bookNameIndex);
                item.setBookName(bookName);

                int coverImgIndex = cursor.getColumnIndex("coverImg");
                String coverImg = cursor.getString(coverImgIndex);
                item.setCoverImg(coverImg);

                int fileNumIndex = cursor.getColumnIndex("fileNum");
                int fileNum = cursor.getInt(fileNumIndex);
                item.setFileNum(fileNum);

                int attendStudentNumIndex = cursor.getColumnIndex("attendStudentNum");
                int attendStudentNum = cursor.getInt(attendStudentNumIndex);
                item.setAttendStudentNum(attendStudentNum);

                int adderNameIndex = cursor.getColumnIndex("adderName");
                String adderName = cursor.getString(adderNameIndex);
                item.setAdderName(adderName);

                r.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
        // The list is returned on every path, so a caller cannot tell an empty cache from a failed
        // read.
        return r;
    }

    /**
     * Replaces the whole local cache of student workbooks, files and comments with array. Each
     * workbook becomes one studentWorkbookInforModel row. Its file, if any, becomes one
     * workbookFileModel row keyed by the workbook's BookId, and that file's comment, if any,
     * becomes one workbookCommentModel row keyed by FileId. getLocalStudentWorkbookInforModels
     * follows these keys to rebuild the nesting.
     */
    public void addStudentWorkbookInforModels(ArrayList<StudentWorkbookInfoModel> array) {
        try {
            // A null or empty array returns before any table is touched, so the existing cache is
            // kept; delStduentWorkbookInforModels is the call that clears it.
            if (array == null || array.size() == 0) {
                return;
            }
            db = helper.getWritableDatabase();
            // All three tables are cleared with no filter because this cache is not scoped by
            // student; the deletes run before the transaction begins.
            db.delete("studentWorkbookInforModel", null, null);
            db.delete("workbookFileModel", null, null);
            db.delete("workbookCommentModel", null, null);
            // Inserts for all three tables share this one transaction and commit together.
            db.beginTransaction();
            for (StudentWorkbookInfoModel item : array) {
                ContentValues values = new ContentValues();
                values.put("BookId", item.getBookId());
                values.put("BookName", item.getBookName());
                values.put("BookIntro", item.getBookIntro());
                values.put("BookCoverImg", item.getBookCoverImg());
                values.put("TeacherName", item.getTeacherName());
                values.put("BookDate", item.getBookDate());
                values.put("AttendNum", item.getAttendNum());
                values.put("ClassId", item.getClassId());
                values.put("ClassName", item.getClassName());
                values.put("isComplete", item.getIsComplete());
                // The isPay value is stored under the column isPlay; the reader uses the same
                // column name, so the value round-trips.
                values.put("isPlay", item.getIsPay());
                db.insert("studentWorkbookInforModel", null, values);
                // A workbook with no file gets no file row, and therefore no comment row either.
                WorkbookFileModel studentWorkbookFileModel = item.getFileInfo();
                if (studentWorkbookFileModel != null) {
                    ContentValues fContentValues = new ContentValues();
                    // The file row takes BookId from the workbook, not from the file, and that is
                    // what links it back on read. For example, workbook b1 with file f1 yields a
                    // file row holding BookId b1 and FileId f1.
                    fContentValues.put("BookId", item.getBookId());
                    fContentValues.put("FileId", studentWorkbookFileModel.getFileId());
                    fContentValues.put("FileType", studentWorkbookFileModel.getFileType());
                    fContentValues.put("FilePath", studentWorkbookFileModel.getFilePath());
                    fContentValues.put("Thumbnail", studentWorkbookFileModel.getThumbnail());
                    fContentValues.put("SourceType", studentWorkbookFileModel.getSourceType());
                    fContentValues.put("FileIntro", studentWorkbookFileModel.getFileIntro());
                    fContentValues.put("StduentId", studentWorkbookFileModel.getStudentId());
                    fContentValues.put("StudentName", studentWorkbookFileModel.getStudentName());
                    fContentValues.put("StudentHeader", studentWorkbookFileModel.getStudentHeader());
                    fContentValues.put("AddDate", studentWorkbookFileModel.getAddDate());
                    db.insert("workbookFileModel", null, fContentValues);

                    WorkbookCommentModel workbookCommentModel = studentWorkbookFileModel.getCommentInfo();
                    if (workbookCommentModel != null) {
                        ContentValues cContentValues = new ContentValues();
                        // FileId is copied from the enclosing file so that the comment row can be
                        // found by that file's id; in the example above it holds f1.
                        cContentValues.put("FileId", studentWorkbookFileModel.getFileId());
                        cContentValues.put("Id", workbookCommentModel.getId());
                        cContentValues.put("Content", workbookCommentModel.getContent());
                        cContentValues.put("VoicePath", workbookCommentModel.getVoicePath());
                        cContentValues.put("VoiceSecond", workbookCommentModel.getVoiceSecond());
                        cContentValues.put("TeacherName", workbookCommentModel.getTeacherName());
                        db.insert("workbookCommentModel", null, cContentValues);
                    }
                }
            }
            // Reaching this line, after every insert has run, is what lets the inserts commit when
            // endTransaction runs.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }

    /**
     * Rebuilds the nested models that addStudentWorkbookInforModels flattened. For each workbook
     * row it queries the file rows with the same BookId, and for each file row with a non-empty
     * FileId it queries the comment rows with that FileId. For example, workbook b1 finds file row
     * f1, which finds its comment, giving one item whose file holds that comment. The list is
     * empty when the table is empty or the first read fails.
     */
    public ArrayList<StudentWorkbookInfoModel> getLocalStudentWorkbookInforModels() {
        ArrayList<StudentWorkbookInfoModel> array;
        array = new ArrayList<>();
        try {
            db = helper.getReadableDatabase();
            // SELECT * works here because every column below is looked up by name, so the column
            // order in the table does not matter.
            Cursor cursorWorkbooks = db.rawQuery("SELECT * FROM studentWorkbookInforModel", null);
            while (cursorWorkbooks.moveToNext()) {
                StudentWorkbookInfoModel item = new StudentWorkbookInfoModel();
                int columnIndex = cursorWorkbooks.getColumnIndex("BookId");
                String text = cursorWorkbooks.getString(columnIndex);
                item.setBookId(text);

                columnIndex = cursorWorkbooks.getColumnIndex("BookName");
                text = cursorWorkbooks.getString(columnIndex);
                item.setBookName(text);

                columnIndex = cursorWorkbooks.getColumnIndex("BookIntro");
                text = cursorWorkbooks.getString(columnIndex);
                item.setBookIntro(text);

                columnIndex = cursorWorkbooks.getColumnIndex("BookCoverImg");
                text = cursorWorkbooks.getString(columnIndex);
                item.setBookCoverImg(text);

                columnIndex = cursorWorkbooks.getColumnIndex("TeacherName");
                text = cursorWorkbooks.getString(columnIndex);
                item.setTeacherName(text);

                columnIndex = cursorWorkbooks.getColumnIndex("BookDate");
                text = cursorWorkbooks.getString(columnIndex);
                item.setBookDate(text);

                columnIndex = cursorWorkbooks.getColumnIndex("AttendNum");
                int number = cursorWorkbooks.getInt(columnIndex);
                item.setAttendNum(number);

                columnIndex = cursorWorkbooks.getColumnIndex("ClassId");
                text = cursorWorkbooks.getString(columnIndex);
                item.setClassId(text);

                columnIndex = cursorWorkbooks.getColumnIndex("ClassName");
                text = cursorWorkbooks.getString(columnIndex);
                item.setClassName(text);

                columnIndex = cursorWorkbooks.getColumnIndex("isComplete");
                number = cursorWorkbooks.getInt(columnIndex);
                item.setIsComplete(number);


                // Reads the isPay value back from the isPlay column, matching the name the writer
                // stored it under.
                columnIndex = cursorWorkbooks.getColumnIndex("isPlay");
                number = cursorWorkbooks.getInt(columnIndex);
                item.setIsPay(number);

                // A workbook with an empty or null BookId cannot be linked to any file, so it is
                // added as it is, with no file lookup.
                String bookId = item.getBookId();
                if (TextUtils.isEmpty(bookId)) {
                    array.add(item);
                    continue;
                }

                // BookId is bound as a query argument; the trailing semicolon only ends the single
                // statement.
                Cursor cursorFile = db.rawQuery("SELECT * FROM workbookFileModel where BookId =?;", new String[]{bookId});

                // Each file row is built in full and then set on item with setFileInfo, so when
                // several rows share this BookId the last one read is the one kept.
                while (cursorFile.moveToNext()) {
                    WorkbookFileModel studentWorkbookFileModel = new WorkbookFileModel();

                    columnIndex = cursorFile.getColumnIndex("FileId");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setFileId(text);

                    columnIndex = cursorFile.getColumnIndex("FileIntro");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setFileIntro(text);

                    columnIndex = cursorFile.getColumnIndex("FileType");
                    number = cursorFile.getInt(columnIndex);
                    studentWorkbookFileModel.setFileType(number);

                    columnIndex = cursorFile.getColumnIndex("FilePath");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setFilePath(text);

                    columnIndex = cursorFile.getColumnIndex("Thumbnail");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setThumbnail(text);

                    columnIndex = cursorFile.getColumnIndex("SourceType");
                    number = cursorFile.getInt(columnIndex);
                    studentWorkbookFileModel.setSourceType(number);

                    // The table names this column StduentId, as the writer does.
                    columnIndex = cursorFile.getColumnIndex("StduentId");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setStudentId(text);

                    columnIndex = cursorFile.getColumnIndex("StudentName");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setStudentName(text);

                    columnIndex = cursorFile.getColumnIndex("StudentHeader");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setStudentHeader(text);

                    columnIndex = cursorFile.getColumnIndex("AddDate");
                    text = cursorFile.getString(columnIndex);
                    studentWorkbookFileModel.setAddDate(text);

                    // Comments are looked up only for a file with a non-empty FileId; otherwise
                    // the file is left with no comment.
                    String fileId = studentWorkbookFileModel.getFileId();
                    if (!TextUtils.isEmpty(fileId)) {
                        Cursor cursorComment = db.rawQuery("SELECT * FROM workbookCommentModel where FileId =?;", new String[]{fileId});
                        // As with files, each comment row replaces the previous one through
                        // setCommentInfo, leaving the last row read.
                        while (cursorComment.moveToNext()) {
                            WorkbookCommentModel workbookCommentModel = new WorkbookCommentModel();

                            columnIndex = cursorComment.getColumnIndex("Id");
                            text = cursorComment.getString(columnIndex);
                            workbookCommentModel.setId(text);

                            columnIndex = cursorComment.getColumnIndex("Content");
                            text = cursorComment.getString(columnIndex);
                            workbookCommentModel.setContent(text);

                            columnIndex = cursorComment.getColumnIndex("VoicePath");
                            text = cursorComment.getString(columnIndex);
                            workbookCommentModel.setVoicePath(text);

                            columnIndex = cursorComment.getColumnIndex("VoiceSecond");
                            number = cursorComment.getInt(columnIndex);
                            workbookCommentModel.setVoiceSecond(number);

                            columnIndex = cursorComment.getColumnIndex("TeacherName");
                            text = cursorComment.getString(columnIndex);
                            workbookCommentModel.setTeacherName(text);
                            studentWorkbookFileModel.setCommentInfo(workbookCommentModel);
                        }

                        if (cursorComment != null) {
                            cursorComment.close();
                        }
                    }
                    // Set once per file row, after its comment, if any, has been attached.
                    item.setFileInfo(studentWorkbookFileModel);

                }
                if (cursorFile != null) {
                    cursorFile.close();
                }

                // A workbook whose BookId matched no file rows is still added, with no file set by
                // this loop.
                array.add(item);
            }
            if (cursorWorkbooks != null) {
                cursorWorkbooks.close();
            }

            // These closes run only on the normal path; on an exception the catch closes helper
            // and the items built so far are returned.
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
        return array;
    }

    /**
     * Clears all three cache tables unconditionally, unlike an add call with an empty list, which
     * keeps them. No transaction wraps the deletes, so a failure part-way leaves the tables
     * already cleared empty.
     */
    public void delStduentWorkbookInforModels() {
        try {
            db = helper.getWritableDatabase();
            db.delete("studentWorkbookInforModel", null, null);
            db.delete("workbookFileModel", null, null);
            db.delete("workbookCommentModel", null, null);
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }

    }


}
