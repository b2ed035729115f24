/*
 * Inserts the template into the local table, stores the returned row id in its localId, and then
 * posts a SaveNotifyTask through runOnMainThread so the caller receives the updated template.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.fitness.Exercise;

// Save template to local db
class TemplateSaveTask implements Runnable{
    final TemplateSaveCallback saveCallback;
    final Exercise template;

    TemplateSaveTask(TemplateSaveCallback saveCallback, Exercise template){
        this.saveCallback=saveCallback;
        this.template=template;
    }

    @Override
    public void run() {
        template.localId=saveCallback.repository.templateDao.insert(template);
        ThreadUtils.runOnMainThread(new SaveNotifyTask(this));
    }
}
