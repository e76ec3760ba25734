/*
 * A process-wide map from moduleName to module. Registering again under the same name replaces the
 * earlier module. A null moduleName makes ConcurrentHashMap throw NullPointerException.
 */
package app.sdk.internal.core.module;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's modules by name.
 */
public class ModuleRegistry {
    private static final ModuleRegistry instance = new ModuleRegistry();

    private final ConcurrentHashMap<String, BaseLoginModule> modules = new ConcurrentHashMap<>();

    public static ModuleRegistry getInstance() {
        return instance;
    }

    public void register(BaseLoginModule module) {
        modules.put(module.moduleName, module);
    }

    public BaseLoginModule getModule(String name) {
        return modules.get(name);
    }
}
