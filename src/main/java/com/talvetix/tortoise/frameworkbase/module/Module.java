/*
 * Contract for a component that ModuleRegistry attaches to a Context and connects Handlers to.
 */
package com.talvetix.tortoise.frameworkbase.module;

import android.content.Context;
import android.os.Handler;

public interface Module {
    public void attach(Context context);
    public void addHandler(Handler handler);
    public void removeHandler(Handler handler);
}
