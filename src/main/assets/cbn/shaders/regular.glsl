#define __STAGE__
precision mediump float;
varying vec2 v_texCoord;
#ifdef VERT
attribute vec2 a_vertexPos;
attribute vec2 a_texCoord;
uniform mat4 u_mvpMatrix;
void main() {
    v_texCoord = a_texCoord;
    gl_Position = u_mvpMatrix * vec4(a_vertexPos, 0.0, 1.0);
}
#endif
#ifdef FRAG
uniform sampler2D u_textureRegular;
uniform float u_alpha;
void main() {
    vec4 color = texture2D(u_textureRegular, v_texCoord);
    gl_FragColor = vec4(color.rgb, color.a * u_alpha);
}
#endif
