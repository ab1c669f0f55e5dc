// Stand-in for the Weex SDK's WXSDKEngine (com.taobao.weex, not on Maven Central). No JS runtime:
// it keeps the InitConfig, the modules and components registered by name, and does the engine's
// part of a module call: bindModule(name, instance) gives the instance's object of the module
// registered under that name (made on first use, with mWXSDKInstance set), whose @JSMethod methods
// the caller then calls itself.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static InitConfig sConfig;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sConfig = config;
    }

    public static InitConfig getInitConfig() {
        return sConfig;
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.getCustomOptions().put(key, value);
    }

    public static void registerCoreEnv(String key, String value) {
        WXEnvironment.getCustomOptions().put(key, value);
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(name) || moduleClass == null) {
            throw new WXException("registerModule: no name or class for " + name);
        }
        sModules.put(name, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            throw new WXException("registerComponent: no type or class for " + type);
        }
        sComponents.put(type, componentClass);
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }

    /**
     * The instance's module object registered under name, or null when no module has that name.
     */
    public static WXModule bindModule(String name, WXSDKInstance instance) {
        Class<? extends WXModule> moduleClass = sModules.get(name);
        if (moduleClass == null) {
            return null;
        }
        WXModule module = instance.modules.get(name);
        if (module == null) {
            try {
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + name, e);
            }
            module.mWXSDKInstance = instance;
            instance.modules.put(name, module);
        }
        return module;
    }

    /**
     * Would restart the JS framework; there is none, so registrations and pages stay as they are.
     */
    public static void reload() {
    }
}
