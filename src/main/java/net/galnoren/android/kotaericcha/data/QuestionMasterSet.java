/*
 * Steps through a list of question entities with a cursor that starts at -1, so getNext must be
 * called once before getCurrent; once the cursor passes the end, getCurrent returns null.
 */
package net.galnoren.android.kotaericcha.data;

import java.util.List;

import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;

public class QuestionMasterSet {
    public List<QuestionMasterEntity> _questionMasterEntityList = null;
    public int _currentIndex = -1;

    public QuestionMasterSet(List<QuestionMasterEntity> value) {
        _questionMasterEntityList = value;
    }

    public QuestionMasterEntity getCurrent() {
        return (_questionMasterEntityList.size() <= _currentIndex) ? null : _questionMasterEntityList.get(_currentIndex);
    }

    public QuestionMasterEntity getNext() {
        _currentIndex++;
        return getCurrent();
    }
}
