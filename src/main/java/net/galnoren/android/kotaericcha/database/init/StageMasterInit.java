/*
 * Seeds the stage master table during a database upgrade. onUpgrade recreates the table through
 * StageMasterEntity.createTable and then fills it by calling three insert methods, one per
 * category. Each insert method builds StageMasterEntity objects field by field, adds them to a
 * local list and passes the whole list to StageMasterEntity.insert in a single call at its end.
 * Every row's _id joins the category name and the six-digit stage id with a hyphen. Display names
 * and leaderboard ids come from string resources, so a Context is needed alongside the database.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.database.RangeType;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.database.init.CategoryMasterInit.CategoryId;
import net.galnoren.util.DateUtils;

/**
 * StageMasterの初期化クラス。
 */
public class StageMasterInit {
    /**
     * DBアップグレード処理。
     *
     * @param context    コンテキスト
     * @param db
     * @param oldVersion 旧バージョン
     */
    public static void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
        // Seeding runs only when upgrading from a version below 58. For example, oldVersion 57
        // creates and fills the table, while oldVersion 58 or higher leaves it untouched.
        if (58 > oldVersion) {
            // The table has to exist before any of the three insert calls below, because each of
            // them writes straight into it.
            StageMasterEntity.createTable(db, true);

            // Each call writes only rows of its own category. Every _id starts with the category
            // name, so the shared stage id "999999" gives three distinct keys: "tweecha-999999",
            // "powerlifting-999999" and "kotaericcha-999999".
            StageMasterInit.insertTweecha(context, db);
            StageMasterInit.insertPowerlifting(context, db);
            StageMasterInit.insertKotaericcha(context, db);
        }
    }

    /**
     * こたえりっちゃの初期データ登録。
     *
     * @param context
     * @param db
     */
    public static void insertKotaericcha(final Context context, final SQLiteDatabase db) {

        // Rows are collected here and written together by the single StageMasterEntity.insert call
        // at the end of the method.
        List<StageMasterEntity> stageMasterEntityList = new ArrayList<>();

        StageMasterEntity s1 = new StageMasterEntity();
        s1._categoryId = CategoryId.kotaericcha.name();
        s1._stageId = "999999";
        // With category kotaericcha and stage id "999999", this gives the key
        // "kotaericcha-999999".
        s1._id = s1._categoryId + "-" + s1._stageId;
        s1._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
        s1._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
        // In this category _orderRank always equals the numeric value of _stageId, so ranks run
        // from 999999 down to 899998 in the same order the rows are added.
        s1._orderRank = 999999L;
        s1._recommendRank = 0L;
        s1._stageNo = 0L;
        s1._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s1._recommendLimit = null;
        // The seconds value passed to the format string is written separately from _gameTime. If
        // the duration changes, both must be changed together so the name matches the timer.
        s1._name = context.getString(R.string.format_challenge, 60);
        s1._iconResId = "timer_icon";
        s1._questionCount = 0L;
        s1._lifeCount = 5L;
        s1._gameTime = 60L;
        // The timed challenges use RangeType.stage with a 0–0 range and no tags. The topic stages
        // further down use RangeType.undefined and pick their questions through _tags instead.
        s1._rangeType = RangeType.stage;
        s1._minRange = 0L;
        s1._maxRange = 0L;
        s1._tags = null;
        s1._isShowAnswer = 1L;
        // Only the 60-second challenges in the three categories get a leaderboard id. The
        // 120-second expert challenge below leaves it null.
        s1._leaderBoardId = context.getString(R.string.leaderboard_kotaericcha_quiz_60sec_challenge);
        s1._description = "60秒のチャレンジクイズです！\n\n" +
                "指定時間内でできるだけ多くの正解数を目指して下さい。";
        stageMasterEntityList.add(s1);

        StageMasterEntity s2 = new StageMasterEntity();
        s2._categoryId = CategoryId.kotaericcha.name();
        s2._stageId = "999998";
        s2._id = s2._categoryId + "-" + s2._stageId;
        s2._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s2._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s2._orderRank = 999998L;
        s2._recommendRank = 0L;
        s2._stageNo = 0L;
        s2._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s2._recommendLimit = null;
        s2._name = context.getString(R.string.format_challenge_for_expert, 120);
        s2._iconResId = "timer_icon";
        s2._questionCount = 0L;
        s2._lifeCount = 5L;
        s2._gameTime = 120L;
        s2._rangeType = RangeType.stage;
        s2._minRange = 0L;
        s2._maxRange = 0L;
        s2._tags = null;
        // The expert challenge differs from the 60-second one in more than its time: here
        // _isShowAnswer is 0, where s1 has 1.
        s2._isShowAnswer = 0L;
        s2._leaderBoardId = null;
        s2._description = "上級向け120秒のチャレンジクイズです！\n\n" +
                "指定時間内でできるだけ多くの正解数を目指して下さい。";
        stageMasterEntityList.add(s2);

        // s21 and s20 are declared before s3, but their stage ids 900003 and 900002 keep the list
        // in descending id order.
        StageMasterEntity s21 = new StageMasterEntity();
        s21._categoryId = CategoryId.kotaericcha.name();
        s21._stageId = "900003";
        s21._id = s21._categoryId + "-" + s21._stageId;
        s21._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s21._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s21._orderRank = 900003L;
        s21._recommendRank = 0L;
        s21._stageNo = 0L;
        s21._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s21._recommendLimit = null;
        s21._name = "雑学クイズ";
        s21._iconResId = "order_icon";
        s21._questionCount = 0L;
        s21._lifeCount = 3L;
        s21._gameTime = 60L;
        s21._rangeType = RangeType.undefined;
        s21._minRange = 0L;
        s21._maxRange = 0L;
        // Tags are written with each tag wrapped in '#'. When a row has several tags they are
        // separated by a space, as in "#japan# #japanese#".
        s21._tags = "#general#";
        s21._isShowAnswer = 1L;
        s21._leaderBoardId = null;
        s21._description = "雑学に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s21);

        StageMasterEntity s20 = new StageMasterEntity();
        s20._categoryId = CategoryId.kotaericcha.name();
        s20._stageId = "900002";
        s20._id = s20._categoryId + "-" + s20._stageId;
        s20._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s20._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s20._orderRank = 900002L;
        s20._recommendRank = 0L;
        s20._stageNo = 0L;
        s20._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s20._recommendLimit = null;
        s20._name = "日本・日本語クイズ";
        s20._iconResId = "order_icon";
        s20._questionCount = 0L;
        s20._lifeCount = 3L;
        s20._gameTime = 60L;
        s20._rangeType = RangeType.undefined;
        s20._minRange = 0L;
        s20._maxRange = 0L;
        s20._tags = "#japan# #japanese#";
        s20._isShowAnswer = 1L;
        s20._leaderBoardId = null;
        s20._description = "日本と日本語に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s20);

        StageMasterEntity s3 = new StageMasterEntity();
        s3._categoryId = CategoryId.kotaericcha.name();
        s3._stageId = "900001";
        s3._id = s3._categoryId + "-" + s3._stageId;
        s3._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s3._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s3._orderRank = 900001L;
        s3._recommendRank = 0L;
        s3._stageNo = 0L;
        s3._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s3._recommendLimit = null;
        s3._name = "食べ物クイズ";
        s3._iconResId = "order_icon";
        s3._questionCount = 0L;
        s3._lifeCount = 3L;
        s3._gameTime = 60L;
        s3._rangeType = RangeType.undefined;
        s3._minRange = 0L;
        s3._maxRange = 0L;
        s3._tags = "#food#";
        s3._isShowAnswer = 1L;
        s3._leaderBoardId = null;
        s3._description = "食べ物に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s3);

        StageMasterEntity s4 = new StageMasterEntity();
        s4._categoryId = CategoryId.kotaericcha.name();
        s4._stageId = "900000";
        s4._id = s4._categoryId + "-" + s4._stageId;
        s4._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s4._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s4._orderRank = 900000L;
        s4._recommendRank = 0L;
        s4._stageNo = 0L;
        s4._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s4._recommendLimit = null;
        s4._name = "お酒クイズ";
        s4._iconResId = "order_icon";
        s4._questionCount = 0L;
        s4._lifeCount = 3L;
        s4._gameTime = 60L;
        s4._rangeType = RangeType.undefined;
        s4._minRange = 0L;
        s4._maxRange = 0L;
        s4._tags = "#liquor#";
        s4._isShowAnswer = 1L;
        s4._leaderBoardId = null;
        s4._description = "お酒に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s4);

        StageMasterEntity s5 = new StageMasterEntity();
        s5._categoryId = CategoryId.kotaericcha.name();
        s5._stageId = "899999";
        s5._id = s5._categoryId + "-" + s5._stageId;
        s5._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s5._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s5._orderRank = 899999L;
        s5._recommendRank = 0L;
        s5._stageNo = 0L;
        s5._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s5._recommendLimit = null;
        s5._name = "歴史クイズ";
        s5._iconResId = "order_icon";
        s5._questionCount = 0L;
        s5._lifeCount = 3L;
        s5._gameTime = 60L;
        s5._rangeType = RangeType.undefined;
        s5._minRange = 0L;
        s5._maxRange = 0L;
        s5._tags = "#history# #japanese_history#";
        s5._isShowAnswer = 1L;
        s5._leaderBoardId = null;
        s5._description = "歴史に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s5);

        StageMasterEntity s6 = new StageMasterEntity();
        s6._categoryId = CategoryId.kotaericcha.name();
        s6._stageId = "899998";
        s6._id = s6._categoryId + "-" + s6._stageId;
        s6._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s6._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s6._orderRank = 899998L;
        s6._recommendRank = 0L;
        s6._stageNo = 0L;
        s6._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s6._recommendLimit = null;
        s6._name = "地理クイズ";
        s6._iconResId = "order_icon";
        s6._questionCount = 0L;
        s6._lifeCount = 3L;
        s6._gameTime = 60L;
        s6._rangeType = RangeType.undefined;
        s6._minRange = 0L;
        s6._maxRange = 0L;
        s6._tags = "#geography#";
        s6._isShowAnswer = 1L;
        s6._leaderBoardId = null;
        s6._description = "地理に関する問題だけを集めてみました。";
        stageMasterEntityList.add(s6);

        // Writes all eight kotaericcha rows in one call.
        StageMasterEntity.insert(db, stageMasterEntityList);
    }

    /**
     * パワーリフティングの初期データ登録。
     *
     * @param context
     * @param db
     */
    public static void insertPowerlifting(final Context context, final SQLiteDatabase db) {

        // Powerlifting gets only a single timed challenge row.
        List<StageMasterEntity> stageMasterEntityList = new ArrayList<>();

        StageMasterEntity s1 = new StageMasterEntity();
        s1._categoryId = CategoryId.powerlifting.name();
        s1._stageId = "999999";
        s1._id = s1._categoryId + "-" + s1._stageId;
        s1._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s1._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s1._orderRank = 999999L;
        s1._recommendRank = 0L;
        s1._stageNo = 0L;
        s1._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s1._recommendLimit = null;
        s1._name = context.getString(R.string.format_challenge, 60);
        s1._iconResId = "timer_icon";
        s1._questionCount = 0L;
        s1._lifeCount = 5L;
        s1._gameTime = 60L;
        s1._rangeType = RangeType.stage;
        s1._minRange = 0L;
        s1._maxRange = 0L;
        s1._tags = null;
        // Unlike the kotaericcha 60-second challenge, this row sets _isShowAnswer to 0.
        s1._isShowAnswer = 0L;
        s1._leaderBoardId = context.getString(R.string.leaderboard_powerlifting_quiz_60sec_challenge);
        s1._description = "パワーリフティングに関する60秒のチャレンジクイズです！\n\n" +
                "指定時間内でできるだけ多くの正解数を目指して下さい。";
        stageMasterEntityList.add(s1);

        StageMasterEntity.insert(db, stageMasterEntityList);
    }

    /**
     * tweechaの初期データ登録。
     *
     * @param context
     * @param db
     */
    public static void insertTweecha(final Context context, final SQLiteDatabase db) {

        List<StageMasterEntity> stageMasterEntityList = new ArrayList<>();

        StageMasterEntity s1 = new StageMasterEntity();
        s1._categoryId = CategoryId.tweecha.name();
        s1._stageId = "999999";
        s1._id = s1._categoryId + "-" + s1._stageId;
        s1._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s1._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        s1._orderRank = 999999L;
        s1._recommendRank = 0L;
        s1._stageNo = 0L;
        s1._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        s1._recommendLimit = null;
        s1._name = context.getString(R.string.format_challenge, 60);
        s1._iconResId = "timer_icon";
        s1._questionCount = 0L;
        s1._lifeCount = 5L;
        s1._gameTime = 60L;
        s1._rangeType = RangeType.stage;
        s1._minRange = 0L;
        s1._maxRange = 0L;
        s1._tags = null;
        s1._isShowAnswer = 0L;
        s1._leaderBoardId = context.getString(R.string.leaderboard_tweecha_quiz_60sec_challenge);
        s1._description = "tweechaに関する60秒のチャレンジクイズです！\n\n" +
                "指定時間内でできるだけ多くの正解数を目指して下さい。";
        stageMasterEntityList.add(s1);

        // Stages 1 to 37 are generated here, after the challenge row has been added to the list.
        for (int i = 1; i <= 37; i++) {
            StageMasterEntity s = new StageMasterEntity();
            s._categoryId = CategoryId.tweecha.name();
            // The stage number is zero-padded to six digits. For example, 7 becomes "000007",
            // giving the same width as "999999".
            s._stageId = String.format("%06d", i);
            s._id = s._categoryId + "-" + s._stageId;
            s._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
            s._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
            // Every numbered stage gets _orderRank 0, while the challenge row in this category has
            // 999999.
            s._orderRank = 0L;
            s._recommendRank = 0L;
            s._stageNo = i;
            s._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
            s._recommendLimit = null;
            s._tags = null;
            s._isShowAnswer = 0L;
            s._leaderBoardId = null;
            s._description = null;

            // Every fifth stage is a review stage: i = 5, 10, …, 35 gives 7 reviews, and the other
            // 30 stages are regular.
            if (i % 5 == 0) {
                // The review covers the four stages before it but not itself. For i = 10, minStage
                // is 6 and maxStage is 9, so the name is formatted with 10, 6 and 9, and the range
                // is 6–9.
                int minStage = i - 4;
                int maxStage = i - 1;
                s._name = context.getString(R.string.format_stage_range_matome, i, minStage, maxStage);
                s._iconResId = "order_icon";
                s._questionCount = 10L;
                s._lifeCount = 2L;
                s._gameTime = 60L;
                s._rangeType = RangeType.stage;
                s._minRange = minStage;
                s._maxRange = maxStage;
            } else {
                // A regular stage's range is just its own number, so min and max both equal i.
                // _gameTime is 0, and _iconResId is not set here, so the row keeps whatever value
                // the entity starts with.
                s._name = context.getString(R.string.format_stage, i);
                s._questionCount = 3L;
                s._lifeCount = 1L;
                s._gameTime = 0L;
                s._rangeType = RangeType.stage;
                s._minRange = i;
                s._maxRange = i;
            }

            stageMasterEntityList.add(s);
        }

        // Writes 38 tweecha rows in one call: the challenge row plus 37 numbered stages.
        StageMasterEntity.insert(db, stageMasterEntityList);
    }
}
