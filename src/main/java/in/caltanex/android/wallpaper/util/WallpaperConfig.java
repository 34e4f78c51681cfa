/*
 * Holds the settings for the wallpaper's particle effect, background image and frame-rate display
 * as plain fields with getters and setters. The constructors set the particle file, its directory,
 * the FPS font and the emitter position factors; the texture atlas, background image and the FPS
 * and effect flags are left at their defaults until a setter is called. Emitter coordinates are
 * not stored directly but derived on request by scaling a factor by the current surface size.
 */
package in.caltanex.android.wallpaper.util;

import in.caltanex.android.wallpaper.anim.Image;

public class WallpaperConfig{

    private String textureAtlasFile;
    private String textureAtlasDir;

    private String particleFile;
    private String particleDir;

    private Image bgImage ;
    private boolean showFPS;
    private boolean limitFPS;

    private String fpsFont;
    private boolean effectInBG;

    /**
     * Fractions of the surface size rather than pixels, so the emitter keeps its relative position
     * when the size changes.
     */
    private float emitterYFactor;
    private float emitterXFactor;
    private boolean effectEnabled;

    /**
     * Leaves every field at its Java default: null strings and image, false flags, zero factors.
     */
    public WallpaperConfig(){
    }

    /**
     * Same as the six-argument constructor with effectInBG fixed to false.
     */
    public WallpaperConfig(String particleFile, String particleDir, String fpsFont, float emitterXFactor, float emitterYFactor){
        this.particleFile = particleFile;
        this.particleDir = particleDir;
        this.fpsFont = fpsFont;
        this.emitterXFactor = emitterXFactor;
        this.emitterYFactor = emitterYFactor;
        this.effectInBG = false;
    }

    public WallpaperConfig(String particleFile, String particleDir, String fpsFont, float emitterXFactor, float emitterYFactor, boolean effectInBG){
        this.particleFile = particleFile;
        this.particleDir = particleDir;
        this.fpsFont = fpsFont;
        this.emitterXFactor = emitterXFactor;
        this.emitterYFactor = emitterYFactor;
        this.effectInBG = effectInBG;
    }
    public Image getBgImage() {
        return bgImage;
    }

    public void setBgImage(Image bgImage) {
        this.bgImage = bgImage;
    }

    public boolean isShowFPS() {
        return showFPS;
    }

    public void setShowFPS(boolean showFPS) {
        this.showFPS = showFPS;
    }

    public boolean isLimitFPS() {
        return limitFPS;
    }

    public void setLimitFPS(boolean limitFPS) {
        this.limitFPS = limitFPS;
    }

    public boolean isEffectInBG() {
        return effectInBG;
    }

    public void setEffectInBG(boolean effectInBG) {
        this.effectInBG = effectInBG;
    }

    /**
     * Scales the stored factor by the given width, e.g. factor 0.5 with width 720 gives 360.0; a
     * factor of zero pins the emitter at x = 0.
     */
    public float getEmitterX(int width){
        return emitterXFactor*width;
    }

    /**
     * Same scaling for the vertical axis, e.g. factor 0.25 with height 1280 gives 320.0.
     */
    public float getEmitterY(int height){
        return emitterYFactor*height;
    }

    public String getParticleFile() {
        return particleFile;
    }

    public void setParticleFile(String particleFile) {
        this.particleFile = particleFile;
    }

    public String getParticleDir() {
        return particleDir;
    }

    public void setParticleDir(String particleDir) {
        this.particleDir = particleDir;
    }

    public String getFpsFont() {
        return fpsFont;
    }

    public void setFpsFont(String fpsFont) {
        this.fpsFont = fpsFont;
    }

    public String getTextureAtlasFile() {
        return textureAtlasFile;
    }

    public void setTextureAtlasFile(String textureAtlasFile) {
        this.textureAtlasFile = textureAtlasFile;
    }

    public String getTextureAtlasDir() {
        return textureAtlasDir;
    }

    public void setTextureAtlasDir(String textureAtlasDir) {
        this.textureAtlasDir = textureAtlasDir;
    }

    public float getEmitterXFactor() {
        return emitterXFactor;
    }

    public void setEmitterXFactor(float emitterXFactor) {
        this.emitterXFactor = emitterXFactor;
    }

    public float getEmitterYFactor() {
        return emitterYFactor;
    }

    public void setEmitterYFactor(float emitterYFactor) {
        this.emitterYFactor = emitterYFactor;
    }

    /**
     * No constructor sets this flag, so it stays false until setEffectEnabled is called.
     */
    public boolean isEffectEnabled() {
        return effectEnabled;
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }
}
