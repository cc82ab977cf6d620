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
uniform sampler2D u_textureBlueprint;
uniform sampler2D u_texturePaint;
uniform sampler2D u_textureColors;
// x, y: texel of the selected group in u_textureColors; z: show wrong colours; w: highlight on
uniform vec4 u_groupXgroupYwrongColorHintColor;
// group index stored as red = (i % 128) * 2, green = (i / 128) * 2
float groupOf(vec4 texel) {
    vec2 index = floor(texel.rg * 255.0 / 2.0 + 0.5);
    return index.r + index.g * 128.0;
}
void main() {
    float own = groupOf(texture2D(u_textureBlueprint, v_texCoord));
    float painted = groupOf(texture2D(u_texturePaint, v_texCoord));
    vec2 selected = u_groupXgroupYwrongColorHintColor.xy;
    if (painted > 0.5 && (painted == own || u_groupXgroupYwrongColorHintColor.z > 0.5)) {
        vec2 texel = vec2(mod(painted, 128.0), floor(painted / 128.0));
        gl_FragColor = texture2D(u_textureColors, (texel + 0.5) / 128.0);
    } else if (u_groupXgroupYwrongColorHintColor.w > 0.5 && own == selected.x + selected.y * 128.0) {
        gl_FragColor = vec4(0.6, 0.6, 0.6, 0.5);
    } else {
        gl_FragColor = vec4(0.0);
    }
}
#endif
