#define __STAGE__
precision mediump float;
#ifdef VERT
attribute vec2 a_vertexPos;
uniform mat4 u_mvpMatrix;
void main() {
    gl_Position = u_mvpMatrix * vec4(a_vertexPos, 0.0, 1.0);
}
#endif
#ifdef FRAG
uniform vec4 u_color;
void main() {
    gl_FragColor = u_color;
}
#endif
