package core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This class helps in holding a presenter between configuration changes.
 */
class PresenterHolder {
    /**
     * Each entry stays until remove is called with its key.
     */
    private Map<UUID, ViewContract> presenters = new HashMap<>();
    /**
     * Kept apart from the map: register does not set it, and only setView changes it.
     */
    private ViewContract view;

    /**
     * Registers a presenter / view with this holder
     *
     * @param view the view bound to the presenter
     * @return the newly generated UUID for this presenter / view
     */

    UUID register(ViewContract view) {
        // A fresh random key per call, so registering the same view twice yields two entries.
        UUID uuid = UUID.randomUUID();
        presenters.put(uuid, view);

        return uuid;
    }

    /**
     * @return the current view associated with this holder
     */
    ViewContract getCurrentView() {
        return this.view;
    }

    /**
     * Retrieve a stored presenter / view by key
     *
     * @param key the UUID for the presenter
     * @return the presenter / view associated with the key, or null if not found
     */

    ViewContract getStoredView(UUID key) {
        return presenters.get(key);
    }

    /**
     * Removes the reference to a view / presenter with the given UUID.
     *
     * @param uuid the key associated with the presenter / view
     */

    ViewContract remove(UUID uuid) {
        return presenters.remove(uuid);
    }

    /**
     * Sets the view that is currently associated with this holder
     *
     * @param view the current view
     */

    void setView(ViewContract view) {
        this.view = view;
    }

}
