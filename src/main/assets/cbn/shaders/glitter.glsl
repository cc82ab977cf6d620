#version 300 es
#define __STAGE__
precision mediump float;
#ifdef VERT
uniform float uTime;
uniform float uScale;
uniform vec2 uvScale;
uniform mat4 uMvpMatrix;
out float v_alpha;
void main() {
    float id = float(gl_VertexID);
    vec2 position = fract(vec2(sin(id * 12.9898), sin(id * 78.233)) * 43758.5453);
    v_alpha = 0.5 + 0.5 * sin(uTime * 3.0 + id);
    gl_Position = uMvpMatrix * vec4(position * 2.0 - 1.0, 0.0, 1.0);
    gl_PointSize = 2.0 * uScale;
}
#endif
#ifdef FRAG
in float v_alpha;
out vec4 fragColor;
void main() {
    fragColor = vec4(1.0, 1.0, 1.0, v_alpha);
}
#endif
