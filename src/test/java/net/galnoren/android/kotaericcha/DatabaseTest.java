/*
 * Runs the entity classes' queries and writes against the app database in Robolectric, and against
 * separate in-memory databases for the string table. setUp gives each test a database without rows
 * left by other tests. The tests cover stage order within a category, which questions each kind of
 * stage draws, null optional text reading back as "", string rows keyed by id and language
 * together, and how stage data is written and unlocks the next stage.
 */
package net.galnoren.android.kotaericcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageDataEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StringEntity;
import net.galnoren.android.kotaericcha.database.entity.TagMasterEntity;

/**
 * The database KotaericchaSQLiteOpen builds from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Reassigned in setUp before every test.
     */
    private SQLiteDatabase _db;

    @Before
    public void setUp() throws Exception {
        // Must run before getDb. Two tests write stage data for tweecha-000001, and one expects
        // none at the start, so no test may see rows left by another.
        TestSupport.forgetDatabase();
        _db = KotaericchaSQLiteOpen.getDb(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stagesOfACategoryComeInTheirOrder() {
        final List<String> ids = new ArrayList<>();
        for (final StageMasterEntity stage : StageMasterEntity.selectByCategory(_db, "kotaericcha")) {
            ids.add(stage._stageId);
        }
        // The expected order is by descending stage id, "999999" first, not ascending.
        assertEquals(Arrays.asList("999999", "999998", "900003", "900002", "900001", "900000", "899999", "899998"), ids);
    }

    @Test
    public void reviewStageDrawsOnlyFromItsStageRange() {
        final StageMasterEntity review = StageMasterEntity.selectById(_db, "tweecha-000010");
        // A review stage draws from earlier stages of its own category. Here that is stage numbers
        // 6 to 9, giving 12 questions.
        final List<QuestionMasterEntity> questions = QuestionMasterEntity.selectByStageMasterEntity(_db, review);
        assertEquals(12, questions.size());
        for (final QuestionMasterEntity question : questions) {
            assertTrue(6 <= question._stageNo && question._stageNo <= 9);
            assertEquals("tweecha", question._categoryId);
            // Question ids are the category id, a hyphen and the question number.
            assertEquals(question._id, "tweecha-" + question._questionNo);
        }
    }

    @Test
    public void tagStageDrawsTaggedPublicQuestionsAndShowsTagLabels() {
        final StageMasterEntity history = StageMasterEntity.selectById(_db, "kotaericcha-899999");
        final List<QuestionMasterEntity> questions = QuestionMasterEntity.selectByStageMasterEntity(_db, history);
        // 35 public questions carry the tag this stage draws on. replaceTags then sets each
        // question's _tags to the tag's label.
        assertEquals(35, questions.size());
        TagMasterEntity.replaceTags(_db, questions);
        for (final QuestionMasterEntity question : questions) {
            assertEquals("History", question._tags);
        }
        // the default category draws on every public question: the 108 given and 15 placeholders
        final StageMasterEntity challenge = StageMasterEntity.selectById(_db, "kotaericcha-999999");
        assertEquals(123, QuestionMasterEntity.selectByStageMasterEntity(_db, challenge).size());
    }

    @Test
    public void everyStageOfEveryCategoryDrawsQuestions() {
        final List<CategoryMasterEntity> categories = CategoryMasterEntity.select(_db);
        assertEquals(3, categories.size());
        for (final CategoryMasterEntity category : categories) {
            for (final StageMasterEntity stage : StageMasterEntity.selectByCategory(_db, category._id)) {
                // The stage id is the failure message, so a stage with no questions is named in
                // the report.
                assertFalse(stage._id, QuestionMasterEntity.selectByStageMasterEntity(_db, stage).isEmpty());
            }
        }
    }

    @Test
    public void optionalTextLeftNullIsStoredAsEmpty() {
        final StageMasterEntity stage = StageMasterEntity.selectById(_db, "kotaericcha-999999");
        // All three optional fields are nulled at once, but only _leaderBoardId is read back.
        stage._tags = null;
        stage._leaderBoardId = null;
        stage._description = null;
        StageMasterEntity.update(_db, Collections.singletonList(stage));
        assertEquals("", StageMasterEntity.selectById(_db, stage._id)._leaderBoardId);

        final QuestionMasterEntity question = QuestionMasterEntity.selectById(_db, "tweecha-000001");
        question._id = "tweecha-new";
        // A chained assignment: all four fields end up null.
        question._updateUserId = question._authorId = question._authorName = question._tags = null;
        // The new id avoids clashing with the row it was copied from.
        QuestionMasterEntity.insert(_db, Collections.singletonList(question));
        assertEquals("", QuestionMasterEntity.selectById(_db, "tweecha-new")._authorId);

        final AdsByLinkMasterEntity ads = AdsByLinkMasterEntity.selectById(_db, "nikorasuteri");
        ads._linkUrl = null;
        AdsByLinkMasterEntity.update(_db, Collections.singletonList(ads));
        assertEquals("", AdsByLinkMasterEntity.selectById(_db, "nikorasuteri")._linkUrl);

        // A separate in-memory database, so the string table is created empty here rather than
        // read from the assets.
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        StringEntity.createTable(db, true);
        // The last constructor argument is the value. It is left null to check that it reads back
        // as "".
        StringEntity.insert(db, Collections.singletonList(new StringEntity("empty", "ja", null, null, 0, null)));
        assertEquals("", StringEntity.select(db, "empty").get(0)._value);
    }

    @Test
    public void stringTableKeepsEachLanguageOfAnIdApart() {
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        StringEntity.createTable(db, true);
        final StringEntity ja = new StringEntity("greeting", "ja", null, null, 0, "こんにちは");
        final StringEntity en = new StringEntity("greeting", "en", null, null, 0, "Hello");
        StringEntity.insert(db, Arrays.asList(ja, en));
        en._value = "Hi";
        // Updates match on id and language together, so changing "en" leaves the "ja" row
        // untouched.
        StringEntity.update(db, Collections.singletonList(en));

        final Map<String, String> values = new HashMap<>();
        for (final StringEntity entity : StringEntity.select(db, "greeting")) {
            values.put(entity._language, entity._value);
        }
        assertEquals("こんにちは", values.get("ja"));
        assertEquals("Hi", values.get("en"));
        // Exactly two rows show the update changed a row rather than adding one.
        assertEquals(2, values.size());
        try {
            // Reinserting an existing id and language pair breaks the table's key, which raises
            // SQLiteConstraintException. fail is reached only if the insert succeeds.
            StringEntity.insert(db, Collections.singletonList(ja));
            fail("the same id and language went in twice");
        } catch (SQLiteConstraintException expected) {
        }
    }

    @Test
    public void stageDataIsInsertedThenUpdatedAndReadWithItsStage() {
        // A stage with no stage data row still comes with a _stageDataEntity, whose clear count is
        // 0.
        assertEquals(0, StageMasterEntity.selectById(_db, "tweecha-000001")._stageDataEntity._clearCount);
        final StageDataEntity data = new StageDataEntity();
        data._id = "tweecha-000001";
        data._highScore = 100;
        StageDataEntity.insert(_db, Collections.singletonList(data));
        data._clearCount = 2;
        data._highScore = 300;
        // Update replaces both fields, so the stage then reads 2 clears and a high score of 300,
        // not 100.
        StageDataEntity.update(_db, Collections.singletonList(data));

        final StageMasterEntity stage = StageMasterEntity.selectById(_db, "tweecha-000001");
        assertEquals(2, stage._stageDataEntity._clearCount);
        assertEquals(300, stage._stageDataEntity._highScore);
        assertEquals(data._id, StageDataEntity.selectById(_db, data._id)._id);
    }

    @Test
    public void stageIsEnabledOnlyAfterThePreviousStageIsCleared() {
        final StageMasterEntity stage1 = StageMasterEntity.selectById(_db, "tweecha-000001");
        final StageMasterEntity stage2 = StageMasterEntity.selectById(_db, "tweecha-000002");
        // The first stage is enabled even though no stage data row exists for it.
        assertTrue(StageDataEntity.isStageEnabled(_db, stage1));
        assertNull(StageDataEntity.selectById(_db, stage1._id));
        assertFalse(StageDataEntity.isStageEnabled(_db, stage2));

        final StageDataEntity data = new StageDataEntity();
        data._id = stage1._id;
        StageDataEntity.insert(_db, Collections.singletonList(data));
        // A row for stage 1 alone is not enough: with a clear count of 0, stage 2 stays locked.
        assertFalse(StageDataEntity.isStageEnabled(_db, stage2));

        data._clearCount = 1;
        StageDataEntity.update(_db, Collections.singletonList(data));
        // A clear count of 1 on stage 1 unlocks stage 2.
        assertTrue(StageDataEntity.isStageEnabled(_db, stage2));
    }
}
