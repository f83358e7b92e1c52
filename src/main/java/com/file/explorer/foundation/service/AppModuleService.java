/*
 * Slice contract for a module that says whether it is enabled and supplies its fragment.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

public interface AppModuleService  extends Slice {
    @Override
    Class<?> getKeyClass();

    boolean isEnabled();
    Fragment getFragment();

}
