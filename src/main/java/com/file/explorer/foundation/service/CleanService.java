/*
 * Slice contract that starts a clean run and exposes its CleanResult for later reading.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;

import app.shared.core.foundation.clean.CleanResult;

public interface CleanService  extends Slice {
    void startClean();
    CleanResult getCleanResult();

    @Override
    Class<?> getKeyClass();
}
