package app.data.db;

import app.fitness.Folder;

import java.util.List;

/**
 * Room DAO for the `folder` table; FolderDaoImpl is its generated implementation.
 */
public interface FolderDao {

    void deleteAll();

    List<Long> insertAll(List<Folder> folders);

    Folder getById(Long id);

    List<Folder> getByCategoryId(Long catId);

    List<Folder> getAll();
}
