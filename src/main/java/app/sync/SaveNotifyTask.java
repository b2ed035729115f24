/*
 * Passes the locally saved template, now carrying its localId, to the callback that was first
 * given to saveTemplate.
 */
package app.sync;

class SaveNotifyTask implements Runnable{
    final TemplateSaveTask saveTask;

    SaveNotifyTask(TemplateSaveTask saveTask){
        this.saveTask=saveTask;
    }

    @Override
    public void run() {
        saveTask.saveCallback.callback.onSuccess(saveTask.template);
    }
}
