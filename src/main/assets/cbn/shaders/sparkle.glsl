#define __STAGE__
precision mediump float;
varying vec2 v_texCoord;
#ifdef VERT
attribute vec2 aVertexPos;
attribute vec2 aTexPos;
uniform mat4 uMvpMatrix;
void main() {
    v_texCoord = aTexPos;
    gl_Position = uMvpMatrix * vec4(aVertexPos, 0.0, 1.0);
}
#endif
#ifdef FRAG
uniform sampler2D u_textureBlueprint;
uniform sampler2D u_texturePaint;
uniform sampler2D u_textureColors;
uniform sampler2D uNoiseTexture;
uniform float uNoiseScale;
uniform vec2 uLight;
void main() {
    vec4 paint = texture2D(u_texturePaint, v_texCoord);
    float noise = texture2D(uNoiseTexture, v_texCoord * uNoiseScale).r;
    float light = max(0.0, dot(normalize(vec2(noise - 0.5, 0.5)), uLight));
    gl_FragColor = vec4(1.0, 1.0, 1.0, step(0.5, paint.r + paint.g) * light * noise * 0.5);
}
#endif
