/*
 * Lazily creates one shared instance using double-checked locking on a volatile field. trackModule
 * accepts a module name and does nothing with it.
 */
package app.cleaner.core;

public class ModuleTracker {

    public static volatile ModuleTracker instance;

    public static ModuleTracker getInstance() {
        if (instance == null) {
            synchronized (ModuleTracker.class) {
                if (instance == null) {
                    instance = new ModuleTracker();
                }
            }
        }

        return instance;
    }

    public void trackModule(String module) {
    }
}
