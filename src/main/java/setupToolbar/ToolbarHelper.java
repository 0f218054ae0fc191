package setupToolbar;

/**
 * Holder of per-user toolbar state, cleared with the rest of the user's data on logout
 * (DataRepositoryImpl.clearUserDataOnLogout). No screen in the code stores toolbar state here yet,
 * so clearing has nothing to remove.
 */
public final class ToolbarHelper {

    private static final ToolbarHelper INSTANCE = new ToolbarHelper();

    private ToolbarHelper() {
    }

    public static ToolbarHelper getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
    }
}
