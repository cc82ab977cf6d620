#define __STAGE__
precision mediump float;
varying float v_group;
#ifdef VERT
attribute vec2 a_vertexPos;
attribute float a_vertexInfo;
attribute float a_vertexScale;
uniform mat4 u_mvpMatrix;
void main() {
    v_group = a_vertexInfo;
    gl_Position = u_mvpMatrix * vec4(a_vertexPos, 0.0, 1.0);
    gl_PointSize = 6.0 * a_vertexScale;
}
#endif
#ifdef FRAG
uniform sampler2D u_textureNumber;
uniform float u_alphaPointGroup;
void main() {
    gl_FragColor = vec4(0.2, 0.2, 0.2, u_alphaPointGroup);
}
#endif
