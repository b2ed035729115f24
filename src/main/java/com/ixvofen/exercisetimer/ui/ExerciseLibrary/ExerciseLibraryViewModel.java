/*
 * Holds the exercise library's filter state and turns each change into a fresh search. Every
 * setter stores its value and calls refresh. refresh first pushes the three filter labels to the
 * listener, then asks the template repository whether a server sync is needed, optionally syncs
 * with progress shown, and finally searches templates with the current text, equipment, body part
 * and favourite flag. The equipment and body-part lists are loaded once at construction and used
 * only to turn selected ids into labels. listener has to be assigned before refresh or any setter
 * runs, since they call it without a null check.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.model.workout.BodyPart;
import app.model.workout.Equipment;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.sync.BodyPartLoader;
import app.sync.EquipmentLoader;
import app.sync.ExerciseTemplateRepository;
import api.ExerciseTemplateService;

import android.app.Application;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseLibraryViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Favourite filter: null means all exercises; any non-null value is passed to the search and
     * labelled as favourites.
     */
    Boolean filterFlag = null;
    String searchText = "";
    Integer selectedIndex = null;

    /**
     * Null means no body-part filter; setBodyPartFilter maps an id of 0 to null, and equipmentId
     * below follows the same rule.
     */
    Long bodyPartId = null;
    Long equipmentId = null;

    public interface ExerciseLibraryListener {
        void showError(String error);

        void hideProgress();

        void setFilterLabels(String filter, String equipment, String bodypart);

        void showProgress();

        void showExercises(List exercises);

    }

    List<Equipment> equipmentList = new ArrayList<>();
    List<BodyPart> bodyPartList = new ArrayList<>();
    public boolean viewMode = false;
    public ExerciseLibraryListener listener;

    /**
     * These initializers run after super(application) has returned, so getApplication() already
     * yields the application here.
     */
    ExerciseTemplateRepository templateRepository = new ExerciseTemplateRepository(getApplication());
    EquipmentLoader equipmentLoader = new EquipmentLoader(getApplication());
    BodyPartLoader bodyPartLoader = new BodyPartLoader(getApplication());
    ExerciseTemplateService templateService = new ExerciseTemplateService(getApplication());

    /**
     * -------------------------------------------------
     * CONSTRUCTOR
     * -------------------------------------------------
     */
    public ExerciseLibraryViewModel(Application application) {
        // Both loads are asynchronous; until their callbacks arrive the lists stay empty and the
        // labels fall back to the all strings.
        super(application);
        loadEquipment();
        loadBodyParts();
    }

    /**
     * Results reach the listener only when the Resource and its data are non-null; otherwise the
     * list already on screen stays.
     */
    private void loadExercises() {

        templateRepository.searchTemplates( searchText, null, equipmentId, bodyPartId, false, filterFlag, new SuccessCallback() {
            @Override
            public void onSuccess(Object param) {
                Resource result = (Resource) param;
                if (result != null && result.data != null) {
                    listener.showExercises((List) result.data);
                }
            }
        });
    }

    /**
     * On success the repository's sync flag is cleared and refresh reloads the list; on failure
     * only the error is shown and the list is left as it is.
     */
    public void deleteExercise(long id) {
        templateService.deleteTemplate(id, new FailureCallback() {
            @Override
            public void onFailure(String error) {
                listener.showError(error);
            }

            @Override
            public void onSuccess(Object param) {
                templateRepository.clearSyncFlag();
                refresh();
            }
        });
    }

    /**
     * Linear search by id over the body parts; returns null when the id is absent or the list has
     * not loaded yet.
     */
    private BodyPart findTemplate(long id) {
        for (int i = 0; i < bodyPartList.size(); i++) {
            if (bodyPartList.get(i).id == id) {
                return bodyPartList.get(i);
            }
        }
        return null;
    }

    /**
     * Same lookup over equipment, with null for an unknown id or an unloaded list.
     */
    private Equipment findEquipment(long id) {
        for (int i = 0; i < equipmentList.size(); i++) {
            if (equipmentList.get(i).id == id) {
                return equipmentList.get(i);
            }
        }
        return null;
    }

    /**
     * Example: bodyPartId 5 with a loaded body part whose id is 5 gives that part's name; with the
     * list still empty, or no such id, it gives the all body parts string.
     */
    public String getBodyPartLabel() {
        if (bodyPartId == null) {
            return getApplication().getString(R.string.all_body_parts);
        }
        BodyPart bodyPart = findTemplate(bodyPartId);
        if (bodyPart != null) {
            return bodyPart.getName();
        } else {
            return getApplication().getString(R.string.all_body_parts);
        }
    }

    public String getEquipmentLabel() {
        if (equipmentId == null) {
            return getApplication().getString(R.string.all_equipment);
        }
        Equipment equipment = findEquipment(equipmentId);
        if (equipment != null) {
            return equipment.getName();
        } else {
            return getApplication().getString(R.string.all_equipment);
        }
    }

    public String getFilterLabel() {
        if (filterFlag == null) {
            return getApplication().getString(R.string.all);
        } else {
            return getApplication().getString(R.string.favourites);
        }
    }

    /**
     * Labels are set before the sync check so the buttons update at once. On sync failure progress
     * is hidden, the error shown and no search runs, so the previous list remains.
     */
    public void refresh() {
        listener.setFilterLabels(getFilterLabel(), getEquipmentLabel(), getBodyPartLabel());
        templateRepository.isSyncNeeded( new SuccessCallback() {
            @Override
            public void onSuccess(Object param) {
                Boolean needsRefresh = (Boolean) param;
                if (needsRefresh) {
                    listener.showProgress();
                    templateRepository.syncFromServer(new FailureCallback() {
                        @Override
                        public void onFailure(String error) {
                            listener.hideProgress();
                            listener.showError(error);
                        }

                        @Override
                        public void onSuccess(Object param) {
                            listener.hideProgress();
                            loadExercises();
                        }
                    });
                } else {
                    loadExercises();
                }
            }
        });
    }

    public void loadBodyParts() {
        bodyPartLoader.load(false, new SuccessCallback() {
            @Override
            public void onSuccess(Object param) {
                Resource result = (Resource) param;
                if (result != null && result.data != null) {
                    bodyPartList = (List) result.data;
                }
            }
        });
    }

    public void loadEquipment() {
        equipmentLoader.load(false, new SuccessCallback() {
            @Override
            public void onSuccess(Object param) {
                Resource result = (Resource) param;
                if (result != null && result.data != null) {
                    equipmentList = (List) result.data;
                }
            }
        });
    }

    public void setSearchText(String search) {
        searchText = search;
        refresh();
    }

    /**
     * Example: 0 clears the filter to null and 12 stores 12; either way the list refreshes.
     */
    public void setBodyPartFilter(long id) {
        if (id == 0) {
            bodyPartId = null;
        } else {
            bodyPartId = id;
        }
        refresh();
    }

    public void setEquipmentFilter(long id) {
        if (id == 0) {
            equipmentId = null;
        } else {
            equipmentId = id;
        }
        refresh();
    }

    /**
     * Passing null shows all exercises; the activity passes true for favourites.
     */
    public void setFavouriteFilter(Boolean isFavourite) {
        filterFlag = isFavourite;
        refresh();
    }

}
