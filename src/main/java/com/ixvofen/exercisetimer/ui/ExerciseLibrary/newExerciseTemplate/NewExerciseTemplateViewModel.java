/*
 * Holds the exercise being edited and connects the screen to the loaders and services that fetch
 * it, fill the equipment and body-part lists and save it. Each entry point, createNew,
 * createFromName or loadById, sets template, reports it through callbacks and then calls
 * loadLists, which passes each list with the template's current id for preselection. Edits from
 * the screen go into the same template object before save hands it to the repository, and results
 * come back through the single TemplateCallbacks reference, which has to be set before any of
 * these methods run.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate;

import api.ExerciseTemplateService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.Exercise;
import app.sync.BodyPartLoader;
import app.sync.EquipmentLoader;
import app.sync.ExerciseTemplateRepository;
import app.model.workout.BodyPart;
import app.model.workout.Equipment;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

public class NewExerciseTemplateViewModel extends AndroidViewModel {
	EquipmentLoader categoryRepository;
	BodyPartLoader templateRepository;
    private ExerciseTemplateService iconRepository;
    ExerciseTemplateRepository exerciseRepository;
    /**
     * Null until one of the entry points sets it; setIcon, setType and save read it without a
     * check.
     */
    Exercise template;

	public TemplateCallbacks callbacks;

	public NewExerciseTemplateViewModel(Application application) {
		super(application);
		categoryRepository = new EquipmentLoader(application);
		templateRepository = new BodyPartLoader(application);
        iconRepository = new ExerciseTemplateService(application);
        exerciseRepository = new ExerciseTemplateRepository(application);
    }
    /**
     * Falls back to 3, the value new templates start with, when there is no template or no MET.
     */
    public int getSelectedType(){
        if(template==null) return 3;
        if(template.met==null)return  3;
        return template.met;
    }
    public void createNew(){
		template=new Exercise();
		template.met=3;
		callbacks.onTemplateLoaded(template);
		loadLists();
	}
    public void loadById(long id){
        iconRepository.getTemplate(id, new FailureCallback<Exercise>() {
            @Override
            public void onSuccess(Exercise item) {
            	// template is assigned only on success, so a failed load leaves it as it was, null
            	// on a fresh screen, and the screen ignores save taps.
            	template=item;
                callbacks.onTemplateLoaded(item);
                loadLists();
            }

            @Override
            public void onFailure(String message) {
                callbacks.onError(message);
            }
        });
    }
	public void createFromName(String name){
		template=new Exercise();
		template.met=3;
		template.name=name;
		callbacks.onTemplateLoaded(template);
        loadLists();
    }
	public void loadLists(){

            // Each callback reads template when it runs, not when the load starts, so it uses
            // whatever template is current for preselection.
            categoryRepository.load(false, new SuccessCallback<Resource<List<Equipment>>>() {
                @Override
                public void onSuccess(Resource<List<Equipment>> resource) {
                    // A null resource or null data sends nothing, leaving that grid with only its
                    // add tile.
                    if (resource == null) return;
                    if (resource.data != null) {
                    	Long selected=null;
                    	if(template!=null) selected=template.equipmentId;
                        callbacks.onIconsLoaded(resource.data,selected);
                    }
                }
            });


        templateRepository.load(false, new SuccessCallback<Resource<List<BodyPart>>>() {
            @Override
            public void onSuccess(Resource<List<BodyPart>> resource) {
                if (resource == null) return;
                if (resource.data != null) {
                    Long selected = null;
                    if (template != null) selected = template.bodypartId;
                    callbacks.onTemplatesLoaded(resource.data,selected);
                }
            }
        });
	}

	/**
	 * Requires a template. A null id clears that field. The id reported back is the saved item's
	 * id.
	 */
	public void save(String name, Long bodypartId, Long equipmentId,String description) {
		// The shared template is changed before the call, so these fields stay updated even if the
		// save fails.
		template.name=name;
		template.instructions=description;
		template.bodypartId=bodypartId;
		template.equipmentId =equipmentId;
		exerciseRepository.saveTemplate(template, new FailureCallback<Exercise>() {
			@Override
			public void onSuccess(Exercise item) {
                Log.v("new ex","ex saved id: "+item.id);
				// The id of the returned item is reported, and the screen puts it in its result.
				callbacks.onSaved(item.id);
            }

            @Override
            public void onFailure(String message) {
                callbacks.onError(message);
            }
        });
	}

	public void setIcon(String icon) {
		// Stored on the template and echoed back so the screen can show the new image, or its
		// default one for null.
		template.imgUrl=icon;
		callbacks.onIconChanged(icon);
	}

	public void setType(int met) {
		// Only stored; the screen updates its own label when the number is picked.
		template.met=met;
	}


	public interface TemplateCallbacks {
		void onTemplateLoaded(Exercise template);
		void onIconsLoaded(List<Equipment> items, Long selected);

		void onTemplatesLoaded(List<BodyPart> items, Long selected);
		void onIconChanged(String iconUrl);
		void onError(String message);
		void onSaved(Long newExerciseId);
	}
}
