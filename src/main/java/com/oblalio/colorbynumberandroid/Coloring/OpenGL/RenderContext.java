package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

/**
 * State shared by the render passes during one frame: the textures, the quad, the transform and
 * the selection. The renderer fills it on the GL thread.
 */
class RenderContext {
    /**
     * Major and minor version of the GL context.
     */
    int[] glVersion = {2, 0};

    /**
     * The picture as it is (RGBA).
     */
    Texture textureBase;
    /**
     * Group index of every pixel, encoded as GroupTexture does.
     */
    GroupTexture textureBlueprint;
    /**
     * Group each pixel is painted with (0 = unpainted), same encoding.
     */
    GroupTexture texturePaint;
    /**
     * The palette: colour of group i at x = i % 128, y = i / 128.
     */
    ColorsTexture textureColors;

    /**
     * Full-picture quad: x, y, u, v per vertex, four vertices as a triangle strip.
     */
    int quadVbo;
    float[] matrix = new float[16];
    /**
     * Picture size over the padded texture size.
     */
    float[] uvScale = {1, 1};
    float screenScale = 1;
    int selectedGroup;
    float baseImageAlpha = 1;
    boolean isExport;
}
