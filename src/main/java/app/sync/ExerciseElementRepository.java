/*
 * Reads, writes, reorders, copies and deletes exercise rows that form trees through parentId, all
 * through the ExerciseDao taken in the constructor. Most public update methods wrap one or two DAO
 * writes in a BackgroundTask whose doInBackground does the work and which is given the caller's
 * callback. clearAll, deleteByWorkoutId, reorderPositions, duplicateElements, renumber,
 * relinkTree, saveWithChildren and the getters do their DAO work on the calling thread. Reads
 * build an in-memory tree by filling the children of group rows recursively, and deletes and
 * copies walk that loaded tree, so a subtree must be loaded before deleteTree or the relink
 * methods can reach it. Positions are sortId values numbered depth-first, each parent before its
 * descendants: reorderPositions writes them straight to the database, while assignPosition sets
 * them in memory and the later insert in relinkTree or relinkChildren writes them.
 */
package app.sync;

import android.app.Application;
import android.util.Log;

import app.config.AppConstants;
import app.data.db.ExerciseDao;
import app.callback.SuccessCallback;
import app.model.workout.Exercise;
import app.task.BackgroundTask;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.List;

/**
 * Keeps a tree of exercise rows in the local database. A row with parentId 0 sits at the top level
 * of its folder. The recursive helpers only follow children of group rows (isGroup).
 */
public class ExerciseElementRepository {
    /**
     * Obtained from MyRoomDatabase in the constructor; every read, write and recursive walk in
     * this class goes through it.
     */
    private ExerciseDao dao;

    public ExerciseElementRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        dao= db.exerciseDao();
    }

    /**
     * Writes consecutive sortIds straight to the database, each group followed by its whole
     * subtree, and returns the first position not yet used so that reorderPositions can continue
     * from it. A group's children must already be loaded and non-null.
     */
    private int assignPositions(List<Exercise> List, int position){
        for(int i=0;i<List.size();i++){
            dao.updateSortId(List.get(i).id, position);
            position++;
            if(List.get(i).isGroup){
                position= assignPositions( List.get(i).children, position);
            }
        }
        return position;
    }

    /**
     * Numbers the element, then its subtree depth-first, in memory (the rows are written later),
     * and returns the last position given.
     */
    private static long assignPosition(Exercise element, long position){
        element.sortId=position;
        if(element.isGroup && element.children!=null){
            for(int i=0;i<element.children.size();i++){
                // Each child starts one past the last position used by the previous sibling's
                // subtree. For example, a group at 5 with children X (a group holding Y) and Z
                // gives X=6, Y=7, Z=8 and returns 8, so callers add 1 before numbering the next
                // element.
                position=assignPosition(element.children.get(i), position+1);
            }
        }
        return position;
    }

    /**
     * Deletes the row first, then its loaded descendants depth-first. The tree was read into
     * memory before any deletion, so removing the parent row first does not lose the children. A
     * group's children must be non-null, as getElement fills them.
     */
    private void deleteTree(Exercise element){
        dao.deleteById(element.id);
        if(element.isGroup){
            for(int i = 0; i< element.children.size(); i++){
                deleteTree(element.children.get(i));
            }
        }
    }

    /**
     * Loads the whole subtree below parentId. The children list is filled only for rows flagged
     * isGroup.
     */
    private List<Exercise> loadChildren(long parentId){
        // Runs one getByParentId query per group, using the group's own id, and then recurses into
        // each child group, so the number of queries grows with the number of groups.
        List<Exercise> List= dao.getByParentId(parentId);
        for(int i=0;i<List.size();i++){
            if(List.get(i).isGroup){
                List.get(i).children= loadChildren(List.get(i).id);
            }
        }
        return List;
    }

    /**
     * Inserts items as children of newParentId in folder newFolderId and flags each with
     * isParentExercise=true. It recurses with the id that insert returned, so each subtree hangs
     * under the freshly inserted parent. With newId set, id and serverId are zeroed first so the
     * copies do not carry the originals' ids. The passed Exercise objects are changed in place.
     */
    private void relinkChildren( long newParentId, long newFolderId, List<Exercise>items, boolean newId){
        for(int i=0;i<items.size();i++){
            if(newId) {
                items.get(i).id=0;
                items.get(i).serverId=0;
            }
            items.get(i).parentId=newParentId;
            items.get(i).workoutId=newFolderId;
            items.get(i).isParentExercise=true;
            long id =dao.insert(items.get(i));
            if(items.get(i).isGroup && items.get(i).children!=null && items.get(i).children.size()>0){
                relinkChildren(id,newFolderId,items.get(i).children,newId);
            }
        }
    }

    /**
     * Makes two separate DAO writes, name first and then description, inside one task.
     * doInBackground returns a fixed 1, and the DAO results are not inspected.
     */
    public void updateDetails( final long id, final String name,final String description,final SuccessCallback callback) {
    BackgroundTask async = new BackgroundTask<Integer>(callback) {
        @Override
        protected Integer doInBackground() {
            dao.updateName(id,name);
            dao.updateDescription(id,description);
            return 1;
        }
    };
    async.execute();
}
    public void updateDescription( final long id, final String description,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateDescription(id,description);
                if (AppConstants.debugEnabled)
                    Log.v("SAVE", "update id:" + id + " description:" + description);
                return 1;
            }
        };
        async.execute();
    }

    public void updateDuration( final long id, final int duration,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateDuration(id,duration);
                if (AppConstants.debugEnabled)
                    Log.v("SAVE", "update id:" + id + " duration:" + duration);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Renumbers the given top-level list from 0 in display order, directly in the database on the
     * calling thread. For example, [A (a group with B and C), D] becomes A=0, B=1, C=2, D=3.
     * reorderInBackground runs the same work inside a BackgroundTask.
     */
    public void reorderPositions(List<Exercise>items){
        int position=0;
        for(int i=0;i<items.size();i++){
            dao.updateSortId(items.get(i).id, position);
            position++;
            if(items.get(i).isGroup){
                position= assignPositions(items.get(i).children, position);
            }
        }
    }

    /**
     * Notes are stored in the description column, the same column updateDescription writes.
     */
    public void updateNotes( final long id, final String notes,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateDescription(id, notes);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * The enabled flag is written through updateIsReps.
     */
    public void updateEnabled( final long id,final boolean enabled, final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateIsReps(id, enabled);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * The active flag is written through updateIsRest.
     */
    public void updateActive( final long id,final boolean active,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateIsRest(id,active);
                return 1;
            }
        };
        async.execute();
    }

    public void updateLaps( final long id, final int laps,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                if (AppConstants.debugEnabled)
                    Log.v("SAVE", "update id:" + id + " laps:" + laps);
                dao.updateLaps(id, laps);
                return 1;
            }
        };
        async.execute();
    }
    /**
     * Rounds are written with updateReps, the same DAO call that updateCount uses.
     */
    public void updateRounds( final long id, final int rounds,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateReps(id, rounds);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Inserts one new row built only from the arguments; every other field keeps Exercise's
     * default. sortId takes position exactly as given, without shifting existing rows. shared is
     * stored in isRest, and the string id is stored in exerciseTemplateUUID.
     */
    public void addElement(final long folderId, final int position, final String name, final String description, final String id,final boolean shared, SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                Exercise row = new Exercise();
                row.workoutId = folderId;
                row.sortId = position;
                row.setName(name);
                row.setDescription(description);
                row.isRest = shared;
                row.exerciseTemplateUUID = id;
                dao.insert(row);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Sets the sortId of this one row only; its siblings and descendants keep their own values.
     */
    public void updatePosition(final long id, final int position, final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateSortId(id, position);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * A single DAO call sets the same duration on every id in the list.
     */
    public void updateDurations(final List<Long> ids, final int duration, SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateDurationByIds(ids, duration);
                if (AppConstants.debugEnabled)
                    Log.v("SAVE", "update id:" + ids + " duration:" + duration);
                return 1;
            }
        };
        async.execute();
    }

    public void updateName(final long id, final String name, final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateName(id, name);
                if (AppConstants.debugEnabled)
                    Log.v("SAVE", "update id:" + id + " name:" + name);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Intensity is written with updateMet.
     */
    public void updateIntensity(final long id, final int intensity, final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateMet(id, intensity);
                return 1;
            }
        };
        async.execute();
    }

    public void reorderInBackground(final List<Exercise> items,final SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                reorderPositions(items);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Deletes every exercise row through deleteAll on the calling thread, with no callback.
     */
    public void clearAll(){
        dao.deleteAll();
    }

    /**
     * Removes every exercise of the workout, on the calling thread.
     */
    public void deleteByWorkoutId(long workoutId){
        dao.deleteByWorkoutId(workoutId);
    }
    /**
     * Uses deleteElement, so the row's whole loaded subtree is deleted too.
     */
    public void deleteByIdAsync(final long id,final SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                deleteElement(id);
                return 1;
            }
        };
        async.execute();
    }

    /**
     * A missing id does nothing. The subtree is loaded first through getElement because deleteTree
     * only walks children that are already in memory.
     */
    public void deleteElement(long elementId) {
        Exercise element = getElement(elementId);
        if (element == null)
            return;
        //delete element and all its children(if any)
        deleteTree(element);
    }

    /**
     * Ids are processed in list order. If an id's row was already removed as part of an earlier
     * id's subtree, getElement finds no row and that id is skipped.
     */
    public void deleteElements(final List<Long> elementIds, SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                for (int i = 0; i< elementIds.size(); i++) {
                    deleteElement(elementIds.get(i));
                }
                return 1;
            }
        };
        async.execute();
    }

    /**
     * Copies the listed rows and their subtrees to the end of folderId. Positions start one past
     * the folder's current highest sortId and run depth-first: with a highest sortId of 10 and ids
     * [G (with a and b), H], the copies get G=11, a=12, b=13, H=14. If the first loaded row is
     * nested (isParentExercise with a non-zero parentId), all copies become children of that
     * parent; otherwise all of them go to the top level. An empty load returns without writing
     * anything.
     */
    public void duplicateElements(long folderId, List<Long> ids){
        long nextPosition=getNextPosition(folderId);
        List<Exercise> duplicates= loadWithChildren(ids);
        if(duplicates.size()==0){
            return;
        }
        for(int i=0;i<duplicates.size();i++) {
            Log.v("DUPLICATE","duplicate id:"+ids.get(i));
            nextPosition= assignPosition(duplicates.get(i), nextPosition+1);
        }
        if(duplicates.get(0).isParentExercise && duplicates.get(0).parentId!=0){
            relinkChildren(duplicates.get(0).parentId,folderId,duplicates,true);
        } else {
            relinkTree(folderId,duplicates,true);
        }
    }
    public void duplicateElementsAsync(final long folderId,final List<Long> ids, SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                duplicateElements(folderId,ids);
                return 1L;
            }
        };
        async.execute();
    }

    /**
     * Passes the row with its subtree, or null for an unknown id, to the task.
     */
    public void loadElementAsync(final long id,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Exercise>(callback) {
            @Override
            protected Exercise doInBackground() {
                Exercise we = getElement(id);
                return we;
            }
        };
        async.execute();
    }

    /**
     * Returns null for an unknown id. A group row comes back with its full subtree attached.
     */
    public Exercise getElement(long rowId) {
        Exercise entity= dao.getById(rowId);
        if(entity==null ) {
            return null;
        }
        //check for children
        if(entity.isGroup){
            entity.children= loadChildren(entity.id);
        }
        return entity;
    }

    public void loadWithChildrenAsync(final List<Long>ids,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<List<Exercise>>(callback) {
            @Override
            protected List<Exercise> doInBackground() {
                List<Exercise> List= loadWithChildren(ids);
                return List;
            }
        };
        async.execute();
    }

    /**
     * Fetches all ids with one getByIds query, then loads the subtree of each group. The length
     * and order of the result follow what getByIds returns.
     */
    public List<Exercise> loadWithChildren(List<Long>rowIds) {
        List<Exercise> List= dao.getByIds(rowIds);
        for(int i=0;i<List.size();i++){
            if(List.get(i).isGroup){
                List.get(i).children= loadChildren(List.get(i).id);
            }
        }
        return List;
    }

    /**
     * Returns the highest sortId in the folder, not the one after it. Every caller in this class
     * adds 1 before using the value.
     */
    public int getNextPosition(long folderId){
        return dao.getMaxSortIdByWorkoutId(folderId);
    }

    /**
     * The id is used as a workout id in getNonParentExercisesByWorkoutId. Each group in the result
     * gets its subtree loaded.
     */
    public List<Exercise> getChildren(long parentId) {
    List<Exercise> List= dao.getNonParentExercisesByWorkoutId(parentId);
    for(int i=0;i<List.size();i++){
        //if it has children, load them
        if(List.get(i).isGroup){
            List.get(i).children= loadChildren(List.get(i).id);
        }
    }
    return List;
}

    public void countItems(long folderId,SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                // The workout the row belongs to: its caller keeps this as the group's workoutId.
                long count= dao.getWorkoutIdById(folderId);
                return count;
            }
        };
        async.execute();
    }

    /**
     * With newPosition set, the row goes after the folder's last row: a highest sortId of 4 gives
     * 5. doInBackground returns the row id from insert. Children are not written here; saveTree
     * writes them.
     */
    public void saveElement(final Exercise element,boolean newPosition,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                if(newPosition) {
                    element.sortId = 1 + getNextPosition(element.workoutId);
                }
                return dao.insert(element);
            }
        };
        async.execute();
    }
    /**
     * Works like saveElement but writes the subtree through saveWithChildren. Only the root gets
     * the new sortId; its descendants keep their own values.
     */
    public void saveTree(final Exercise element,boolean newPosition,final SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                if(newPosition) {
                    element.sortId = 1 + getNextPosition(element.workoutId);
                }
                return saveWithChildren(element);
            }
        };
        async.execute();
    }

    /**
     * Inserts items as top-level rows of folderId (parentId 0, isParentExercise false), then
     * inserts their subtrees under the new ids through relinkChildren. Runs on the calling thread
     * and changes the passed objects in place.
     */
    public void relinkTree(long folderId, List<Exercise>items, boolean newId){
        for(int i=0;i<items.size();i++){
            if(newId){
                items.get(i).id=0;
                items.get(i).serverId=0;
            }
            items.get(i).workoutId=folderId;
            items.get(i).parentId=0;
            items.get(i).isParentExercise=false;
            long id=dao.insert(items.get(i));
            if(items.get(i).isGroup && items.get(i).children!=null && items.get(i).children.size()>0){
                relinkChildren(id, folderId,items.get(i).children,newId);
            }
        }
    }

    /**
     * The root keeps its own parentId and workoutId. Its descendants are relinked to the root's
     * returned id and its workoutId and keep their ids, because newId is false. Returns the root's
     * id.
     */
    public long saveWithChildren(Exercise exercise){
        long id= dao.insert(exercise);
        if(exercise.children!=null && exercise.children.size()>0 && exercise.isGroup){
            relinkChildren(id,exercise.workoutId,exercise.children,false);
        }
        return id;
    }

    public void renumberAsync(final long folderId,final List<Exercise>elements, SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                renumber(folderId,elements);
                return 1L;
            }
        };
        async.execute();
    }
    /**
     * Numbers positions the same way duplicateElements does, but always inserts the elements at
     * the top level of folderId with cleared ids, whatever their old parents were.
     */
    public void renumber(long folderId,List<Exercise>elements){
        long nextPosition=getNextPosition(folderId);
        for(int i=0;i<elements.size();i++) {
            nextPosition= assignPosition(elements.get(i), nextPosition+1);
        }
        relinkTree(folderId,elements,true);
    }

    /**
     * count is written with updateReps.
     */
    public void updateCount(final long id, final int count, SuccessCallback callback){
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateReps(id, count);
                return 1;
            }
        };
        async.execute();
    }
    /**
     * size goes into the duration column through updateDuration.
     */
    public void updateSize(final long id,final int size, SuccessCallback callback) {
        BackgroundTask async = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                dao.updateDuration(id, size);
                return 1;
            }
        };
        async.execute();
    }


}
