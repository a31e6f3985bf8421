/*
 * Wraps libGDX's asset manager around a single UI skin, which supplies the fonts and the texture
 * atlas. init queues the skin and blocks until it has loaded. Every finishLoading reapplies linear
 * filtering to the three fonts and the atlas textures. Registering the manager with Texture lets
 * managed textures be reloaded through it after a context loss, and resume completes that reload
 * by calling finishLoading.
 */
package com.welsanix.threesevens.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {

    public AssetManager() {
        // The field initializer below runs before this constructor body, so manager is already set
        // here.
        Texture.setAssetManager(manager);
    }

    private final com.badlogic.gdx.assets.AssetManager manager = new com.badlogic.gdx.assets.AssetManager();
    public void init() {
        manager.load("data/ui.json", Skin.class);
        finishLoading();
    }

    private void setFilters() {
        // Linear filtering smooths the fonts and sprites when they are scaled to the screen.
        getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getSmallFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        for (Texture t : getUiSkin().getAtlas().getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

    }

    public void clear() {
        manager.clear();
    }

    public void finishLoading() {
        manager.finishLoading();
        setFilters();
    }

    public BitmapFont getLargeFont() {
        return getUiSkin().getFont("large-font");
    }

    public BitmapFont getMediumFont() {
        return getUiSkin().getFont("medium-font");
    }

    public BitmapFont getSmallFont() {
        return getUiSkin().getFont("small-font");
    }

    public Skin getUiSkin() {
        // Blocks on loading instead of letting get fail when the skin is not ready yet, for
        // example right after a reload has been queued.
        if (!manager.isLoaded("data/ui.json", Skin.class)) {
            manager.finishLoading();
        }
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getAtlas() {
        return getUiSkin().getAtlas();
    }
}
