/*
 * Connects Glide's startup to AppImageModule. Glide creates this class reflectively by its fixed
 * name, and it sits in com.bumptech.glide so it can override that package's package-private hooks.
 * Every hook forwards to one AppImageModule instance, and the request manager factory makes
 * GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import app.ui.AppImageModule;
import app.ui.GlideRequests;

/**
 * What Glide's annotation processor writes for the app's module (not run in this build): Glide
 * looks this class up by name, installs {@link AppImageModule} through it and builds
 * {@link GlideRequests} as its request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final AppImageModule appGlideModule = new AppImageModule();

  /**
   * The context is unused. Glide's reflective lookup calls a constructor taking a Context, so one
   * must exist.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // AppImageModule doesn't override applyOptions, so the AppGlideModule base behavior applies.
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // No library modules are excluded.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // This constructor reference matches the factory's build(glide, lifecycle, treeNode, context),
    // so every request manager Glide makes is a GlideRequests.
    return GlideRequests::new;
  }
}
