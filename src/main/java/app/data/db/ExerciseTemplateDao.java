package app.data.db;

import app.fitness.Exercise;

import java.util.List;

/**
 * Room DAO for the `exercise_template` table; ExerciseTemplateDaoImpl is its generated
 * implementation. A null filter argument matches every row.
 */
public interface ExerciseTemplateDao {

    long insert(Exercise template);

    List<Long> insertAll(List<Exercise> templates);

    void deleteAll();

    long count();

    Exercise findById(Long id);

    Exercise findByKey(String uuid);

    List<Exercise> searchWithFilter(String name, Integer categoryId, Long bodypartId, Long equipmentId, Boolean isCustom);

    List<Exercise> searchAll(String name, Integer categoryId, Long bodypartId, Long equipmentId, Boolean isCustom);
}
