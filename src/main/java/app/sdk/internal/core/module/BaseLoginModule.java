package app.sdk.internal.core.module;

/**
 * A module of the SDK, registered in the ModuleRegistry under its moduleName.
 */
public class BaseLoginModule {
    /**
     * This name is the registry key. Set it before registering, or two modules with the same name
     * replace each other.
     */
    protected String moduleName = "";

    /**
     * Clears the module's state; the base module has none.
     */
    public void reset() {
    }
}
