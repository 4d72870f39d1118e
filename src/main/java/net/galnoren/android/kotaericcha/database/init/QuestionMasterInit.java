/*
 * Builds the question master table and reloads each category's quiz questions from tab-separated
 * asset text files during a database upgrade. onUpgrade creates the table below version 54. Below
 * 55 it runs the three reload methods, each deleting a category's rows by its CategoryId name and
 * then inserting the parsed file. insertQuestions reads the asset, turns each line into an entity
 * using the column positions in QuestionTextColumn, and inserts the whole list at once. If the
 * read fails, it shows a warning and inserts nothing, which leaves that category empty after the
 * delete.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;
import net.galnoren.android.util.AssetsUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.DateUtils;
import net.galnoren.util.NumberUtils;
import net.galnoren.util.StringUtils;

public class QuestionMasterInit {

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion){

        if( 54 > oldVersion) {
            QuestionMasterEntity.createTable(db, true);
        }

        // Delete-then-insert makes the reload repeatable: each category's rows are cleared first,
        // so the same generated ids are not inserted twice.
        if( 55 > oldVersion) {
            deleterAndInsertKotaericchaQuestions(context, db);
            deleterAndInsertPowerliftingQuestions(context, db);
            deleterAndInsertTweechaQuestions(context, db);
        }
    }

    public static void deleterAndInsertKotaericchaQuestions(Context context, SQLiteDatabase db){
        QuestionMasterEntity.deleteByCategory(db, CategoryMasterInit.CategoryId.kotaericcha.name());
        insertQuestions(context, db, "text/quiz_kotaericcha.txt");
    }

    public static void deleterAndInsertTweechaQuestions(Context context, SQLiteDatabase db){
        QuestionMasterEntity.deleteByCategory(db, CategoryMasterInit.CategoryId.tweecha.name());
        insertQuestions(context, db, "text/quiz_tweecha.txt");
    }

    public static void deleterAndInsertPowerliftingQuestions(Context context, SQLiteDatabase db){
        QuestionMasterEntity.deleteByCategory(db, CategoryMasterInit.CategoryId.powerlifting.name());
        insertQuestions(context, db, "text/quiz_powerlifting.txt");
    }

    public static void insertQuestions(Context context, SQLiteDatabase db, String assetsFileName) {

        List<QuestionMasterEntity> questionMasterEntityList = new ArrayList<>();
        String text;
        String[] lines;

        try{
            text = AssetsUtils.loadText(context, assetsFileName);
        } catch (IOException e){
            DialogUtils.showWarning(context, e.getMessage());
            return;
        }

        lines = StringUtils.getLines(text);
        for(String line : lines){

            // Uses break, not continue, so the first empty line ends parsing and every line after
            // it is ignored.
            if(StringUtils.isNullOrEmpty(line)) break;

            // Columns are read by fixed index, so a line with fewer fields than the highest index
            // used makes the array access throw and aborts the whole import before anything is
            // inserted.
            String[] columns = StringUtils.split(line, "\t");
            QuestionMasterEntity questionMasterEntity = new QuestionMasterEntity();

            // An empty category column falls back to KotaericchaUtils.DEFAULT_CATEGORY_ID instead
            // of the category whose file is being read.
            questionMasterEntity._categoryId = StringUtils.isNullOrEmpty(columns[QuestionTextColumn.categoryIdIndex]) ? KotaericchaUtils.DEFAULT_CATEGORY_ID.name() : columns[QuestionTextColumn.categoryIdIndex];
            // Pads the question number to six digits, so 42 becomes 000042; non-numeric text makes
            // Integer.parseInt throw NumberFormatException.
            questionMasterEntity._questionNo = String.format("%06d", Integer.parseInt(columns[QuestionTextColumn.questionNoIndex])); // 000000 の6桁
            // The id joins category and padded number, so tweecha and 000042 give tweecha-000042,
            // unique within each category.
            questionMasterEntity._id = String.format("%s-%s", questionMasterEntity._categoryId, questionMasterEntity._questionNo);

            questionMasterEntity._createdAt = DateUtils.parseFromDate(columns[QuestionTextColumn.createdAtIndex]);
            questionMasterEntity._updatedAt = DateUtils.parseFromDate(columns[QuestionTextColumn.updatedAtIndex]);
            questionMasterEntity._status = Long.parseLong(columns[QuestionTextColumn.statusIndex]);
            questionMasterEntity._isPublic = Long.parseLong(columns[QuestionTextColumn.isPublicIndex]);
            questionMasterEntity._createUserId = columns[QuestionTextColumn.createUserIdIndex];
            questionMasterEntity._updateUserId = columns[QuestionTextColumn.updateUserIdIndex];

            questionMasterEntity._authorId = columns[QuestionTextColumn.authorIdIndex];
            questionMasterEntity._authorName = columns[QuestionTextColumn.authorNameIndex];
            // Stage number passes 0L as a default to NumberUtils.parseLong. Status, isPublic and
            // answerNo use Long.parseLong instead, which throws on non-numeric text.
            questionMasterEntity._stageNo = NumberUtils.parseLong(columns[QuestionTextColumn.stageNoIndex], 0L);

            questionMasterEntity._tags = columns[QuestionTextColumn.tagsIndex];

            questionMasterEntity._questionText = columns[QuestionTextColumn.questionTextIndex];
            questionMasterEntity._answerText1 = columns[QuestionTextColumn.answerText1Index];
            questionMasterEntity._answerText2 = columns[QuestionTextColumn.answerText2Index];
            questionMasterEntity._answerText3 = columns[QuestionTextColumn.answerText3Index];
            questionMasterEntity._answerText4 = columns[QuestionTextColumn.answerText4Index];
            questionMasterEntity._answerNo = Long.parseLong(columns[QuestionTextColumn.answerNoIndex]);

            questionMasterEntityList.add(questionMasterEntity);
        }

        try {
            // Inserts all parsed rows in one call. An exception is logged under the tag onUpdate
            // and rethrown, so it propagates out through onUpgrade and the remaining reloads do
            // not run.
            QuestionMasterEntity.insert(db, questionMasterEntityList);
        } catch (Exception e){
            Log.d("onUpdate", e.getMessage());
            throw e;
        }
    }


    /**
     * Zero-based positions of the tab-separated fields in each question line. Every asset file is
     * read with these, so they must match the files' column order.
     */
    public static class QuestionTextColumn {
        public static final int categoryIdIndex = 0;
        public static final int questionNoIndex = 1;

        public static final int createdAtIndex = 2;
        public static final int updatedAtIndex = 3;
        public static final int statusIndex = 4;
        public static final int isPublicIndex = 5;
        public static final int createUserIdIndex = 6;
        public static final int updateUserIdIndex = 7;

        public static final int authorIdIndex = 8;
        public static final int authorNameIndex = 9;
        public static final int stageNoIndex = 10;

        public static final int tagsIndex = 11;

        public static final int questionTextIndex = 12;
        public static final int answerText1Index = 13;
        public static final int answerText2Index = 14;
        public static final int answerText3Index = 15;
        public static final int answerText4Index = 16;
        public static final int answerNoIndex = 17;
    }
}
