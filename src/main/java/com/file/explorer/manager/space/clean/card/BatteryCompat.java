/*
 * A slice whose lookup key is its own class, so it is found under BatteryCompat.class.
 */
package com.file.explorer.manager.space.clean.card;

import androidx.arch.core.module.Slice;

/**
 * The battery saver's slice, registered while the app module is installed.
 */
public class BatteryCompat implements Slice {

    @Override
    public Class<?> getKeyClass() {
        return BatteryCompat.class;
    }
}
