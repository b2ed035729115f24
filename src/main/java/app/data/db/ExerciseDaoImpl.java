package app.data.db;

import android.database.Cursor;

import androidx.room.r_2;

import app.model.workout.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the `exercise` table. Every fixed statement is built once in the constructor and
 * held for the life of this object. Only the IN-list update and the reads build their SQL per
 * call.
 */
@SuppressWarnings("unchecked")
public final class ExerciseDaoImpl implements ExerciseDao {
  private final r_2 __db;

  private final g0.g_2 __insertionAdapterOfExercise;

  private final g0.f_2 __updateAdapterOfExercise;

  private final g0.m_2 __preparedStmtOfUpdateName;

  private final g0.m_2 __preparedStmtOfUpdateDescription;

  private final g0.m_2 __preparedStmtOfUpdateLaps;

  private final g0.m_2 __preparedStmtOfUpdateColor;

  private final g0.m_2 __preparedStmtOfUpdateParentAndParentFlag;

  private final g0.m_2 __preparedStmtOfUpdateSortId;

  private final g0.m_2 __preparedStmtOfUpdateDuration;

  private final g0.m_2 __preparedStmtOfUpdateIsReps;

  private final g0.m_2 __preparedStmtOfUpdateIsRest;

  private final g0.m_2 __preparedStmtOfUpdateMet;

  private final g0.m_2 __preparedStmtOfUpdateReps;

  private final g0.m_2 __preparedStmtOfUpdateBell;

  private final g0.m_2 __preparedStmtOfUpdateMetronomeBpm;

  private final g0.m_2 __preparedStmtOfUpdateDifficulty;

  private final g0.m_2 __preparedStmtOfUpdateImgUrl;

  private final g0.m_2 __preparedStmtOfUpdateVideoUrl;

  private final g0.m_2 __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest;

  private final g0.m_2 __preparedStmtOfUpdateNameAndTemplateUuid;

  private final g0.m_2 __preparedStmtOfDeleteByParentId;

  private final g0.m_2 __preparedStmtOfDeleteByWorkoutId;

  private final g0.m_2 __preparedStmtOfDeleteById;

  private final g0.m_2 __preparedStmtOfDeleteByServerId;

  private final g0.m_2 __preparedStmtOfDeleteAll;

  public ExerciseDaoImpl(final r_2 __db) {
    this.__db = __db;
    // The 22 placeholders below follow the column list in this exact order. Bind positions 1 to 22
    // in bind() must keep to it, so adding a column means changing both the SQL and bind().
    this.__insertionAdapterOfExercise = new g0.g_2(__db) {
      @Override
      public String d() {
        // nullif(?, 0) turns an id of 0 into NULL and passes any other id through unchanged. For
        // example, id 0 is written as NULL and id 42 is written as 42. OR REPLACE deletes any
        // existing row that conflicts on a unique key and then inserts this one.
        return "INSERT OR REPLACE INTO `exercise` (`id`,`serverId`,`workoutId`,`parentId`,`sortId`,`name`,`description`,`duration`,`isReps`,`reps`,`color`,`isGroup`,`isParentExercise`,`isRest`,`laps`,`met`,`difficulty`,`bell`,`metronomeBPM`,`imgUrl`,`videoUrl`,`exerciseTemplateUUID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final k0.k_2 stmt, final Object value) {
        bind(stmt, (Exercise) value);
      }

      // Position 1 is the id that the SQL wraps in nullif, so 0 here means "no id" rather than a
      // real key.
      public void bind(final k0.k_2 stmt, final Exercise value) {
        stmt.i0(1, value.id);
        stmt.i0(2, value.serverId);
        stmt.i0(3, value.workoutId);
        stmt.i0(4, value.parentId);
        stmt.i0(5, value.sortId);
        if (value.getName() == null) {
          stmt.K0(6);
        } else {
          stmt.D(6, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.K0(7);
        } else {
          stmt.D(7, value.getDescription());
        }
        stmt.i0(8, value.duration);
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true, so
        // this pairing must stay in step with them.
        _tmp = value.isReps ? 1 : 0;
        stmt.i0(9, _tmp);
        stmt.i0(10, value.reps);
        stmt.i0(11, value.color);
        final int _tmp_1;
        _tmp_1 = value.isGroup ? 1 : 0;
        stmt.i0(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isParentExercise ? 1 : 0;
        stmt.i0(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRest ? 1 : 0;
        stmt.i0(14, _tmp_3);
        stmt.i0(15, value.laps);
        stmt.i0(16, value.met);
        stmt.i0(17, value.difficulty);
        stmt.i0(18, value.bell);
        stmt.i0(19, value.metronomeBpm);
        if (value.imgUrl == null) {
          stmt.K0(20);
        } else {
          stmt.D(20, value.imgUrl);
        }
        if (value.videoUrl == null) {
          stmt.K0(21);
        } else {
          stmt.D(21, value.videoUrl);
        }
        if (value.exerciseTemplateUUID == null) {
          stmt.K0(22);
        } else {
          stmt.D(22, value.exerciseTemplateUUID);
        }
      }
    };
    // Uses the same 22-column order as the insert, plus a 23rd placeholder for the WHERE id. If no
    // row has that id, nothing changes. A constraint failure aborts the statement instead of
    // replacing rows.
    this.__updateAdapterOfExercise = new g0.f_2(__db) {
      @Override
      public String d() {
        // The id is both set (position 1) and matched (position 23). Both take value.id, so the
        // key itself never changes through this adapter.
        return "UPDATE OR ABORT `exercise` SET `id` = ?,`serverId` = ?,`workoutId` = ?,`parentId` = ?,`sortId` = ?,`name` = ?,`description` = ?,`duration` = ?,`isReps` = ?,`reps` = ?,`color` = ?,`isGroup` = ?,`isParentExercise` = ?,`isRest` = ?,`laps` = ?,`met` = ?,`difficulty` = ?,`bell` = ?,`metronomeBPM` = ?,`imgUrl` = ?,`videoUrl` = ?,`exerciseTemplateUUID` = ? WHERE `id` = ?";
      }

      @Override
      public void g(final k0.k_2 stmt, final Object value) {
        bind(stmt, (Exercise) value);
      }

      public void bind(final k0.k_2 stmt, final Exercise value) {
        stmt.i0(1, value.id);
        stmt.i0(2, value.serverId);
        stmt.i0(3, value.workoutId);
        stmt.i0(4, value.parentId);
        stmt.i0(5, value.sortId);
        if (value.getName() == null) {
          stmt.K0(6);
        } else {
          stmt.D(6, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.K0(7);
        } else {
          stmt.D(7, value.getDescription());
        }
        stmt.i0(8, value.duration);
        final int _tmp;
        _tmp = value.isReps ? 1 : 0;
        stmt.i0(9, _tmp);
        stmt.i0(10, value.reps);
        stmt.i0(11, value.color);
        final int _tmp_1;
        _tmp_1 = value.isGroup ? 1 : 0;
        stmt.i0(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isParentExercise ? 1 : 0;
        stmt.i0(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRest ? 1 : 0;
        stmt.i0(14, _tmp_3);
        stmt.i0(15, value.laps);
        stmt.i0(16, value.met);
        stmt.i0(17, value.difficulty);
        stmt.i0(18, value.bell);
        stmt.i0(19, value.metronomeBpm);
        if (value.imgUrl == null) {
          stmt.K0(20);
        } else {
          stmt.D(20, value.imgUrl);
        }
        if (value.videoUrl == null) {
          stmt.K0(21);
        } else {
          stmt.D(21, value.videoUrl);
        }
        if (value.exerciseTemplateUUID == null) {
          stmt.K0(22);
        } else {
          stmt.D(22, value.exerciseTemplateUUID);
        }
        // The WHERE id uses the same value as position 1. Binding a different value here would
        // move the row to a new key.
        stmt.i0(23, value.id);
      }
    };
    this.__preparedStmtOfUpdateName = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET name = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDescription = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET description = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateLaps = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET laps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateColor = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET color = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateParentAndParentFlag = new g0.m_2(__db) {
      @Override
      public String d() {
        // Sets parentId and isParentExercise in one statement so the two never disagree after a
        // single call.
        return "UPDATE exercise SET parentId = ?, isParentExercise = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateSortId = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET sortId = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDuration = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET duration = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateIsReps = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET isReps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateIsRest = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET isRest = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateMet = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET met = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateReps = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET reps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateBell = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET bell = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateMetronomeBpm = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET metronomeBPM = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDifficulty = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET difficulty = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateImgUrl = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET imgUrl = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateVideoUrl = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET videoUrl = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateNameMetImgUrlTemplateAndRest = new g0.m_2(__db) {
      @Override
      public String d() {
        // The SQL order is name, met, imgUrl, exerciseTemplateUUID, isRest, then id. This differs
        // from the parameter order of updateFields().
        return "UPDATE exercise SET name = ?, met = ?, imgUrl = ?, exerciseTemplateUUID = ?, isRest=? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateNameAndTemplateUuid = new g0.m_2(__db) {
      @Override
      public String d() {
        return "UPDATE exercise SET name = ?, exerciseTemplateUUID = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfDeleteByParentId = new g0.m_2(__db) {
      @Override
      public String d() {
        return "DELETE from exercise WHERE parentId=?";
      }
    };
    this.__preparedStmtOfDeleteByWorkoutId = new g0.m_2(__db) {
      @Override
      public String d() {
        return "DELETE from exercise WHERE workoutId=?";
      }
    };
    this.__preparedStmtOfDeleteById = new g0.m_2(__db) {
      @Override
      public String d() {
        return "DELETE from exercise WHERE id=?";
      }
    };
    this.__preparedStmtOfDeleteByServerId = new g0.m_2(__db) {
      @Override
      public String d() {
        return "DELETE from exercise WHERE serverId=?";
      }
    };
    this.__preparedStmtOfDeleteAll = new g0.m_2(__db) {
      @Override
      public String d() {
        return "DELETE from exercise";
      }
    };
  }

  @Override
  public long insert(final Exercise exercise) {
    __db.d();
    __db.e();
    try {
      final long _result = __insertionAdapterOfExercise.i(exercise);
      __db.C();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateName(final long id, final String name) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateName.a();
    int _argIndex = 1;
    if (name == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      // Runs inside the try so the finally block below runs whether the statement succeeds or
      // throws.
      _stmt.K();
      __db.C();
    } finally {
      // The finally steps run on both success and failure, so the held statement is handed back
      // even after an error.
      __db.i();
      __preparedStmtOfUpdateName.f(_stmt);
    }
  }

  @Override
  public void updateSortId(final long id, final int sortId) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateSortId.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, sortId);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateSortId.f(_stmt);
    }
  }

  @Override
  public void updateDuration(final long id, final int duration) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateDuration.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, duration);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateDuration.f(_stmt);
    }
  }

  @Override
  public void updateDurationByIds(final List<Long> ids, final int duration) {
    __db.d();
    final StringBuilder _stringBuilder = i0.f_2.b();
    // duration is placeholder 1. The ids take placeholders 2 through ids.size() + 1.
    _stringBuilder.append("UPDATE exercise SET duration = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    // The number of id placeholders must equal ids.size(), or the binding loop below would run
    // past the SQL's parameters.
    i0.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final k0.k_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    _stmt.i0(_argIndex, duration);
    _argIndex = 2;
    // For example, ids [7, 9] with duration 30 bind 30 at 1, 7 at 2 and 9 at 3. A null entry
    // becomes NULL, which `id IN (...)` never matches, so it updates nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.K0(_argIndex);
      } else {
        _stmt.i0(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateIsReps(final long id, final boolean isReps) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateIsReps.a();
    int _argIndex = 1;
    final int _tmp;
    // The flag is stored as 1 or 0, matching how the insert and update adapters write it.
    _tmp = isReps ? 1 : 0;
    _stmt.i0(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateIsReps.f(_stmt);
    }
  }

  @Override
  public void updateIsRest(final long id, final boolean isRest) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateIsRest.a();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isRest ? 1 : 0;
    _stmt.i0(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateIsRest.f(_stmt);
    }
  }

  @Override
  public void updateMet(final long id, final int met) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateMet.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, met);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateMet.f(_stmt);
    }
  }

  @Override
  public void updateReps(final long id, final int reps) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateReps.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, reps);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateReps.f(_stmt);
    }
  }

  @Override
  public void updateBell(final long id, final int bell) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateBell.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, bell);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateBell.f(_stmt);
    }
  }

  @Override
  public void updateMetronomeBpm(final long id, final int metronomeBpm) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateMetronomeBpm.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, metronomeBpm);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateMetronomeBpm.f(_stmt);
    }
  }

  @Override
  public void updateImgUrl(final long id, final String imgUrl) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateImgUrl.a();
    int _argIndex = 1;
    if (imgUrl == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, imgUrl);
    }
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateImgUrl.f(_stmt);
    }
  }

  @Override
  public void updateFields(final long id, final int met, final String imgUrl,
      final String name, final boolean isRest, final String templateUuid) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest.a();
    int _argIndex = 1;
    // Each of the three text values is stored as NULL when null, so passing null clears that
    // column rather than leaving it as it was.
    if (name == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.i0(_argIndex, met);
    _argIndex = 3;
    if (imgUrl == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, imgUrl);
    }
    _argIndex = 4;
    if (templateUuid == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, templateUuid);
    }
    _argIndex = 5;
    final int _tmp;
    // isRest becomes 1 or 0 at position 5, matching the stored boolean form.
    _tmp = isRest ? 1 : 0;
    _stmt.i0(_argIndex, _tmp);
    _argIndex = 6;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest.f(_stmt);
    }
  }

  @Override
  public void updateNameAndTemplateUuid(final long id, final String name,
      final String templateUuid) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateNameAndTemplateUuid.a();
    int _argIndex = 1;
    if (name == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, name);
    }
    _argIndex = 2;
    if (templateUuid == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, templateUuid);
    }
    _argIndex = 3;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateNameAndTemplateUuid.f(_stmt);
    }
  }

  @Override
  public void updateDescription(final long id, final String description) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateDescription.a();
    int _argIndex = 1;
    if (description == null) {
      _stmt.K0(_argIndex);
    } else {
      _stmt.D(_argIndex, description);
    }
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateDescription.f(_stmt);
    }
  }

  @Override
  public void updateLaps(final long id, final int laps) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateLaps.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, laps);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateLaps.f(_stmt);
    }
  }

  @Override
  public void updateColor(final long id, final int color) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfUpdateColor.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, color);
    _argIndex = 2;
    _stmt.i0(_argIndex, id);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfUpdateColor.f(_stmt);
    }
  }

  @Override
  public void deleteByWorkoutId(final long workoutId) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfDeleteByWorkoutId.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, workoutId);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfDeleteByWorkoutId.f(_stmt);
    }
  }

  @Override
  public void deleteById(final long exerciseId) {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfDeleteById.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, exerciseId);
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final k0.k_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.e();
    try {
      _stmt.K();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<Exercise> getByParentId(final long id) {
    final String _sql = "SELECT * from exercise  WHERE parentId=? ORDER BY sortId, id ASC";
    final g0.l_2 _statement = g0.l_2.i(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, id);
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i0.b_2.e(_cursor, "id");
      final int _cursorIndexOfServerId = i0.b_2.e(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = i0.b_2.e(_cursor, "workoutId");
      final int _cursorIndexOfParentId = i0.b_2.e(_cursor, "parentId");
      final int _cursorIndexOfSortId = i0.b_2.e(_cursor, "sortId");
      final int _cursorIndexOfName = i0.b_2.e(_cursor, "name");
      final int _cursorIndexOfDescription = i0.b_2.e(_cursor, "description");
      final int _cursorIndexOfDuration = i0.b_2.e(_cursor, "duration");
      final int _cursorIndexOfIsReps = i0.b_2.e(_cursor, "isReps");
      final int _cursorIndexOfReps = i0.b_2.e(_cursor, "reps");
      final int _cursorIndexOfColor = i0.b_2.e(_cursor, "color");
      final int _cursorIndexOfIsGroup = i0.b_2.e(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = i0.b_2.e(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = i0.b_2.e(_cursor, "isRest");
      final int _cursorIndexOfLaps = i0.b_2.e(_cursor, "laps");
      final int _cursorIndexOfMet = i0.b_2.e(_cursor, "met");
      final int _cursorIndexOfDifficulty = i0.b_2.e(_cursor, "difficulty");
      final int _cursorIndexOfBell = i0.b_2.e(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = i0.b_2.e(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = i0.b_2.e(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = i0.b_2.e(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = i0.b_2.e(_cursor, "exerciseTemplateUUID");
      // The list is sized from the cursor's row count so it needs no growth while filling.
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item;
        _item = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        // Any nonzero stored value reads as true, not only 1.
        _tmpIsReps = _tmp != 0;
        _item.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item.metronomeBpm = _tmpMetronomeBpm;
        // imgUrl, videoUrl and exerciseTemplateUUID stay null when the column is NULL. They are
        // never turned into empty strings.
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item.exerciseTemplateUUID = null;
        } else {
          _item.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public List<Exercise> getNonParentExercisesByWorkoutId(final long workoutId) {
    final String _sql = "SELECT * from exercise  WHERE workoutId=? AND isParentExercise=0 ORDER BY sortId, id ASC";
    final g0.l_2 _statement = g0.l_2.i(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, workoutId);
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i0.b_2.e(_cursor, "id");
      final int _cursorIndexOfServerId = i0.b_2.e(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = i0.b_2.e(_cursor, "workoutId");
      final int _cursorIndexOfParentId = i0.b_2.e(_cursor, "parentId");
      final int _cursorIndexOfSortId = i0.b_2.e(_cursor, "sortId");
      final int _cursorIndexOfName = i0.b_2.e(_cursor, "name");
      final int _cursorIndexOfDescription = i0.b_2.e(_cursor, "description");
      final int _cursorIndexOfDuration = i0.b_2.e(_cursor, "duration");
      final int _cursorIndexOfIsReps = i0.b_2.e(_cursor, "isReps");
      final int _cursorIndexOfReps = i0.b_2.e(_cursor, "reps");
      final int _cursorIndexOfColor = i0.b_2.e(_cursor, "color");
      final int _cursorIndexOfIsGroup = i0.b_2.e(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = i0.b_2.e(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = i0.b_2.e(_cursor, "isRest");
      final int _cursorIndexOfLaps = i0.b_2.e(_cursor, "laps");
      final int _cursorIndexOfMet = i0.b_2.e(_cursor, "met");
      final int _cursorIndexOfDifficulty = i0.b_2.e(_cursor, "difficulty");
      final int _cursorIndexOfBell = i0.b_2.e(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = i0.b_2.e(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = i0.b_2.e(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = i0.b_2.e(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = i0.b_2.e(_cursor, "exerciseTemplateUUID");
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item;
        _item = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _item.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item.exerciseTemplateUUID = null;
        } else {
          _item.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public Exercise getById(final Long id) {
    final String _sql = "SELECT * from exercise WHERE id=?";
    final g0.l_2 _statement = g0.l_2.i(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.K0(_argIndex);
    } else {
      _statement.i0(_argIndex, id);
    }
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i0.b_2.e(_cursor, "id");
      final int _cursorIndexOfServerId = i0.b_2.e(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = i0.b_2.e(_cursor, "workoutId");
      final int _cursorIndexOfParentId = i0.b_2.e(_cursor, "parentId");
      final int _cursorIndexOfSortId = i0.b_2.e(_cursor, "sortId");
      final int _cursorIndexOfName = i0.b_2.e(_cursor, "name");
      final int _cursorIndexOfDescription = i0.b_2.e(_cursor, "description");
      final int _cursorIndexOfDuration = i0.b_2.e(_cursor, "duration");
      final int _cursorIndexOfIsReps = i0.b_2.e(_cursor, "isReps");
      final int _cursorIndexOfReps = i0.b_2.e(_cursor, "reps");
      final int _cursorIndexOfColor = i0.b_2.e(_cursor, "color");
      final int _cursorIndexOfIsGroup = i0.b_2.e(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = i0.b_2.e(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = i0.b_2.e(_cursor, "isRest");
      final int _cursorIndexOfLaps = i0.b_2.e(_cursor, "laps");
      final int _cursorIndexOfMet = i0.b_2.e(_cursor, "met");
      final int _cursorIndexOfDifficulty = i0.b_2.e(_cursor, "difficulty");
      final int _cursorIndexOfBell = i0.b_2.e(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = i0.b_2.e(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = i0.b_2.e(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = i0.b_2.e(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = i0.b_2.e(_cursor, "exerciseTemplateUUID");
      final Exercise _result;
      // Only the first row is read. Since the match is on id, at most one row is expected.
      if (_cursor.moveToFirst()) {
        _result = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _result.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _result.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _result.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _result.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _result.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _result.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _result.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _result.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _result.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _result.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _result.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _result.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _result.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _result.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _result.imgUrl = null;
        } else {
          _result.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _result.exerciseTemplateUUID = null;
        } else {
          _result.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
      } else {
        // A missing row is reported as null, not an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public List<Exercise> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = i0.f_2.b();
    _stringBuilder.append("SELECT * from exercise WHERE id IN (");
    final int _inputSize = ids.size();
    i0.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortId, id ASC");
    final String _sql = _stringBuilder.toString();
    // There are no fixed parameters before the list, so the argument count equals the number of
    // ids. For example, 3 ids give 3 placeholders at positions 1 to 3.
    final int _argCount = 0 + _inputSize;
    final g0.l_2 _statement = g0.l_2.i(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null entry binds NULL, which the IN test never matches.
      if (_item == null) {
        _statement.K0(_argIndex);
      } else {
        _statement.i0(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i0.b_2.e(_cursor, "id");
      final int _cursorIndexOfServerId = i0.b_2.e(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = i0.b_2.e(_cursor, "workoutId");
      final int _cursorIndexOfParentId = i0.b_2.e(_cursor, "parentId");
      final int _cursorIndexOfSortId = i0.b_2.e(_cursor, "sortId");
      final int _cursorIndexOfName = i0.b_2.e(_cursor, "name");
      final int _cursorIndexOfDescription = i0.b_2.e(_cursor, "description");
      final int _cursorIndexOfDuration = i0.b_2.e(_cursor, "duration");
      final int _cursorIndexOfIsReps = i0.b_2.e(_cursor, "isReps");
      final int _cursorIndexOfReps = i0.b_2.e(_cursor, "reps");
      final int _cursorIndexOfColor = i0.b_2.e(_cursor, "color");
      final int _cursorIndexOfIsGroup = i0.b_2.e(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = i0.b_2.e(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = i0.b_2.e(_cursor, "isRest");
      final int _cursorIndexOfLaps = i0.b_2.e(_cursor, "laps");
      final int _cursorIndexOfMet = i0.b_2.e(_cursor, "met");
      final int _cursorIndexOfDifficulty = i0.b_2.e(_cursor, "difficulty");
      final int _cursorIndexOfBell = i0.b_2.e(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = i0.b_2.e(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = i0.b_2.e(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = i0.b_2.e(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = i0.b_2.e(_cursor, "exerciseTemplateUUID");
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item_1;
        _item_1 = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item_1.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item_1.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item_1.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item_1.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item_1.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _item_1.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item_1.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item_1.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item_1.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item_1.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item_1.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item_1.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item_1.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item_1.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item_1.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item_1.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item_1.imgUrl = null;
        } else {
          _item_1.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item_1.videoUrl = null;
        } else {
          _item_1.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item_1.exerciseTemplateUUID = null;
        } else {
          _item_1.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public long getWorkoutIdById(final Long id) {
    final String _sql = "SELECT workoutId from exercise WHERE id=?";
    final g0.l_2 _statement = g0.l_2.i(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.K0(_argIndex);
    } else {
      _statement.i0(_argIndex, id);
    }
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is workoutId, the only column this query selects.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public int getMaxSortIdByWorkoutId(final Long workoutId) {
    // DESC with LIMIT 1 keeps only the highest sortId, so the first row is the maximum.
    final String _sql = "SELECT sortId from exercise WHERE workoutId=? ORDER BY sortId DESC LIMIT 1";
    final g0.l_2 _statement = g0.l_2.i(_sql, 1);
    int _argIndex = 1;
    if (workoutId == null) {
      _statement.K0(_argIndex);
    } else {
      _statement.i0(_argIndex, workoutId);
    }
    __db.d();
    final Cursor _cursor = i0.c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  /**
   * Returns an empty list because every field maps straight to an integer or text column, with
   * booleans written as 1 or 0 by hand.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
