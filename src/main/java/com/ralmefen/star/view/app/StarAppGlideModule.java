/*
 * Registers the app's Glide module and turns off manifest scanning for older-style modules.
 */
package com.ralmefen.star.view.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class StarAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
