/*
 * Creates the category master table and seeds its three built-in categories when upgrading from a
 * schema version below 53. insertDefault builds one entity per CategoryId constant and inserts all
 * three in one call. Each entity takes its display name from string resources through the Context,
 * its message from the CategoryId description, and its author id, caption and icon resource name
 * from AuthorId. The enums also supply keys to AdsByLinkMasterInit and QuestionMasterInit through
 * their constant names, so renaming a constant changes the stored ids.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.util.DateUtils;

public final class CategoryMasterInit {
    public static void onUpgrade(Context context, SQLiteDatabase db,int oldVersion) {

        // Runs only for databases older than 53; newer ones skip both table creation and seeding
        // here.
        if( 53 > oldVersion) {
            CategoryMasterEntity.createTable(db, true);
            insertDefault(context, db);
        }
    }

    public static void insertDefault(Context context, SQLiteDatabase db) {

        List<CategoryMasterEntity> categoryMasterEntityList = new ArrayList<>();
        CategoryMasterEntity categoryMasterEntity;

        // One release timestamp shared by all three rows, kept apart from the created and updated
        // constants.
        Date releasedAt = DateUtils.getInstance(2015,3,31);


        // kotaericcha
        categoryMasterEntity = new CategoryMasterEntity();
        categoryMasterEntity._id = CategoryId.kotaericcha.name();
        categoryMasterEntity._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
        categoryMasterEntity._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_15;
        // This row's order rank stands far apart from the 0 given to the other two rows.
        categoryMasterEntity._orderRank = 9999L;
        categoryMasterEntity._recommendRank = 0L;
        categoryMasterEntity._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        // Unlike the other two rows, this one has no recommend limit and no author; from
        // AuthorId.kotaericcha it takes only the icon, since that constant's caption is empty.
        categoryMasterEntity._recommendLimit = null;
        categoryMasterEntity._releasedAt = releasedAt;
        categoryMasterEntity._name = context.getString(R.string.kotaericcha_quiz);
        categoryMasterEntity._message = CategoryId.kotaericcha._description;
        categoryMasterEntity._authorId = null;
        categoryMasterEntity._authorName = null;
        categoryMasterEntity._iconResId = AuthorId.kotaericcha._iconResId;
        categoryMasterEntityList.add(categoryMasterEntity);


        // tweecha
        categoryMasterEntity = new CategoryMasterEntity();
        categoryMasterEntity._id = CategoryId.tweecha.name();
        categoryMasterEntity._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        categoryMasterEntity._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        categoryMasterEntity._orderRank = 0L;
        categoryMasterEntity._recommendRank = 2L;
        categoryMasterEntity._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        categoryMasterEntity._recommendLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        categoryMasterEntity._releasedAt = releasedAt;
        categoryMasterEntity._name = context.getString(R.string.tweecha_quiz);
        categoryMasterEntity._message = CategoryId.tweecha._description;
        // The author id is stored as the enum constant name, while the caption and icon name come
        // from that constant's fields.
        categoryMasterEntity._authorId = AuthorId.iam_o_sin.name();
        categoryMasterEntity._authorName = AuthorId.iam_o_sin._caption;
        categoryMasterEntity._iconResId = AuthorId.iam_o_sin._iconResId;
        categoryMasterEntityList.add(categoryMasterEntity);


        // powerlifting
        categoryMasterEntity = new CategoryMasterEntity();
        categoryMasterEntity._id = CategoryId.powerlifting.name();
        categoryMasterEntity._createdAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        categoryMasterEntity._updatedAt = KotaericchaUtils.RELEASE_DATE_2015_03_21;
        // Only this row sets _status explicitly; the other two keep whatever default the entity
        // carries.
        categoryMasterEntity._status = 0L;
        categoryMasterEntity._orderRank = 0L;
        categoryMasterEntity._recommendRank = 1L;
        categoryMasterEntity._releasedAt = releasedAt;
        categoryMasterEntity._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        // The recommend limit uses offsets 0, 1, 0 instead of the 100, 0, 0 used by every enable
        // limit, so this row's recommendation window differs from tweecha's.
        categoryMasterEntity._recommendLimit = DateUtils.getAddedDate(null, 0, 1, 0);
        categoryMasterEntity._name = context.getString(R.string.powerlifting_quiz);
        categoryMasterEntity._message = CategoryId.powerlifting._description;
        categoryMasterEntity._authorId = AuthorId.nikorasuteri.name();
        categoryMasterEntity._authorName = AuthorId.nikorasuteri._caption;
        categoryMasterEntity._iconResId = AuthorId.nikorasuteri._iconResId;
        categoryMasterEntityList.add(categoryMasterEntity);

        // 登録・更新
        CategoryMasterEntity.insert(db, categoryMasterEntityList);
    }

    /**
     * Category keys: name() is the stored id, and _description is the message copied into the
     * row's _message.
     */
    public enum CategoryId {
        kotaericcha("全ての問題に挑戦できるチャレンジクイズと、ジャンル分けされたクイズを準備しました。"),
        tweecha("全ての問題に挑戦できるチャレンジクイズと、ステージクイズが選択できます。"),
        powerlifting("全ての問題に挑戦できるチャレンジクイズをお楽しみ下さい。");

        public final String _description;

        CategoryId(String description) {
            _description = description;
        }
    }

    /**
     * Author keys: each constant carries a display caption and an icon given as a resource name
     * string rather than an R id. Here the kotaericcha constant is used only for its icon.
     */
    public enum AuthorId {
        kotaericcha(""                         , "target_market_icon"),
        iam_o_sin("@example_author"            , "icon_tweecha_prime_4jp"),
        nikorasuteri("サンプル著者"             , "nikorasuteri");

        public final String _caption;
        public final String _iconResId;

        AuthorId(String caption, String iconResId) {
            _caption = caption;
            _iconResId = iconResId;
        }
    }

}
