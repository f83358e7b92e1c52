/*
 * Slice component for the app module: it counts as enabled only while the app is in the
 * foreground, gives a new ToolKitResultFragment on each call, and takes its key class from
 * KeyResolver.
 */
package com.file.explorer.manager.space.clean;

import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;

import app.file.core.foundation.service.KeyResolver;

public class AppStateImpl implements AppModuleService {
  @Override
  public boolean isEnabled() {
    return FileMasterAppContext.getInstance().isForeground();
  }

  @Override
  public Fragment getFragment() {
    return new ToolKitResultFragment();
  }

  @Override
  public Class<?> getKeyClass() {
    return KeyResolver.resolve(this);
  }
}
