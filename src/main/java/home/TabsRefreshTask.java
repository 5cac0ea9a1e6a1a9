/*
 * A TaskRunner background task that holds a TabsPagerAdapter.
 */
package home;

import tasks.TaskRunner;

/** After a rescan, has the main screen's tabs show the new lists. */
public class TabsRefreshTask implements TaskRunner.BackgroundTask {
    private final TabsPagerAdapter adapter;

    public TabsRefreshTask(TabsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void doInBackground() {
        // Nothing runs off the main thread here; the step only posts refresh to the UI thread,
        // where fragment and adapter calls belong.
        TaskRunner.postToUi(new TaskRunner.UiTask() {
            @Override
            public void onUiThread() {
                adapter.refresh();
            }
        });
    }
}
