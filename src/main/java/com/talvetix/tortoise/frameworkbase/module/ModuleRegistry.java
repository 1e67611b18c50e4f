/*
 * Holds modules keyed by the name of the interface they were registered under and connects each
 * one to a shared forwarding Handler. The constructor calls onInit, where subclasses call
 * registerModule, then attaches every registered module and adds the forwarding Handler, whose
 * messages reach onMessage. addHandler and removeHandler pass an outside Handler on to every
 * module.
 */
package com.talvetix.tortoise.frameworkbase.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public abstract class ModuleRegistry
{
	private Map<String, Module> modules = new HashMap<String, Module>();
	private final Handler handler = new ForwardingHandler();
    
	protected abstract void onInit(Context context);
    
	protected ModuleRegistry(Context context)
	{
		// Field initializers have already run at this point, so the map is ready. Modules
		// registered after the constructor finishes are never attached or connected to the
		// forwarding Handler.
		onInit(context);
		initModules(context);
	}

    private void initModules(Context context) {
        for (Entry<String, Module> entry : modules.entrySet()) {
        	Module module = entry.getValue();
            entry.getValue().attach(context);
            module.addHandler(handler);
        }
    }

    protected void registerModule(Class<?> clz, Module module) {
        if (!modules.containsKey(clz.getName())) {
        	String clzz = clz.getName();
        	Class<?> clazz = module.getClass();
        	// Example: registering Foo.class with an object whose class implements Foo, where Foo
        	// extends Module, passes both checks. A class literal for a non-interface always
        	// fails, because only interfaces are searched. A second call with the same key is
        	// ignored.
        	if (implementsInterface(clazz, clzz)) {
        		clzz = Module.class.getName();
	            if (implementsInterface(clazz, clzz)) {
                	modules.put(clz.getName(), module);
            	}
        	}
        }
    }
    
    public void addHandler(Handler handler) {
        for (Entry<String, Module> e : modules.entrySet()) {
            e.getValue().addHandler(handler);
        }
    }
    
    public void removeHandler(Handler handler) {
        for (Entry<String, Module> e : modules.entrySet()) {
            e.getValue().removeHandler(handler);
        }
    }

    public Module getModule(Class<?> clz) {
        return modules.get(clz.getName());
    }

    /**
     * Searches the interfaces of clazz and, recursively, their superinterfaces, then repeats the
     * search up the superclass chain until it ends.
     */
    private boolean implementsInterface(Class<?> clazz, String clzz) {
        boolean result = false;
        for (Class<?> inter : clazz.getInterfaces()) {
			if (inter.getName().equals(clzz)) {
			    result = true;
			    break;
			} else {
				for(Class<?> inter1 : inter.getInterfaces()){
					if (inter1.getName().equals(clzz)) {
						result = true;
						break;
					} else {
						if (implementsInterface(inter1, clzz)) {
							result = true;
							break;
						}
					}
				}
			}
        }
        
        if (!result && clazz.getSuperclass() != null) {
            result = implementsInterface(clazz.getSuperclass(), clzz);
        }
        return result;
    }
    
    protected void onMessage(Message msg) {};

    
    private class ForwardingHandler extends Handler	{
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
    }
}
