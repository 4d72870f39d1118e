/*
 * Binds stage entities to list rows with the same recycle-and-holder pattern: getView inflates a
 * row only when none is recycled, keeps its child views in a ViewHolder tag, and passes the holder
 * and the entity at that position to the static updateView. The holder also handles taps on the
 * leaderboard icon. updateView stores the stage's leaderboard id as that icon's tag, and the click
 * handler reads it back to open the leaderboard through the application's game service controller.
 * The counts and the clear award come from the entity and its nested stage data.
 */
package net.galnoren.android.kotaericcha.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.util.AdapterUtils;
import net.galnoren.android.view.ViewHolderHelperForAdapter;
import net.galnoren.util.DateUtils;
import net.galnoren.util.StringUtils;

public class StageAdapter extends ArrayAdapter<StageMasterEntity> {
    private final Activity _activity;
    private final int _resouceId;
    private final LayoutInflater _layoutInflater;
    /**
     * Same list reference as given to the superclass; getView reads rows from it by position.
     */
    public List<StageMasterEntity> _objectList = null;

    public StageAdapter(Activity activity, int resourceId, List<StageMasterEntity> objects) {
        super(activity, resourceId, objects);

        _activity = activity;
        _resouceId = resourceId;
        _layoutInflater = AdapterUtils.getLayoutInflater(activity);

        _objectList = objects;
    }

    /**
     * View fields are found in field initializers, which run after the base constructor, so the
     * base class must already hold the row view when they run.
     */
    public static class ViewHolder extends ViewHolderHelperForAdapter implements View.OnClickListener {
        // frame
        public final ImageView _stageFrameImageView = findImageViewById(R.id.stageFrameImageView);
        // icon
        public final ImageView _stageIconImageView = findImageViewById(R.id.stageIconImageView);
        // name
        public final TextView _stageNameTextView = findTextViewById(R.id.stageNameTextView);
        // question
        public final TextView _questionTextView = findTextViewById(R.id.stageQuestionTextView);
        // life
        public final TextView _lifeTextView = findTextViewById(R.id.stageLifeTextView);
        // time
        public final TextView _timeTextView = findTextViewById(R.id.stageTimeTextView);
        // award icon
        public final ImageView _awardIconImageView = findImageViewById(R.id.stageAwardIconImageView);
        // new icon
        public final ImageView _newIconImageView = findImageViewById(R.id.stageNewIconImageView);
        // leader board icon
        public final ImageView _leaderBoardIconImageView = findImageViewById(R.id.stageLeaderBoardIconImageView);

        public ViewHolder(Activity activity, View view) {
            super(activity, view);

            // Each holder listens to its own icon. Holders are reused along with recycled rows, so
            // the icon's tag, not a holder field, carries which stage's leaderboard to open.
            _leaderBoardIconImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            switch (id) {
                case R.id.stageLeaderBoardIconImageView:
                    showLeaderBoard();
                    break;
            }
        }

        /**
         * Reads back the id that updateView stored as the tag. A null or empty id does nothing;
         * otherwise the controller is asked to show that leaderboard, with a request code for the
         * result and a string resource for the connection message.
         */
        public void showLeaderBoard() {
            // リーダーボードID
            String leaderBoardId = StringUtils.toString(_leaderBoardIconImageView.getTag());
            if (!StringUtils.isNullOrEmpty(leaderBoardId)) {
                MyApplication.getGameServiceController(_activity).showLeaderBoard(
                        _activity,
                        KotaericchaUtils.RequestCode.SHOW_LEADER_BOARD,
                        leaderBoardId,
                        R.string.message_connect_game_service);
            }
        }
    }

    public static void updateView(Activity activity, final ViewHolder viewHolder, final StageMasterEntity stageMasterEntity) {
        viewHolder._stageIconImageView.setImageResource(KotaericchaUtils.getStageIconResId(activity, stageMasterEntity));
        viewHolder._stageNameTextView.setText(stageMasterEntity._name);
        // Counts and times of zero or below show as "--"; for example, a _lifeCount of 0 shows
        // "--" and 3 shows "3".
        viewHolder._questionTextView.setText(0 < stageMasterEntity._questionCount ? String.valueOf(stageMasterEntity._questionCount) : "--");
        viewHolder._lifeTextView.setText(0 < stageMasterEntity._lifeCount ? String.valueOf(stageMasterEntity._lifeCount) : "--");
        viewHolder._timeTextView.setText(0 < stageMasterEntity._gameTime ? String.valueOf(stageMasterEntity._gameTime) : "--");
        // The icon is hidden unless StringUtils.isValid accepts the id. The tag is set either way,
        // so a recycled row never keeps the previous stage's id.
        viewHolder._leaderBoardIconImageView.setVisibility(StringUtils.isValid(stageMasterEntity._leaderBoardId) ? View.VISIBLE : View.GONE);
        viewHolder._leaderBoardIconImageView.setTag(stageMasterEntity._leaderBoardId);
        {
            // stage data
            int stageAwardResId = 0;
            // No award until the stage has been cleared at least once, silver once cleared, and
            // gold when the best correct count equals a positive question count. For example, with
            // 10 questions, a _topCorrectCount of 10 gives gold and 9 gives silver.
            if (0 < stageMasterEntity._stageDataEntity._clearCount) {
                stageAwardResId = R.drawable.award_star_silver_1_icon;
                if ((0 < stageMasterEntity._questionCount) && (stageMasterEntity._questionCount == stageMasterEntity._stageDataEntity._topCorrectCount)) {
                    stageAwardResId = R.drawable.award_star_gold_1;
                }
            }
            // Zero means no award, so the icon is hidden rather than left showing a recycled row's
            // old image.
            if (0 < stageAwardResId) {
                viewHolder._awardIconImageView.setImageResource(stageAwardResId);
                viewHolder._awardIconImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder._awardIconImageView.setVisibility(View.GONE);
            }
        }
        viewHolder._newIconImageView.setVisibility(!DateUtils.isFuture(stageMasterEntity._updatedAt, 5, 8) ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = _layoutInflater.inflate(_resouceId, null);
            viewHolder = new ViewHolder(_activity, convertView);
            convertView.setTag(viewHolder);
            KotaericchaUtils.setDisplayPixelScaleForAdapter(_activity, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // オブジェクト取得
        final StageMasterEntity stageMasterEntity = _objectList.get(position);

        updateView(_activity, viewHolder, stageMasterEntity);

        return convertView;
    }
}
