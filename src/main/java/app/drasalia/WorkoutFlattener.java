/*
 * Turns a workout's tree of exercises and groups into a flat list of ExerciseItem rows for
 * display, and rebuilds the tree from such rows. flatten picks one of three layouts and resets the
 * shared steps list and groupDepth counter, which the layout methods append to and adjust while
 * they recurse. expandSteps and expandGroup share the position cursor as they consume rows.
 */
package app.drasalia;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import items.ExerciseItem;

import java.util.ArrayList;
import java.util.List;

public class WorkoutFlattener {

    /**
     * Left uninitialized, so its value is 0: mode 0 selects sets, mode 2 selects grouped, and any
     * other value, such as 1, selects nested.
     */
    public static int MODE_SETS;
    public static int MODE_GROUPED = 2;
    List steps = new ArrayList();
    int groupDepth = 0;

    int position = 0;

    /**
     * The layout methods append to steps without clearing it, so calling them directly twice on
     * one instance returns rows from both calls; going through flatten starts empty.
     */
    public List flatten(Workout workout, int mode) {
        steps = new ArrayList();
        groupDepth = 0;
        if (mode == WorkoutFlattener.MODE_GROUPED) {
            return flattenGrouped(workout);
        }
        if (mode == WorkoutFlattener.MODE_SETS) {
            return flattenSets(workout);
        }
        return flattenNested(workout);
    }


    /**
     * Rebuild the nested exercises from the flattened rows
     */
    public List expandSteps(List rows) {
        // Walks the rows with the shared cursor. Group rows are consumed by expandGroup up to
        // their own end row, and stray end rows are skipped. Each exercise's position is its row
        // index plus one. Example: rows [a, START g, b, END g, c] give [a, g{b}, c] with positions
        // a=1, g=2, b=3, c=5.
        position = 0;
        List workout = new ArrayList();
        while (position < rows.size()) {
            ExerciseItem curr = (ExerciseItem) rows.get(position);
            position += 1;

            if (curr.type == ExerciseItem.TYPE_GROUP_START) {
                workout.add(expandGroup(curr, rows));
            }
            // this is a regular set, so we advance 1, and add it
            else if (curr.type == ExerciseItem.TYPE_EXERCISE) {
                Exercise ex = curr.exercise;
                ex.position = position;
                workout.add(curr.exercise);
            }
        }

        return workout;
    }

    /**
     * Called with position just past the group's start row. A collapsed group returns at once with
     * its children untouched, matching the flatteners, which emit neither child rows nor an end
     * row for it. Otherwise rows are read until this group's end row, and each nested start
     * recurses and consumes its own end row.
     */
    public Exercise expandGroup(ExerciseItem GROUP_START, List rows) {
        Exercise group = GROUP_START.exercise;
        group.position = position;
        if (group.collapsed) return group;
        group.children = new ArrayList();

        while (position < rows.size()) {
            ExerciseItem curr = (ExerciseItem) rows.get(position);
            position += 1;

            if (curr.type == ExerciseItem.TYPE_GROUP_START) {
                group.children.add(expandGroup(curr, rows));
            }
            // this is a regular set, so we advance 1, and add it
            else if (curr.type == ExerciseItem.TYPE_EXERCISE) {
                Exercise ex = curr.exercise;
                ex.position = position;
                group.children.add(curr.exercise);
            }

            if (curr.type == ExerciseItem.TYPE_GROUP_END) break;
        }

        return group;
    }


    /**
     * Emits rows for one group's children at the current groupDepth, each carrying the path of
     * ancestor group ids and its index within the parent. Example: group G holding exercise e and
     * group H with f gives e (depth 1, [G], 0), START H (depth 2, [G, H], 1), f (depth 2, [G, H],
     * 0), END H (depth 2, [G, H], 1).
     */
    public List expandChildren(Exercise exercise, List prevGroup) {
        int groupSteps = 0;
        List allAdded = new ArrayList();
        for (Exercise child : exercise.children) {
            if (!child.isGroup) {
                allAdded.add(new ExerciseItem(child,
                        ExerciseItem.TYPE_EXERCISE, groupDepth,
                        prevGroup, groupSteps));
            } else {
                List derivedPrevGroup = new ArrayList(prevGroup);
                derivedPrevGroup.add(child.id);
                groupDepth++;
                allAdded.add(new ExerciseItem(child,
                        ExerciseItem.TYPE_GROUP_START, groupDepth,
                        derivedPrevGroup, groupSteps));
                if (!child.collapsed) {
                    allAdded.addAll(expandChildren(child, derivedPrevGroup));
                    allAdded.add(new ExerciseItem(child,
                            ExerciseItem.TYPE_GROUP_END, groupDepth,
                            derivedPrevGroup, groupSteps));
                }
                groupDepth--;
            }
            groupSteps++;
        }
        return allAdded;
    }


    /**
     * Top-level exercises get depth 0 and an empty path. Each group is bracketed by start and end
     * rows at depth 1, and groupSteps gives each item's index among the top-level items.
     */
    public List flattenGrouped(Workout workout) {
        int groupSteps = 0;
        for (Exercise curr : (List<Exercise>) workout.exercises) {

            // simple set, try add immediately
            if (!curr.isGroup) {
                steps.add(new ExerciseItem(curr,
                        ExerciseItem.TYPE_EXERCISE, groupDepth,
                        new ArrayList(),
                        groupSteps));
            }

            // this is a group, expand it
            else {
                groupDepth++;
                List derivedPrevGroup = new ArrayList();
                derivedPrevGroup.add(curr.id);

                steps.add(new ExerciseItem(curr,
                        ExerciseItem.TYPE_GROUP_START, groupDepth,
                        derivedPrevGroup,
                        groupSteps));
                if (!curr.collapsed) {
                    steps.addAll(expandChildren(curr, derivedPrevGroup));
                    steps.add(new ExerciseItem(curr,
                            ExerciseItem.TYPE_GROUP_END, groupDepth,
                            derivedPrevGroup,
                            groupSteps));
                }

                groupDepth--;

            }
            groupSteps++;
        }
        return steps;
    }

    /**
     * For a given workout, grab all nested exercises
     * view them as a flat array for simpler display
     */
    public List flattenSets(Workout workout) {
        for (Exercise curr : (List<Exercise>) workout.exercises) {
            steps.addAll(expandSets(curr));
        }
        return steps;
    }

    /**
     * Unrolls groups by repeating their children laps times and emits only exercise rows, all at
     * depth 0. A group with laps 3 and children a, b gives a, b, a, b, a, b, and laps 0 gives
     * nothing. Nested laps multiply, and collapsed is not consulted.
     */
    public List expandSets(Exercise curr) {
        List allSets = new ArrayList();
        if (!curr.isGroup) {
            allSets.add(new ExerciseItem(curr, ExerciseItem.TYPE_EXERCISE, 0));
        } else {
            for (int i = 0; i < curr.laps; i++) {
                for (Exercise child : curr.children) {
                    allSets.addAll(expandSets(child));
                }
            }
        }
        return allSets;
    }

    /**
     * For a given workout, grab all nested exercises
     * view them as a flat array for simpler display
     */


    public List flattenNested(Workout workout) {
        // Keeps each top-level group's start and end rows but fills them with its children
        // unrolled by laps at depth 0; a collapsed group yields only its start row.
        for (Exercise curr : (List<Exercise>) workout.exercises) {

            // simple set, try add immediately
            if (!curr.isGroup) {
                steps.add(new ExerciseItem(curr, ExerciseItem.TYPE_EXERCISE, groupDepth));
            }

            // this is a group, expand it
            else {
                groupDepth++;
                steps.add(new ExerciseItem(curr, ExerciseItem.TYPE_GROUP_START, groupDepth));
                if (!curr.collapsed) {
                    steps.addAll(expandSetList(curr));
                    steps.add(new ExerciseItem(curr, ExerciseItem.TYPE_GROUP_END, groupDepth));
                }

                groupDepth--;
            }

        }

        return steps;
    }

    public List expandSetList(Exercise curr) {
        List allSets = new ArrayList();

        if (!curr.isGroup) {
            allSets.add(new ExerciseItem(curr, ExerciseItem.TYPE_EXERCISE, 0));
        } else {
            //  add each rep to workout
            for (int i = 0; i < curr.laps; i++) {
                for (Exercise childex : curr.children) {
                    allSets.addAll(expandSets(childex));
                }
            }
        }
        return allSets;
    }
}
